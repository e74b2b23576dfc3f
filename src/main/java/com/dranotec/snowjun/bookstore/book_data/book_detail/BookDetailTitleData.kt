/*
 * Holds a book's detail fields as mutable Serializable properties, each defaulting to empty text
 * or zero rather than null.
 */
package com.dranotec.snowjun.bookstore.book_data.book_detail

import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

import java.io.Serializable

class BookDetailTitleData : Serializable {

    var id: String = ""

    var icon: String = ""

    var name: String = ""

    var author: String = ""

    var type: String = ""

    var status: String = ""

    var des: String = ""

    /**
     * The one nullable field: it stays null until assigned, so readers must check it.
     */
    var list: List<ShelfBookData>? = null

    var totalUrl: String = ""

    var total: Int = 0

    var news: String = ""

    var source: Int = 0

    var firstChapter: String = ""

    var sourceName: String = ""

    var oldBookId: Int = 0
}
