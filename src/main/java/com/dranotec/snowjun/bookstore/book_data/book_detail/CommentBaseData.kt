/*
 * Open, Serializable record of id, name and content, all defaulting to empty.
 */
package com.dranotec.snowjun.bookstore.book_data.book_detail

import java.io.Serializable

open class CommentBaseData : Serializable {
    var id: String = ""

    var name: String = ""

    var content: String = ""
}
