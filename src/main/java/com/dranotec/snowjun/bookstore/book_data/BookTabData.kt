/*
 * Serializable chapter entry; isVip is held as a String, and the isSelected flag starts false.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

class BookTabData : Serializable{
    var oldChapterId: Int = 0
    var _id: String = ""
    var title: String = ""
    var link: String = ""
    var isVip: String = ""
    var isSelected: Boolean = false
}
