/*
 * Handles a push notification that opens the app through a URI, using the activity_push_receiver
 * layout. It reads bookId, url, content and title from the query string and routes to a web page
 * or book details. It records the message as read, posts a refresh tag on RxBus, and finishes.
 */
package com.dranotec.snowjun.bookstore.book_push

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_mine.mine_message.WebViewActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus

import java.text.SimpleDateFormat
import java.util.Date

class PushReceiverActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_receiver)

        // The parameters are read from the intent's data URI, and an absent one comes back as
        // null.
        val bookId = intent.data.getQueryParameter("bookId")
        val url = intent.data.getQueryParameter("url")
        val content = intent.data.getQueryParameter("content")
        val title = intent.data.getQueryParameter("title")

        // "-1" marks a web link instead of a book
        if (bookId == "-1"){
            WebViewActivity.goToWebViewActivity(this,url,true)
        }else{
            BookDetailActivity.goToBookDetailActivity(this,bookId,true,0)
        }
        val messageBean = PushMessageBean()
        messageBean.isRead = true
        // The message id is seconds since the epoch, for example 1700000000999 ms gives
        // "1700000000".
        messageBean.messageId = (System.currentTimeMillis() / 1000).toString()
        messageBean.bookId = bookId
        messageBean.content = content
        messageBean.title = title
        messageBean.url = url
        messageBean.time = SimpleDateFormat("MM月dd日").format(Date())
        // The final true argument goes to restIsRead along with the id and the bean, which is
        // already marked read.
        PushMessageHelper.getsInstance(this).restIsRead(messageBean.messageId,messageBean, true)
        RxBus.getInstance().post(CommenTag.RXBUS_REFRESH_MESSAGE,"")
        // Finishing here means this activity only routes and stores the message, leaving the
        // opened screen on top.
        finish()
    }
}
