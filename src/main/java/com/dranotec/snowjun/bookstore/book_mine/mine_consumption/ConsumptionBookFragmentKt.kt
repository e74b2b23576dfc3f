package com.dranotec.snowjun.bookstore.book_mine.mine_consumption
