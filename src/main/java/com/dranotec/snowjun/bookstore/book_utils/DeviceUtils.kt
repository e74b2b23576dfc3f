/*
 * Reads device identifiers and hashes strings. getIMEI returns the phone's IMEI, or an empty
 * string whenever the permission, the telephony service or the value is missing. getMD5 returns a
 * 32-character lower-case hex digest.
 */
package com.dranotec.snowjun.bookstore.book_utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import java.security.MessageDigest

/**
 * 设备信息
 */
object DeviceUtils {

    /**
     * The device IMEI, or "" when it cannot be read (no READ_PHONE_STATE, or the system refuses it).
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String {
        // Without READ_PHONE_STATE, deviceId would throw, so it is not called at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                ?: return ""
        return try {
            // deviceId is null on devices without telephony, and that is mapped to an empty
            // string.
            tm.deviceId ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    /**
     * Lower-case hex MD5 of the string.
     */
    fun getMD5(s: String): String {
        // toByteArray uses the platform default charset, which is UTF-8 on Android.
        val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray())
        val sb = StringBuilder()
        for (b in digest) {
            // The mask turns a signed byte such as -1 into 255, so %02x prints "ff". Each of the
            // 16 bytes gives two digits, 32 in all.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
