package com.cylelix.lom;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Keeps the subscriptions of a screen, to dispose of them when the screen goes away.
 */
public interface DisposableManager {

    /**
     * Takes any number of subscriptions, so one call can hand over all of a screen's subscriptions
     * at once.
     */
    void manageObservable(Disposable... disposables);
}
