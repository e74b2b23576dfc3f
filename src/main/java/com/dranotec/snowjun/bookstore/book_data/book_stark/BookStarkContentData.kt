/*
 * Serializable record of an image string, a title and an integer id.
 */
package com.dranotec.snowjun.bookstore.book_data.book_stark

import java.io.Serializable

class BookStarkContentData : Serializable {

    var img: String = ""

    var title: String = ""

    var id: Int = 0
}
