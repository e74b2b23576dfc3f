/*
 * Keeps the app's shared constants and a flat set of static helpers that save and load user,
 * reading, payment, device and ad settings through SharedPreUtils under fixed string keys, plus a
 * few calls that hand data to MyPushService. Each save/get pair must use the same key and agree on
 * the value type: longs are stored as strings and parsed back, flags are ints. The user record is
 * spread over nine "user_*" keys that saveUserData, getUserData and cleanUserData must keep in
 * step. No state is held in memory; every helper fetches SharedPreUtils.getInstance(ctx) anew.
 */
package com.dranotec.snowjun.bookstore

import android.content.Context
import com.norvatix.snowjun.readviewlibrary.utils.SharedPreUtils
import com.dranotec.snowjun.bookstore.book_data.UserData
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * All members live in the companion object, so callers use them as CommenTag.X with no instance.
 */
class CommenTag {
    companion object {
        const val IS_FULL_SCREEN = true

        const val IS_ALLOW_SCREEN_ROATE = false

        // 推送TAG
        const val TAG_ONE = "001"
        /**
         * A stored preference key, not a push tag, despite its place in this group; it is read and
         * written by saveIsShared and getIsShared.
         */
        const val SHARE_IS_SHARED = "share_is_shared"

        const val TAG_TWO = "002"

        /**
         * Int tags in their own small range, apart from the START_TAG values and the RXBUS codes.
         */
        const val BIND_PHONE_TAG = 8
        const val PASSWORD_FORGET_TAG = 9

        // RXBUS
        const val RXBUS_SHELF_TO_STORE = 80
        const val RXBUS_STORE_TO_SHELF = 81
        const val RXBUS_SHELF_TO_MINE = 82
        const val RXBUS_ADD_SHELF_REFRESH = 83
        const val RXBUS_SHOW_SHELF_DELECT = 84
        const val RXBUS_HIDE_SHELT_DELECT = 85
        const val RXBUS_REFRESH_MINE = 86
        const val RXBUS_REFRESH_MESSAGE = 87
        const val RXBUS_USER_BALANCE = 88

        const val RXBUS_SPLASH_SELECTED_MALE = 96
        const val RXBUS_SPLASH_SELECTED_FEMALE = 97

        const val RXBUS_BOOK_RANK_TITLE = 113
        const val RXBUS_BOOK_MALE_TITLE = 114
        const val RXBUS_BOOK_FEMALE_TITLE = 115
        const val RXBUS_BOOK_END_TITLE = 116

        const val AD_APPKEY = "YOUR_AD_APP_ID"
        const val AD_BANNER_KEY = "YOUR_AD_BANNER_KEY"
        const val AD_NATIVE_IMAGE = "YOUR_AD_NATIVE_IMAGE_KEY"
        const val AD_NATIVE_BANNER_IMAGE = "YOUR_AD_NATIVE_BANNER_IMAGE_KEY"
        const val AD_SPLASH_KEY = "YOUR_AD_SPLASH_KEY"

        // SHAREPREFERENCE
        const val SHAREP_FIRST_START = "share_pre_start"
        const val SHAREP_SEX = "share_pre_sex"
        const val SHAREP_LOGIN_TYPE = "share_login_type"
        const val SHAREP_VIP_TIME = "share_pre_vip_time"
        const val SHAREP_PERMISSION = "share_pre_premission"
        const val SHAREP_BOOK_SHARE = "share_book_share"
        const val SHAREP_BOOK_TYPES = "share_book_types"
        const val SHAREP_WECHAT_PAY_NUM = "share_wechat_pay_num"
        const val SHAREP_NOTIFICATION = "share_pre_notification"

        const val SHAREP_READING = "share_pre_reading"
        const val SHAREP_READING_OLD_ID = "share_pre_old_reading"
        const val SHAREP_READING_RES_ID = "share_pre_res_reading"
        const val SHAREP_WECHAT_ID = "share_wechat_id"
        const val SHAREP_WECHAT_KEY = "share_wechat_key"

        const val SHAREP_LAST_READ_TIME = "share_last_read_time"
        const val SHAREP_DEVICE_TOKEN = "share_device_token"
        /**
         * Ends in upper-case "TYPE"; keys are matched exactly, so this text must stay as it is to
         * keep reading values already saved.
         */
        const val SHAREP_DEVICE_TYPE = "share_device_TYPE"
        const val SHARE_IS_SHOW_SPLASH_AD = "share_is_show_splash_ad"
        const val SHARE_IS_SHOW_BANNER_AD = "share_is_show_banner_ad"
        const val SHARE_IS_SHOW_ECHARGE = "share_is_show_echarge"
        const val SHARE_IS_SHOW_READ_BANNER_AD = "share_is_show_read_banner_ad"
        const val SHARE_IS_SHOW_READ_IMAGE_AD = "share_is_show_read_image_ad"

        /**
         * Private, so these keys are reached only through the device-token and word-device
         * save/get pairs below.
         */
        private const val SHAREP_DEVICE_TOKEN_SEND_TAG = "share_device_token_send_tag"
        private const val SHAREP_WORD_DEVICE__SEND_TAG = "share_word_device_send_tag"

        /**
         * Int tags 1 and 2, kept distinct from each other.
         */
        const val START_TAG = 1
        const val START_AD = 2

        /**
         * Sends the tag together with the id from getUserData, which is 0 when no user is stored
         * or the user was cleared.
         */
        fun pushCommenTag(ctx: Context, tag: String) {
            MyPushService.getInstances(ctx).sendCommenTag(tag, getUserData(ctx).id)
        }


        /**
         * Writes each UserData field under its own key, one call at a time; the key strings here
         * must match those in getUserData and cleanUserData.
         */
        fun saveUserData(ctx: Context, data: UserData) {
            SharedPreUtils.getInstance(ctx).putInt("user_id", data.id)
            SharedPreUtils.getInstance(ctx).putString("user_username", data.username)
            SharedPreUtils.getInstance(ctx).putString("user_img", data.img)
            SharedPreUtils.getInstance(ctx).putString("user_nickname", data.nickname)
            SharedPreUtils.getInstance(ctx).putInt("user_sex", data.sex)
            SharedPreUtils.getInstance(ctx).putString("user_introduce", data.introduce)
            SharedPreUtils.getInstance(ctx).putString("user_moneys", data.money)
            SharedPreUtils.getInstance(ctx).putInt("user_isvip", data.isvip)
            SharedPreUtils.getInstance(ctx).putString("user_phone", data.phone)
        }

        /**
         * Rebuilds a UserData from the nine user keys, passing a default for each: 0 for id and
         * isvip, 1 for sex, "0" for money and "" for the text fields.
         */
        fun getUserData(ctx: Context): UserData {
            var data = UserData()
            data.id = SharedPreUtils.getInstance(ctx).getInt("user_id", 0)
            // A stored id of -1 is folded into 0, so callers see 0 for a missing, cleared or -1 id
            // alike; for example a saved -1 comes back as id 0.
            if (data.id == -1) {
                data.id = 0
            }
            data.username = SharedPreUtils.getInstance(ctx).getString("user_username", "")
            data.img = SharedPreUtils.getInstance(ctx).getString("user_img", "")
            data.nickname = SharedPreUtils.getInstance(ctx).getString("user_nickname", "")
            data.sex = SharedPreUtils.getInstance(ctx).getInt("user_sex", 1)
            data.introduce = SharedPreUtils.getInstance(ctx).getString("user_introduce", "")
            data.money = SharedPreUtils.getInstance(ctx).getString("user_moneys", "0")
            data.isvip = SharedPreUtils.getInstance(ctx).getInt("user_isvip", 0)
            data.phone = SharedPreUtils.getInstance(ctx).getString("user_phone", "")
            return data
        }

        /**
         * Overwrites every user key with a reset value instead of removing it, then zeroes the VIP
         * time, so the next getUserData sees id 0, sex 1 and isvip 0.
         */
        fun cleanUserData(ctx: Context) {
            SharedPreUtils.getInstance(ctx).putInt("user_id", 0)
            SharedPreUtils.getInstance(ctx).putString("user_username", "")
            SharedPreUtils.getInstance(ctx).putString("user_img", "")
            SharedPreUtils.getInstance(ctx).putString("user_nickname", "")
            SharedPreUtils.getInstance(ctx).putInt("user_sex", 1)
            SharedPreUtils.getInstance(ctx).putString("user_introduce", "")
            SharedPreUtils.getInstance(ctx).putString("user_moneys", "")
            SharedPreUtils.getInstance(ctx).putInt("user_isvip", 0)
            SharedPreUtils.getInstance(ctx).putString("user_phone", "")
            saveVipTime(ctx, 0)
        }

        /**
         * The long is kept as its decimal string, e.g. 86400000 is stored as "86400000", and
         * getVipTime parses it back.
         */
        fun saveVipTime(ctx: Context, time: Long) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_VIP_TIME, time.toString())
        }

        /**
         * Uses "0" as the default so an unset value parses to 0L; String.toLong throws
         * NumberFormatException if the stored text is not a whole number.
         */
        fun getVipTime(ctx: Context): Long {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_VIP_TIME, "0").toLong()
        }

        fun savePermission(ctx: Context, type: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_PERMISSION, type)
        }

        /**
         * Passes -1 as the default, which lets callers tell a value that was never saved apart
         * from any non-negative type that was.
         */
        fun getPermission(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_PERMISSION, -1)
        }

        fun saveNotificationBook(ctx: Context, bookId: String) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_NOTIFICATION, bookId)
        }

        /**
         * Book ids are kept as strings here, with "0" passed as the default.
         */
        fun getNotificationBook(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_NOTIFICATION, "0")
        }

        /**
         * Writes the current book id together with its two int ids under three keys; readers fetch
         * each one with its own getter, so they agree only when saved through this method.
         */
        fun saveReadingBook(ctx: Context, bookId: String, oldBookId: Int, resId: Int) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_READING, bookId)
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_READING_OLD_ID, oldBookId)
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_READING_RES_ID, resId)
        }

        /**
         * Passes "0" as the default, matching getNotificationBook.
         */
        fun getReadingBook(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_READING, "0")
        }

        /**
         * Both int ids pass 0 as their default.
         */
        fun getReadingOldBook(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_READING_OLD_ID, 0)
        }

        fun getReadingBookRes(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_READING_RES_ID, 0)
        }

        /**
         * Stores the payment id and count as a pair; getPayId and getPayNum read them back
         * separately, with "" and 0 as defaults.
         */
        fun savePayInfo(ctx: Context, payId: String, payNum: Int) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_WECHAT_ID, payId)
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_WECHAT_PAY_NUM, payNum)
        }

        fun getPayId(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_WECHAT_ID, "")
        }

        fun getPayNum(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_WECHAT_PAY_NUM, 0)
        }

        /**
         * Saves a caller-supplied string unchanged; it is not parsed here.
         */
        fun saveBookShare(ctx: Context, param: String) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_BOOK_SHARE, param)
        }

        fun getBookShare(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_BOOK_SHARE, "")
        }

        /**
         * Like saveBookShare, stores the string as given under its own key.
         */
        fun saveBookTypes(ctx: Context, param: String) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_BOOK_TYPES, param)
        }

        fun getBookTypes(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_BOOK_TYPES, "")
        }

        fun saveLoginType(ctx: Context, type: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_LOGIN_TYPE, type)
        }

        /**
         * Passes 0 as the default login type.
         */
        fun getLoginType(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_LOGIN_TYPE, 0)
        }

        fun saveCheckSex(ctx: Context, sex: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_SEX, sex)
        }

        /**
         * Passes -1 as the default, so an unsaved choice is distinct from any non-negative sex
         * value the caller saves.
         */
        fun getCheckSex(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_SEX, -1)
        }

        fun saveFirstStart(ctx: Context, isFirst: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_FIRST_START, isFirst)
        }

        /**
         * Passes -1 as the default, which lets the caller tell "never saved" apart from any value
         * saved through saveFirstStart.
         */
        fun getFirstStart(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_FIRST_START, -1)
        }

        /**
         * Builds a JSON object with url, param, error and a formatted local time, then passes it
         * to MyPushService with a fixed message code.
         */
        fun sendUMMessage(context: Context, url: String, param: String, error: String?) {
            val date = System.currentTimeMillis()
            val message = JSONObject()
            message.put("url", url)
            message.put("param", param)
            // With org.json, putting a null value removes the key, so a null error leaves "error"
            // out of the message entirely.
            message.put("error", error)
            // The pattern has two spaces between date and time, and SimpleDateFormat uses the
            // device's default locale and time zone.
            message.put("time", SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(date))
            MyPushService.getInstances(context).sendMessage("0002", message)
        }

        /**
         * Forwards the payment fields, inserting a fixed "0" and 1 between resId and payStatus;
         * only bookId, resId, payStatus, money, payType and orderSn come from the caller.
         */
        fun sendPayInfo(ctx: Context, bookId: String, resId: String, payStatus: Int, money: Int, payType: Int, orderSn: String) {
            MyPushService.getInstances(ctx).sendReportForOther(bookId, resId, "0", 1, payStatus, money, payType, orderSn)
        }

        fun saveWeChatKey(ctx: Context, param: String) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_WECHAT_KEY, param)
        }

        fun getWeChatKey(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_WECHAT_KEY, "")
        }

        /**
         * Stores the token string as given; getDeviceToken passes "" as its default.
         */
        fun saveDeviceToken(ctx: Context, deviceToken: String) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_DEVICE_TOKEN, deviceToken)
        }

        fun getDeviceToken(ctx: Context): String {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_DEVICE_TOKEN, "")
        }

        /**
         * Despite the parameter name, this stores an int flag, and getDeviceTokenSendTag passes 0
         * as its default.
         */
        fun saveDeviceTokenSendTag(ctx: Context, deviceToken: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_DEVICE_TOKEN_SEND_TAG, deviceToken)
        }

        fun getDeviceTokenSendTag(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_DEVICE_TOKEN_SEND_TAG, 0)
        }

        /**
         * An int status under a private key, read back with 0 as the default.
         */
        fun saveWordDeviceSendTag(ctx: Context, status: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_WORD_DEVICE__SEND_TAG, status)
        }

        fun getWordDeviceSendTag(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_WORD_DEVICE__SEND_TAG, 0)
        }

        fun saveDeviceType(ctx: Context, deviceType: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHAREP_DEVICE_TYPE, deviceType)
        }

        /**
         * Unlike the other int getters here, passes 1 as the default.
         */
        fun getDeviceType(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHAREP_DEVICE_TYPE, 1)
        }

        /**
         * Stored as a decimal string like the VIP time, e.g. 5000L becomes "5000".
         */
        fun saveLastReadTime(ctx: Context, time: Long) {
            SharedPreUtils.getInstance(ctx).putString(SHAREP_LAST_READ_TIME, time.toString())
        }

        /**
         * Parses the stored string, so text that is not a whole number makes toLong throw
         * NumberFormatException.
         */
        fun getLastReadTime(ctx: Context): Long {
            return SharedPreUtils.getInstance(ctx).getString(SHAREP_LAST_READ_TIME, "0").toLong()
        }

        /**
         * Each ad flag below is an int under its own key, and its getter passes 0 as the default.
         */
        fun saveIsShowSplashAd(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHOW_SPLASH_AD, isShow)
        }

        fun getIsShowSplashAd(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHOW_SPLASH_AD, 0)
        }

        fun saveIsShowBannerAd(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHOW_BANNER_AD, isShow)
        }

        fun getIsShowBannerAd(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHOW_BANNER_AD, 0)
        }

        fun saveIsShowReadBannerAd(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHOW_READ_BANNER_AD, isShow)
        }

        fun getIsShowReadBannerAd(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHOW_READ_BANNER_AD, 0)
        }


        fun saveIsShowReadImageAd(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHOW_READ_IMAGE_AD, isShow)
        }

        fun getIsShowReadImageAd(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHOW_READ_IMAGE_AD, 0)
        }

        /**
         * Same int-flag pattern as the ad settings, read back with 0 as the default.
         */
        fun saveIsShowEcharge(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHOW_ECHARGE, isShow)
        }

        fun getIsShowEcharge(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHOW_ECHARGE, 0)
        }

        /**
         * Writes the flag under SHARE_IS_SHARED; getIsShared passes 0 as its default.
         */
        fun saveIsShared(ctx: Context, isShow: Int) {
            SharedPreUtils.getInstance(ctx).putInt(SHARE_IS_SHARED, isShow)
        }

        fun getIsShared(ctx: Context): Int {
            return SharedPreUtils.getInstance(ctx).getInt(SHARE_IS_SHARED, 0)
        }
    }
}
