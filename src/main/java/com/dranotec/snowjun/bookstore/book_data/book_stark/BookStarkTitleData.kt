/*
 * Serializable integer type and name with a selection flag, initially false.
 */
package com.dranotec.snowjun.bookstore.book_data.book_stark

import java.io.Serializable

class BookStarkTitleData : Serializable {

    var type: Int = 0

    var name: String = ""

    var isSelected: Boolean = false
}
