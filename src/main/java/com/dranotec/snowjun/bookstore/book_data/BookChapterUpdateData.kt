/*
 * Serializable pair of an integer book id and a status, both zero by default.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 章节更新类
 */

class BookChapterUpdateData : Serializable {
    var bookid: Int = 0
    var status: Int = 0
}
