/*
 * Holds the server addresses as compile-time constants, each built by string template on URL_BASE
 * except the report address, which is on its own host. They are const so BookService can use them
 * inside Retrofit annotations, which accept only constant expressions. Each one is a full address
 * with a scheme, so Retrofit uses it directly rather than resolving it against its base URL.
 */
package com.dranotec.snowjun.bookstore.book_base

/**
 * The constants live in a companion object, so callers read them as CommenUrl.URL_ names and no
 * instance of the class is needed.
 */
class CommenUrl {
    companion object {
         /**
          * Each template below becomes this prefix followed by a path, so changing this value
          * moves all of them except URL_BOOK_REPORT. The trailing slash is what separates host
          * from path: for example, index/index/login is appended straight after it.
          */
         const val URL_BASE = "https://api.bookstore.example/"

         const val URL_VERSION = "${URL_BASE}index/index/upgrade1"
         const val URL_USER_CODE = "${URL_BASE}index/index/verification1"
         const val URL_USER_LOGIN = "${URL_BASE}index/index/login"
         const val URL_LOGIN_OTHER = "${URL_BASE}index/index/land"
         const val URL_BIND_PHONE = "${URL_BASE}index/index/bindingPhone"
         const val URL_USER_CHANGE = "${URL_BASE}index/index/upload1"
         const val URL_CONSUMPTION_CHAPTER = "${URL_BASE}index/index/consume"
         const val URL_CONSUMPTION_BOOK = "${URL_BASE}index/index/bookConsume"
         const val URL_USER_BALANCE = "${URL_BASE}index/index/balance"

         const val URL_SEARCH = "${URL_BASE}index/index/search "
         const val URL_SEARCH_RECOMMEND = "${URL_BASE}index/book/searchrecommendbook"

         const val URL_BOOK_SEX_TYPE ="${URL_BASE}index/home/bookcategorybysex"
         const val URL_BOOK_TYPE = "${URL_BASE}index/book/getallcategory"
         const val URL_BOOK_LIST="${URL_BASE}index/book/getcategorybooklist"
         const val URL_BOOK_LIST_FOR_END="${URL_BASE}index/book/completecatebook"
         const val URL_BOOK_LIST_FOR_MALE = "${URL_BASE}index/home/maleseries"// 男生
         const val URL_BOOK_LIST_FOR_FEMALE = "${URL_BASE}index/home/nvseries"// 女生
         const val URL_BOOK_LIST_FOR_TOPIC = "${URL_BASE}index/special/specialbook"
         const val URL_BOOK_END_TYPE="${URL_BASE}index/book/getbookcategoryinfo"
         const val URL_BOOK_RANK_TYPE = "${URL_BASE}index/rank/getrankname"
         const val URL_BOOK_RANK_LIST = "${URL_BASE}index/rank/getranklist"

         /**
          * Payment endpoints: getWeChatKey reads the pay switch with no request body, and the next
          * three start WeChat app, WeChat H5 and Alipay payments.
          */
         const val URL_WECHAT_KEY = "${URL_BASE}index/payment/getpayswitch"
         const val URL_WECHATPAY = "${URL_BASE}index/payment/wxpay" //微信支付
         const val URL_WECHATPAY_H5 = "${URL_BASE}index/payment/h5WxPay"// H5 支付
         const val URL_ALIPAY = "${URL_BASE}index/payment/alipay" // 支付宝支付

         /**
          * This is an html page address rather than an API path, and no BookService annotation
          * uses it.
          */
         const val URL_WECHAT_PAY_TIP = "${URL_BASE}pay/index.html"

         const val URL_LIST_TAG = "${URL_BASE}index/book/copyrightreport"

         const val URL_BOOK_DETAIL="${URL_BASE}index/index/bookDetails"
         /**
          * This address is on a different host from URL_BASE, so it does not follow changes to
          * URL_BASE.
          */
         const val URL_BOOK_REPORT="https://report.bookstore.example/api/report/index"
         const val URL_REPORT = "${URL_BASE}index/feedback/saveopinioninfo"
         const val URL_BOOK_CATALOG = "${URL_BASE}index/index/bookCatalog1 "
         const val URL_READ_PAGE_RECOMMEND = "${URL_BASE}index/Book/getRecommendBook"
         const val URL_SIGN_IN = "${URL_BASE}index/User/userSign"
         const val URL_PUSH_MSG = "${URL_BASE}index/Log/appLog1"
         const val URL_IS_SHARED = "${URL_BASE}index/share/checkusersharetoday"
         const val URL_REPORT_ERROR = "${URL_BASE}index/feedback/savechaptererrorinfo"

         const val URL_BOOK_STARK_TYPES = "${URL_BASE}index/book/getbookgroup"
         const val URL_BOOK_STARK_CONTENT = "${URL_BASE}index/book/getbookcategory"
         const val URL_BOOK_TOPIC_TYPE ="${URL_BASE}index/special/index"

         const val URL_BOOK_WAREHOUSE_TYPE = "${URL_BASE}index/book/getcategoryall"
         const val URL_BOOK_WAREHOUSE_LIST = "${URL_BASE}index/book/getcatebooklist"
         const val URL_CHAPTER_IDX = "${URL_BASE}index/index/getchapteridx"
         const val URL_ERCHARGE_RECORD = "${URL_BASE}index/index/rechargeLog "
         const val URL_COMMEN_TAG = "${URL_BASE}index/Channel/recodeUserNum"
         const val URL_ECHARGE_SHOW = "${URL_BASE}index/home/ispayset"
         const val URL_AD_SHOW = "${URL_BASE}index/home/isadsetall"
         const val URL_PUSH_COLLECTION = "${URL_BASE}index/User/saveUserDevice"
         const val URL_DEVICE_WORD = "${URL_BASE}index/home/saveworddeviceinfo"
         const val URL_BOOK_SHELF_NEW_RECOMMEND = "${URL_BASE}index/book/hotRecommendBook"
         const val URL_BOOK_SHELF_RECOMMEND = "${URL_BASE}index/index/frameBook1"
         const val URL_BOOK_SHELF_UPDATE = "${URL_BASE}index/book/recentRead"

         /**
          * The template adds nothing, so this equals URL_BASE exactly.
          */
         const val URL_BOOK_STORE = "${URL_BASE}"
         const val URL_BOOK_STORE_NEW = "${URL_BASE}index/index/bookshopinfo"
         /**
          * These store list addresses, including the warehouse and rank ones, appear in no
          * BookService annotation.
          */
         const val URL_BOOK_STORE_LIST_MALE = "${URL_BASE}index/index/maleSeries"// 男生
         const val URL_BOOK_STORE_LIST_WAREHOUSE = "${URL_BASE}index/index/listBooks"
         const val URL_BOOK_STORE_LIST_FEMALE = "${URL_BASE}index/index/nvSeries "// 女生
         const val URL_BOOK_STORE_LIST_RANK = "${URL_BASE}index/index/row"
         const val URL_BOOK_STORE_HOT = "${URL_BASE}index/home/populChange"
         const val URL_BOOK_STORE_MAIN = "${URL_BASE}index/home/index"
         const val URL_BOOK_STORE_REFRESH = "${URL_BASE}index/home/change"

         /**
          * The share lookup and share reward addresses are also absent from BookService
          * annotations.
          */
         const val URL_BOOK_SHARE = "${URL_BASE}index/share/getshareinfo"
         const val URL_BOOK_SHARE_UPLOAD = "${URL_BASE}index/share/modifyusermoneybyshare"
    }
}
