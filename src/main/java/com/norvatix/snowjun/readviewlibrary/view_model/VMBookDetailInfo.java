/*
 * Adds a book to the shelf by saving it through CollBookHelper on the io scheduler, then calling
 * IBookDetail.addBookCallback on the main thread. findBookShelf looks up shelf books synchronously
 * on the caller's thread.
 */
package com.norvatix.snowjun.readviewlibrary.view_model;

import android.content.Context;
import android.text.TextUtils;

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.imp.IBookDetail;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 书籍详情：加入书架
 */
public class VMBookDetailInfo {

    private IBookDetail iBookDetail;

    public VMBookDetailInfo(Context context, IBookDetail iBookDetail) {
        this.iBookDetail = iBookDetail;
    }

    /**
     * 把书籍存为收藏，保存后在主线程回调 addBookCallback
     */
    public void addBookShelf(Context context, final CollBookBean bean, int uid) {
        final CollBookHelper helper = CollBookHelper.getsInstance(context);
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // A null bean saves nothing but still completes, so addBookCallback fires anyway.
                if (bean != null) {
                    bean.setIsCollection(true);
                    if (TextUtils.isEmpty(bean.getLastRead())) {
                        // An existing lastRead is kept; an empty one becomes the current time in
                        // milliseconds.
                        bean.setLastRead(String.valueOf(System.currentTimeMillis()));
                    }
                    helper.saveBook(bean);
                }
                // RxJava 2 rejects a null return from fromCallable, so an empty string is emitted
                // instead.
                return "";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        iBookDetail.addBookCallback();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failure is only logged and ends in the same callback as success, so
                        // the caller can't tell the two apart.
                        iBookDetail.addBookCallback();
                    }
                });
    }

    /**
     * 书架上（已收藏）的书籍，没有时返回 null
     */
    public CollBookBean findBookShelf(Context context, String bookId) {
        // A book that is stored but not marked as collected is treated the same as a book that
        // isn't stored.
        CollBookBean bean = CollBookHelper.getsInstance(context).findBookById(bookId);
        if (bean == null || !bean.getIsCollection()) {
            return null;
        }
        return bean;
    }
}
