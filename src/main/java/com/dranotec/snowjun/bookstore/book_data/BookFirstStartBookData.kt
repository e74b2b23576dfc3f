/*
 * Extends ShelfBookData, inheriting every shelf field and adding an integer zid.
 */
package com.dranotec.snowjun.bookstore.book_data

/**
 * 第1次进入app，默认书架上的书籍
 */

class BookFirstStartBookData:ShelfBookData() {
    var zid : Int = 0
}
