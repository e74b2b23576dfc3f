/*
 * Serializable comment record that repeats CommentBaseData's fields instead of extending it.
 */
package com.dranotec.snowjun.bookstore.book_data.book_detail

import java.io.Serializable

class CommentDetailData : Serializable {

    var id: String = ""

    var name: String = ""

    var content: String = ""

    var icon: String = ""

    var date: String = ""

    var isLike: Int = 0

    /**
     * Starts as an empty list, never null.
     */
    var replies: ArrayList<CommentBaseData> = arrayListOf()
}
