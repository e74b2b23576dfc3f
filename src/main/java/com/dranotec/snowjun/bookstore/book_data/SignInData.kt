/*
 * Serializable sign-in amount record with an integer type defaulting to 1; money and total are
 * strings.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 签到金额
 */

class SignInData : Serializable{
    var type: Int = 1
    var money: String = ""
    var total: String = "" //签到总额
}
