/*
 * Serializable user record whose defaults are id -1, sex 1, money "0" as a string, expire_time 0L
 * and isvip 0.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 用户数据封装
 */

class UserData : Serializable {


    var id: Int = -1
    var username: String = ""
    var nickname: String = ""
    var sex: Int = 1
    var img: String = ""
    var introduce: String = ""
    var money: String = "0" //账户余额
    var phone: String = ""
    var expire_time: Long = 0L
    var isvip: Int = 0
}
