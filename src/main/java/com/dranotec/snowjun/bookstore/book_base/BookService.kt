/*
 * Retrofit interface listing the app's server calls. Each fixed path is a full address from
 * CommenUrl, so Retrofit uses it as is instead of joining it to its base URL. Most POST calls send
 * a JSON string the caller has already built, with a JSON content type header. The Retrofit
 * instance therefore needs converters that send a String body and read a String response.
 * Responses arrive as raw strings inside RxJava Observables, and subscribers do the parsing.
 * userDataChange sends multipart parts instead, the GET methods pass query parameters, and methods
 * with @Url take their address at call time.
 */
package com.dranotec.snowjun.bookstore.book_base

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Book Service
 * */

interface BookService {
    /**
     * 用户登录
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_USER_LOGIN)
    fun userLogin(@Body json: String): Observable<String>

    /**
     * 第三方渠道登录
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_LOGIN_OTHER)
    fun sendOtherInfo(@Body json: String): Observable<String>

    /**
     * 绑定手机号
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BIND_PHONE)
    fun bindPhone(@Body json: String): Observable<String>

    /**
     * 获取验证码
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_USER_CODE)
    fun userValidate(@Body phone: String): Observable<String>

    /**
     * 用户信息变更
     */
    @Multipart
    @POST(CommenUrl.URL_USER_CHANGE)
    fun userDataChange(@Part partList: MutableList<MultipartBody.Part>): Observable<String>

    /**
     * 检查版本
     */
    @GET(CommenUrl.URL_VERSION)
    fun checkVersion(@Query("versionCode") version: Int, @Query("channel") channel: String): Observable<String>

    /**
     * 逐章消费
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_CONSUMPTION_CHAPTER)
    fun consumptionWithChapter(@Body json: String): Observable<String>

    /**
     * 逐本消费
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_CONSUMPTION_BOOK)
    fun consumptionWithBook(@Body json: String): Observable<String>

    /**
     * 查询账户余额
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_USER_BALANCE)
    fun userBalance(@Body json: String): Observable<String>

    /**
     * 获取一周热搜
     */
    @GET(CommenUrl.URL_SEARCH_RECOMMEND)
    fun bookSearchRecommend(@Query("channel")channel: String): Observable<String>

    /**
     * 搜索小说
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_SEARCH)
    fun bookSearch(@Body json: String):Observable<String>

    /**
     * 书籍作品类别
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_SEX_TYPE)
    fun getBookSexTypes(@Body json:String):Observable<String>

    /**
     * 全部分类
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_TYPE)
    fun bookType(@Body json:String):Observable<String>

    /**
     * 按照分类/分类下的列表
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_LIST)
    fun getBookList(@Body json: String):Observable<String>

    /**
     * 结局、题材类型
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_END_TYPE)
    fun getBookEndTypes(@Body json: String):Observable<String>

    /**
     * 排行榜类型
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_RANK_TYPE)
    fun getBookRankTypes(@Body json:String):Observable<String>

    /**
     * 排行榜列表
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_RANK_LIST)
    fun getBookRankList(@Body json:String):Observable<String>

    /**
     * 支付开关
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_WECHAT_KEY)
    fun getWeChatKey():Observable<String>

    /**
     * 微信APP支付
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_WECHATPAY)
    fun getWechatpay(@Body json:String):Observable<String>

    /**
     * 微信H5支付
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_WECHATPAY_H5)
    fun getH5Wechatpay(@Body json:String):Observable<String>

    /**
     * 支付宝支付
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_ALIPAY)
    fun getAlipay(@Body json:String):Observable<String>

    /**
     * 版权信息
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_LIST_TAG)
    fun getListTag(@Body json:String): Observable<String>


    /**
     * 书籍详情
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_DETAIL)
    fun bookData(@Body json:String):Observable<String>

    /**
     * 书籍举报
     */
    @Headers("Content-Type:application/json")
    @POST
    fun getBookReport(@Url url:String,@Body json:String):Observable<String>

    /**
     * 书籍书评类
     */
    @Headers("Content-Type:application/json")
    @POST
    fun getCommentList(@Url url:String,@Body json:String):Observable<String>

    /**
     * 向指定地址发送信息
     */
    @Headers("Content-Type:application/json")
    @POST
    fun sendInfo(@Url url:String,@Body json: String):Observable<String>

