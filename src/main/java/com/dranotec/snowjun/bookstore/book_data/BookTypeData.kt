/*
 * Serializable type entry with an id, a title and an integer sex defaulting to 1.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

class BookTypeData : Serializable{
    var id: Int = 0
    var title: String = ""
    var sex: Int = 1
}
