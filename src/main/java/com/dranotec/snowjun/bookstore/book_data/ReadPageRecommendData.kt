/*
 * Serializable recommendation with title, desc and public strings and an integer book_id.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 阅读页，推荐书籍
 */

class ReadPageRecommendData : Serializable{
    var title: String = ""
    var desc: String = ""
    var public: String = ""
    var book_id: Int = 0
}
