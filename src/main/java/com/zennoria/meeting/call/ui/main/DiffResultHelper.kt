/*
 * Base for helpers that run an ObservableOnSubscribe through subscribeWith, hand each emitted
 * value to the optional consumer, and keep each live Disposable under a random UUID key so release
 * can dispose of those still running.
 */
package com.zennoria.meeting.call.ui.main

import com.zennoria.meeting.call.helper.BaseTaggedHelper
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.UUID

open class DiffResultHelper<T> : BaseTaggedHelper("DiffResultHelper") {

    private val disposables = mutableMapOf<String, Disposable>()
    var consumer: Consumer<T>? = null

    protected fun subscribeAsync(observableOnSubscribe: ObservableOnSubscribe<T>) {
        val key = UUID.randomUUID().toString()
        val disposable = subscribeWith(observableOnSubscribe) { deliverResult(key, it) }
        disposables[key] = disposable
    }

    private fun deliverResult(tag: String, t: T) {
        consumer?.accept(t)
        // The key is dropped after the first delivered value, even when consumer is null and the
        // value is discarded.
        disposables.remove(tag)
    }

    override fun release() {
        super.release()
        // Iterates over a copy so removals from the map during the loop cannot break it.
        disposables.values.toList().forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
