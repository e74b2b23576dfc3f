package com.norvatix.snowjun.readviewlibrary.api;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The reader library's own requests; the library cannot see the app's CommenUrl, so the base
 * address https://api.bookstore.example/ is written out here.
 */
public interface BookService {

    /**
     * 上传应用日志, body {"code","param"}
     */
    @Headers("Content-Type:application/json")
    @POST("https://api.bookstore.example/index/Log/appLog1")
    Observable<String> pushMessage(@Body String json);

    /**
     * 版权方阅读/支付上报, to the report URL of the book's source
     */
    @Headers("Content-Type:application/json")
    @POST
    Observable<String> reportInfo(@Url String url, @Body String json);

    /**
     * 获取书籍目录, body {"id":uid,"bookid":"id"}; reply {"bookid","chapters":[{"_id","title","link","isVip","isRead"}]}
     */
    @Headers("Content-Type:application/json")
    @POST("https://api.bookstore.example/index/index/bookCatalog1")
    Observable<String> bookCatalog(@Body String json);

    /**
     * 获取章节内容 from the chapter's link, body {"uid":uid,"bookid":"id","oldBookId":n,"zid":chapterId};
     * reply {"ok":true,"title","body"}, or {"ok":false,"needBuy":1,...} when the VIP chapter must be bought
     */
    @Headers("Content-Type:application/json")
    @POST
    Observable<String> chapterContent(@Url String link, @Body String json);
}
