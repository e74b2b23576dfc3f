package com.dranotec.snowjun.bookstore.book_utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线: one process-wide bus. An event is a code (see CommenTag.RXBUS_*) and an object;
 * subscribers get it on the posting thread, and only events posted after they subscribed.
 */
class RxBus private constructor() {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private class Message(val code: Int, val obj: Any)

    fun post(code: Int, obj: Any) {
        bus.onNext(Message(code, obj))
    }

    fun <T> toObservable(code: Int, eventType: Class<T>): Observable<T> {
        return bus.ofType(Message::class.java)
                .filter { it.code == code && eventType.isInstance(it.obj) }
                .map { eventType.cast(it.obj) }
    }

    companion object {
        @Volatile
        private var instance: RxBus? = null

        @JvmStatic
        fun getInstance(): RxBus {
            if (instance == null) {
                synchronized(RxBus::class.java) {
                    if (instance == null) {
                        instance = RxBus()
                    }
                }
            }
            return instance!!
        }
    }
}
