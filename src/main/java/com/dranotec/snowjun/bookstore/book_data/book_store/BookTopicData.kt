/*
 * Serializable topic with an id, title, description and a CacheBook list.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import java.io.Serializable

class BookTopicData : Serializable {

    var id: Int = 0

    var title: String = ""

    var desc: String = ""

    var list: ArrayList<CacheBook> = arrayListOf()

    /**
     * Same shape as BookWarehouseData.CacheBook but a separate, non-interchangeable type.
     */
    class CacheBook {

        var bookId: String = ""

        var imgUrl: String = ""
    }
}
