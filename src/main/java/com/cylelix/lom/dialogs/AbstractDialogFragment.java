package com.cylelix.lom.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cylelix.lom.DisposableManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the application's dialogs.<br/>
 * The dialog is registered on the EventBus while it is started (its subclasses' subscriber methods receive their
 * events then); a {@link DismissEvent} posted by one of its views closes it. Its ButterKnife bindings are bound to
 * its view. The options of the dialog are the bundle {@link #ARG_OPTIONS} of its arguments. A dismiss listener set
 * from outside is told when the dialog closes.
 * Subscriptions given to {@link #manageObservable(Disposable...)} are disposed of with the dialog.
 */
public abstract class AbstractDialogFragment extends DialogFragment implements DisposableManager {

    public static final String ARG_OPTIONS = "arg_options";

    /** Closes the dialogs on screen (posted by the views of a dialog when they are done) */
    public static class DismissEvent {
    }

    protected Bundle options;

    private DialogInterface.OnDismissListener onDismissListener;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private Unbinder unbinder;

    /* Life cycle --------------------------------------------------------------------------------*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // options stays null when there are no arguments or no bundle under ARG_OPTIONS, so
        // subclasses must check it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            options = arguments.getBundle(ARG_OPTIONS);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds once the view exists, so subclasses' bound fields are set as soon as this super
        // call returns.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // Null when onViewCreated never ran. Unbinding twice would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus throws on registering an object that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no event reaches a stopped dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposed in onDestroy rather than onDestroyView, so subscriptions outlive a recreation
        // of the view.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /* Dismiss -----------------------------------------------------------------------------------*/

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Delivered only between onStart and onStop. One event closes every registered dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissEvent event) {
        // A dialog that is not added has nothing to dismiss. Once the state is saved, dismiss()
        // would throw, so the state-loss variant is used.
        if (isAdded()) {
            if (isStateSaved()) {
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        }
    }

    /* Subscriptions -----------------------------------------------------------------------------*/

    @Override
    public void manageObservable(Disposable... disposables) {
        // A null array and null entries are skipped.
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                this.disposables.add(disposable);
            }
        }
    }
}
