/*
 * Serializable book entry with string fields, an integer status and a ShelfBookData list that
 * stays null until set.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

import java.io.Serializable

class StoreBookListData : Serializable {
    var bookId: String = ""
    var bookIconUrl: String = ""
    var bookName: String = ""
    var bookContenUrl: String = ""
    var bookAuthor: String = ""
    var bookType: String = ""
    var status: Int = 0
    var list: List<ShelfBookData>? = null
}
