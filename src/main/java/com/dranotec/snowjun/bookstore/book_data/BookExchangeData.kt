package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 用户余额数据封装
 */

class BookExchangeData : Serializable {
    var money: Int = 0 //书币余额
    var isvip: Int = 0
    /**
     * VIP end as a Unix time in seconds.
     */
    var expire_time: Long = 0L
}
