package com.dranotec.snowjun.bookstore.book_shelf.second_version

/**
 * Keys for the two fragment arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
