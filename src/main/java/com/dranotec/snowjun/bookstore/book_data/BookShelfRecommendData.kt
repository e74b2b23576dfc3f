/*
 * Groups one BookFirstStartBookData with a list of ShelfBookData, both null until assigned.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 书架，推荐书籍
 */

class BookShelfRecommendData : Serializable{
    var ground: BookFirstStartBookData? = null
    var list: List<ShelfBookData>? = null
}
