/*
 * Serializable search entry linking a word to a string book id.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 搜索页，推荐书籍
 */

class BookSearchRecommendData : Serializable{
    var word: String = ""
    var bookId: String = ""
}
