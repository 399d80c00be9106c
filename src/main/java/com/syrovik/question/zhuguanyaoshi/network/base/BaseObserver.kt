/*
 * Turns an Rx observer into two callbacks: each item goes to onSuccess, and any error goes to
 * onFail wrapped in a ResponseException; subscribe and complete events are ignored.
 */
package com.syrovik.question.zhuguanyaoshi.network.base

import com.syrovik.question.zhuguanyaoshi.network.exception.HandleHttpException

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseObserver<T> : Observer<T & Any> {

    abstract fun onSuccess(data: T)

    abstract fun onFail(e: HandleHttpException.ResponseException)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) = onFail(HandleHttpException.ResponseException(e))

    override fun onComplete() {
    }
}
