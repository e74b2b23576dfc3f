/*
 * Serializable share payload with a numeric id and title, desc, address and img strings.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 分享数据封装
 */

class BookShareData : Serializable{
    var id: Int = 0
    var title: String = ""
    var desc: String = ""
    var address: String = ""
    var img: String = ""
}
