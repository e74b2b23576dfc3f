/*
 * Version info that defaults to name "1.0", code 1 and versionForce 1; unlike most models here, it
 * is not Serializable.
 */
package com.dranotec.snowjun.bookstore.book_data

class VersionData {
    var versionName : String = "1.0"
    var versionCode : Int = 1
    var versionTip : String = ""
    var versionForce : Int = 1
    var versionUrl : String = ""
}
