/*
 * Serializable section keyed by an integer type, with a name, a remark and a CacheBook list.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import java.io.Serializable

class BookWarehouseData : Serializable {

    var type: Int = 0

    var name: String = ""

    var remark: String = ""

    var list: ArrayList<CacheBook> = arrayListOf()

    class CacheBook {

        var bookId: String = ""

        var imgUrl: String = ""
    }
}
