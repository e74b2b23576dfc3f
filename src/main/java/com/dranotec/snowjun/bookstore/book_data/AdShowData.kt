/*
 * Serializable holder for an ad seat number and its status, both defaulting to 0.
 */
package com.dranotec.snowjun.bookstore.book_data

import java.io.Serializable

/**
 * 广告展示
 */

class AdShowData : Serializable {
    var seat: Int = 0
    var status: Int = 0
}
