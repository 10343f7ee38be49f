package com.cylelix.lom.archi

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A view model whose subscriptions end with it: what is given to [autoDispose] is disposed of when the view model is
 * cleared (its screen is gone for good).
 */
abstract class RxViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Only what is passed here is disposed of on clearing. Other subscriptions live on after the
     * view model.
     */
    protected fun autoDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear() disposes of the subscriptions but keeps the container usable, unlike dispose(),
        // so later additions are still accepted.
        disposables.clear()
        super.onCleared()
    }
}
