/*
 * Shows every stored push message in a list, or leaves an empty-state image and tip showing when
 * there are none. init wires the title bar and loads the messages from PushMessageHelper, and
 * initData reads that loaded list, so it has to run after init. Each row is handed to
 * MessageAdapter, which handles taps and date headers.
 */
package com.dranotec.snowjun.bookstore.book_mine.mine_message

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean
import com.norvatix.snowjun.readviewlibrary.db.helper.PushMessageHelper
import com.dranotec.snowjun.bookstore.MainActivity
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView

class MessageListActivity : BaseActivity()
{
    companion object
    {
        fun goToMessageListActivity(ctx : Context) { ctx.startActivity(Intent(ctx, MessageListActivity::class.java)) }
    }

    private var list : List<PushMessageBean>? = null

    override fun setRootView(): Int = R.layout.activity_message_list

    override fun getIntentBundle(intent: Intent) {}

    override fun init() {
        findViewById<CommenTitleView>(R.id.activity_message_list_title).setTitleClikListener(object : CommenTitleView.TitleClikListen
        {
            // Opens the main screen with 1 and then finishes, so this list does not stay on the
            // back stack.
            override fun onRightHomeClik() { MainActivity.goToMainActivity(this@MessageListActivity, 1); finish() }
            override fun onRightSearchClik() { }
            override fun onRightMoreClik() { }
            override fun onLeftIconClik() { finish() }
        })
        // The list is loaded only here; onResumes does nothing, so the list is not reloaded when
        // the screen resumes.
        list = PushMessageHelper.getsInstance(this).findAllMessages()
    }

    override fun initData() {
        // With no messages, only the recycler is hidden and the empty image and tip stay visible.
        if (list == null || list!!.isEmpty())
        {
            findViewById<RecyclerView>(R.id.activity_message_list_recycler).visibility = View.GONE
            return
        }
        findViewById<ImageView>(R.id.activity_message_list_empty).visibility = View.GONE
        findViewById<TextView>(R.id.activity_message_list_empty_tip).visibility = View.GONE
        findViewById<RecyclerView>(R.id.activity_message_list_recycler).apply {
            layoutManager = LinearLayoutManager(this@MessageListActivity)
            // The adapter gets the same list that was loaded in init.
            adapter = MessageAdapter(this@MessageListActivity, list!!)
        }
    }

    override fun onPauses() {}
    override fun onResumes() {}
    override fun onDestorys() {}
}
