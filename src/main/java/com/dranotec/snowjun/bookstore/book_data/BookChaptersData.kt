/*
 * Holds a string book id with its chapter list, which stays null until assigned.
 */
package com.dranotec.snowjun.bookstore.book_data

/**
 * 章节列表实体
 */

class BookChaptersData {
    var bookid: String = ""
    var chapters: List<BookTabData>? = null
}
