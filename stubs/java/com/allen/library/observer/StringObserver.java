/*
 * Replacement for the RxHttpUtils library (com.allen.library), which is not served:
 * the plain string observer; the reply body goes to onSuccess, every failure to onError(String).
 */
package com.allen.library.observer;

import com.allen.library.utils.RxObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class StringObserver implements Observer<String> {

    protected abstract void onSuccess(String data);

    protected abstract void onError(String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String s) {
        onSuccess(s);
    }

    @Override
    public void onError(Throwable e) {
        onError(RxObserver.messageOf(e));
    }

    @Override
    public void onComplete() {
    }
}
