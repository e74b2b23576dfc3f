/*
 * Serializable banner entry with a string id, an integer type and an icon URL string.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import java.io.Serializable

class StoreBookBannerData : Serializable {

    var id:String = ""

    var type: Int = 0

    var iconUrl:String = ""
}
