/*
 * Pairs a CollBookBean with a selection flag; the bean starts null.
 */
package com.dranotec.snowjun.bookstore.book_data.book_shelf

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean

import java.io.Serializable

class BookShelfEditorData : Serializable {
    var data: CollBookBean? = null
    var isSelected = false
}
