/*
 * Keeps one shared instance that sends share-related requests for the current user and handles
 * their results. A caller gets it through getInstances, which holds the application context that
 * the request methods later use to read user data and save results. Each public method builds a
 * JSON body from CommenTag's user data and hands the RxHttpUtils call to newThread, which runs it
 * on a lazily created cached thread pool. getShareInfo saves the response text through CommenTag,
 * while sendShareInfo shows a Snackbar on the given Activity and tells an optional listener
 * whether the request succeeded.
 */
package com.dranotec.snowjun.bookstore.book_utils

import android.app.Activity
import android.content.Context
import android.support.design.widget.Snackbar
import android.util.Log
import com.allen.library.RxHttpUtils
import com.allen.library.interceptor.Transformer
import com.allen.library.utils.RxObserver
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.book_base.BookService
import com.dranotec.snowjun.bookstore.book_views.ShareDialogManager
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class GetNetInfoManager private constructor(context: Context){


    /**
     * Built on the first newThread call. Threads are named with a running counter, and their
     * uncaught exceptions are printed rather than passed to the default handler.
     */
    private val newThreadPool: ExecutorService by lazy {
        Executors.newCachedThreadPool(object : ThreadFactory{
                private var count=0
                override fun newThread(r: Runnable?): Thread {
                    val thread = Thread(r, "newThreadPool_" + count++)

                    thread.uncaughtExceptionHandler =
                            Thread.UncaughtExceptionHandler { t, e ->
                                println(t.name)
                                e.printStackTrace()
                            }

                    return thread
                }

            }
        )
    }

    private var TAG=this::class.java.simpleName

    private var context: Context? = context

    companion object {
        @Volatile
        var instance: GetNetInfoManager?=null

        fun getInstances(context: Context):GetNetInfoManager{
            if (instance == null) {
                synchronized(GetNetInfoManager::class.java){
                    if(instance==null){
                        instance=GetNetInfoManager(context.applicationContext)
                    }
                }
            }
            return instance!!
        }


    }

    /**
     * {"channel":"cc27","sex":0}
     */
    fun getShareInfo(){

        val param=JSONObject()
        param.put("channel", "cc27")
        // The context was set by the constructor and is never cleared here, so the non-null
        // assertion holds after getInstances.
        param.put("sex", CommenTag.getUserData(context!!).sex)

        newThread {
            RxHttpUtils.getSInstance()
                    .createSApi(BookService::class.java)
                    .sendInfo("https://api.example/index/share/getshareinfo",param.toString())
                    .compose(Transformer.switchSchedulers())
                    .subscribe(object :RxObserver<String>(){
                        override fun onSuccess(data: String?) {
                            data?.let {
                                // A null response body saves nothing and leaves the previous saved
                                // value unchanged.
                                CommenTag.saveBookShare(context!!,it)
                            }

                        }

                        override fun onError(errorMsg: String?) {
                            Log.e(TAG,errorMsg)
                            // On failure the saved share data is overwritten with an empty string
                            // instead of keeping an older response.
                            CommenTag.saveBookShare(context!!,"")
                        }

                    })
        }

    }

    /**
     * act is only the anchor for the Snackbar, and the response body is not read.
     */
    fun sendShareInfo(act:Activity,shareListen:ShareDialogManager.ShareListen?){

        val param=JSONObject()
        param.put("channel", "cc27")
        param.put("uid", CommenTag.getUserData(context!!).id)
        newThread {
            RxHttpUtils.getSInstance()
                    .createSApi(BookService::class.java)
                    .sendInfo("https://api.example/index/share/modifyusermoneybyshare",param.toString())
                    .compose(Transformer.switchSchedulers())
                    .subscribe(object :RxObserver<String>(){
                        override fun onSuccess(data: String?) {
                            Snackbar.make(act.window.decorView,"分享完成",Snackbar.LENGTH_SHORT).show()
                            // The Snackbar is shown first, and the callback returns early when no
                            // listener was given.
                            shareListen?:return
                            shareListen.shareSucceed()
                        }

                        override fun onError(errorMsg: String?) {
                            Snackbar.make(act.window.decorView,"数据异常，请重新分享",Snackbar.LENGTH_SHORT).show()
                            shareListen?:return
                            shareListen.shareFail()
                        }

                    })
        }

    }

    /**
     * Wraps the lambda in a Runnable for the pool, so the caller returns before the request is set
     * up.
     */
    private fun newThread(r:()->Unit){

            newThreadPool.execute {
                r.invoke()
            }

    }


}
