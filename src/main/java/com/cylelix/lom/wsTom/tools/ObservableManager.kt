package com.cylelix.lom.wsTom.tools

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps the subscriptions of a screen that isn't an AbstractActivity/AbstractFragment, to dispose of
 * them all when the screen goes away.
 */
class ObservableManager {

    private val disposables = CompositeDisposable()

    /** Keeps the given subscriptions until [releaseAll] */
    fun manage(vararg disposables: Disposable) {
        this.disposables.addAll(*disposables)
    }

    /** Disposes of all the kept subscriptions (the manager can keep new ones afterwards) */
    fun releaseAll() {
        // clear(), not dispose(): a disposed CompositeDisposable would dispose of every later
        // addition at once.
        disposables.clear()
    }
}
