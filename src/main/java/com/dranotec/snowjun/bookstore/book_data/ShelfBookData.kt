/*
 * Open serializable book record that BookFirstStartBookData extends; it keeps an integer oldBookId
 * beside the string bookId, and status and source default to 0.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 书架界面数据封装，书籍信息
 */

open class ShelfBookData : Serializable {
    var oldBookId: Int = 0
    var bookId: String = ""
    var bookName: String = ""
    var bookIconUrl: String = ""
    var bookContenUrl: String = ""
    var bookAuthor: String = ""//作者
    var bookNum: String = ""
    var bookType: String = ""//书籍类型
    var status: Int = 0
    var source: Int = 0
}
