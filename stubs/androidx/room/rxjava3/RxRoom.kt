// Stand-in for androidx.room:room-rxjava3, which no registry here serves: the member that Room's
// generated code calls for a Flowable query.
package androidx.room.rxjava3

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.Callable

object RxRoom {

    /** Runs [callable] on Room's query executor, and again each time one of [tableNames] changes. */
    @JvmStatic
    fun <T : Any> createFlowable(database: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<T>): Flowable<T> {
        return Flowable.create<T>({ emitter ->
            val observer = object : InvalidationTracker.Observer(tableNames) {
                override fun onInvalidated(tables: Set<String>) {
                    emitter.onNext(callable.call())
                }
            }
            database.invalidationTracker.addObserver(observer)
            emitter.setCancellable { database.invalidationTracker.removeObserver(observer) }
            emitter.onNext(callable.call())
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.from(database.queryExecutor))
    }
}
