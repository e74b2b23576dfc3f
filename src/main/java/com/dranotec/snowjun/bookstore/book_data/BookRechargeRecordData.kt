/*
 * Recharge record with an integer type defaulting to 1, plus money and paytime strings.
 */
package com.dranotec.snowjun.bookstore.book_data

/**
 * 充值记录数据
 */

class BookRechargeRecordData {
    var type: Int = 1
    var money: String = ""
    var paytime: String = ""
}
