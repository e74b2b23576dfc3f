/*
 * Serializable record of a string bid, an integer zshu and a time string.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 书币消费数据封装
 */

class BookConsumptionData : Serializable {
    var bid: String = ""
    var zshu: Int = 0
    var time: String = ""
}
