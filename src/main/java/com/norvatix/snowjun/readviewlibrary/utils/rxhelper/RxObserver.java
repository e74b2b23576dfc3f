/*
 * Adapts an RxJava Observer to two callbacks: each emitted value goes to onSuccess, and each error
 * is turned into a message for onError(String).
 */
package com.norvatix.snowjun.readviewlibrary.utils.rxhelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 请求回调：回复原样交给 onSuccess，任何失败都以一段文字交给 onError
 */
public abstract class RxObserver<T> implements Observer<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onError(String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String message;
        if (e instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败";
        } else if (e instanceof HttpException) {
            message = "服务器错误 " + ((HttpException) e).code();
        } else {
            // For example, an HTTP 404 becomes "服务器错误 404"; any other error uses its message, or
            // its class name when the message is null.
            message = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        }
        onError(message);
    }

    @Override
    public void onComplete() {
    }
}
