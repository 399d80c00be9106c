package com.syrovik.question.zhuguanyaoshi.network

import com.syrovik.question.zhuguanyaoshi.network.base.BaseObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

object CommonNetworkRequestUtils {

    fun getInstance() = this

    /** Runs the upstream off the main thread and subscribes [observer] to it on the main thread. */
    fun <T> schedulersTransform(observer: BaseObserver<T>) = ObservableTransformer<T & Any, T & Any> { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also { it.subscribe(observer) }
    }
}
