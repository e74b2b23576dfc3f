/*
 * Replacement for the RxHttpUtils library (com.allen.library), which is not served:
 * the observer the app subclasses; the reply body is handed to onSuccess as it is, every failure
 * reaches onError(String) with a non-null message.
 */
package com.allen.library.utils;

import com.allen.library.RxHttpUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public abstract class RxObserver<T> implements Observer<T> {

    private Object tag;
    private Disposable disposable;

    protected abstract void onSuccess(T data);

    protected abstract void onError(String errorMsg);

    /** A tag under which RxHttpUtils.cancel(tag) can stop this request; null for none. */
    protected String setTag() {
        return null;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        tag = setTag();
        if (tag != null) {
            RxHttpUtils.addDisposable(tag, d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        forget();
        onError(messageOf(e));
    }

    @Override
    public void onComplete() {
        forget();
    }

    private void forget() {
        if (tag != null) {
            RxHttpUtils.removeDisposable(tag, disposable);
        }
    }

    /** The text the app shows for a failed request. */
    public static String messageOf(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败";
        }
        if (e instanceof HttpException) {
            return e.getMessage();
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