    /**
     * 获取书籍目录
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_CATALOG)
    fun bookCatalog(@Body json:String):Observable<String>

    /**
     * 获取书籍章节
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STORE_NEW)
    fun bookChapters(@Body json:String):Observable<String>

    /**
     *获取阅读页面推荐书籍
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_READ_PAGE_RECOMMEND)
    fun getReadPageRecommend(@Body json:String):Observable<String>

    /**
     * 签到
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_SIGN_IN)
    fun getSignIn(@Body json: String):Observable<String>

    /**
     * 上传应用日志
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_PUSH_MSG)
    fun pushMessage(@Body json:String):Observable<String>

    /**
     * 获取用户今日是否分享
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_IS_SHARED)
    fun getShared(@Body json:String):Observable<String>

    /**
     * 发送章节错误反馈
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_REPORT_ERROR)
    fun sendReportError(@Body json:String):Observable<String>

    /**
     * 意见反馈
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_REPORT)
    fun sendReport(@Body json:String):Observable<String>

    /**
     * 获取书籍类型一级目录
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STARK_TYPES)
    fun getBookStarkType(@Body json: String):Observable<String>

    /**
     * 获取书籍类型一级目录对应的内容
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STARK_CONTENT)
    fun getBookStarkContent(@Body json:String):Observable<String>

    /**
     * 获取专题类型
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_TOPIC_TYPE)
    fun getBookTopicTypes(@Body json:String):Observable<String>

    /**
     * 书籍仓库一级标签
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_WAREHOUSE_TYPE)
    fun getBookWarehouseTypes(@Body json:String):Observable<String>

    /**
     * 获取章节索引
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_CHAPTER_IDX)
    fun getChapterIdx(@Body json:String):Observable<String>

    /**
     * 获取用户充值记录
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_ERCHARGE_RECORD)
    fun getErchargeRecord(@Body json:String):Observable<String>

    /**
     * 渠道用户统计
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_COMMEN_TAG)
    fun pushCommenTag(@Body json:String):Observable<String>

    /**
     * 获取是否显示充值
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_ECHARGE_SHOW)
    fun getShowEcharge(@Body json:String):Observable<String>

    /**
     * 获取是否显示广告
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_AD_SHOW)
    fun getShowAd(@Body json:String):Observable<String>

    /**
     * 上传用户设备信息
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_PUSH_COLLECTION)
    fun sendPushCollectionInfo(@Body json:String):Observable<String>

    /**
     * 上传设备信息
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_DEVICE_WORD)
    fun setWordDeviceInfo(@Body json:String):Observable<String>

    /**
     * 获取书架推荐
     */
    @GET(CommenUrl.URL_BOOK_SHELF_NEW_RECOMMEND)
    fun getBookShelfRecommend():Observable<String>

    /**
     * 获取书架更新
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_SHELF_UPDATE)
    fun getBookShelfUpdate(@Body json:String):Observable<String>

    /**
     * 书架推荐书籍
     */
    @GET(CommenUrl.URL_BOOK_SHELF_RECOMMEND)
    fun bookShelfRecomend(@Query("channel")channel: String): Observable<String>

    /**
     * 书城：分类书籍列表
     */
    @Headers("Content-Type:application/json")
    @POST
    fun bookWarehouseList(@Url url:String,@Body json:String):Observable<String>

    /**
     * 书城首页
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STORE_MAIN)
    fun getBookStoreMain(@Body json:String):Observable<String>

    /**
     * 书城：人气换一批
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STORE_HOT)
    fun getBookStoreHot(@Body json:String):Observable<String>

    /**
     * 书城：换一批
     */
    @Headers("Content-Type:application/json")
    @POST(CommenUrl.URL_BOOK_STORE_REFRESH)
    fun bookRecommend(@Body json:String):Observable<String>

    /**
     * Unlike the other methods, this one returns a Retrofit Call, so nothing is sent until the
     * caller runs execute or enqueue. Its absolute address points to a host other than URL_BASE,
     * and its query parameters are fixed inside the annotation.
     */
    @Headers("Content-Type:application/json")
    @POST("https://api.e.qq.com/v1.1/user_actions/add?access_token=<ACCESS_TOKEN>&timestamp=<TIMESTAMP>&nonce=<NONCE>")
    fun gdtTest(@Body json:String):Call<String>
}
