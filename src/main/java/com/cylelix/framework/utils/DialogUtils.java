/*
 * Shows one shared spinner progress dialog and builds alert or text-entry dialog fragments. The
 * shared instance keeps a single ProgressDialog reference: each show call first hides the current
 * dialog, then creates, configures, shows and stores a new one, and the hide calls dismiss it and
 * clear the reference. The blocking variants also turn user interaction off on the Activity, and
 * hideBlockingProcessing turns it back on, so each blocking show needs a matching
 * hideBlockingProcessing. DialogBuilder collects texts, icons, button captions and actions through
 * chained setters, and buildAndShow turns them into one fragment that NavigationUtils displays.
 */
package com.cylelix.framework.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cylelix.lom.dialogs.AbstractDialogContainerFragment;
import com.cylelix.lom.dialogs.alert.AlertDialogFragment;
import com.cylelix.lom.dialogs.alert.EditDialogFragment;
import com.cylelix.lom.dialogs.views.EditDialogView;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;

public class DialogUtils {

    private static DialogUtils sharedInstance;

    private ProgressDialog progressDialog = null;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards, so every
     * caller shares the one progress dialog field.
     */
    public static DialogUtils sharedInstance() {
        if (sharedInstance==null) {
            sharedInstance = new DialogUtils();
        }
        return sharedInstance;
    }

    /**
     * Returns a new builder on each call; builders share no state with each other or with the
     * shared instance.
     */
    public static DialogBuilder Builder() {
        return new DialogBuilder();
    }

    //######################
    //region Progress
    //######################
    public ProgressDialog showProcessing(Context context, String text) {
        // Dismisses any dialog this instance is still showing, so repeated calls replace the
        // spinner instead of stacking new ones.
        hideProcessing();

        progressDialog = new ProgressDialog(context);
        // Because the dialog is not cancelable, only a hide call closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * The context must be an Activity because it is cast both for the interaction toggle and for
     * runOnUiThread; any other Context type throws ClassCastException.
     */
    public ProgressDialog showBlockingProcessing(Context context, String text) {
        // On the main thread, runOnUiThread runs the block at once, so the previous dialog is
        // hidden and interaction is re-enabled before it is disabled again below.
        hideBlockingProcessing(context);

        UIUtils.disableUserInteraction((Activity) context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        return progressDialog;
    }

    public void hideProcessing() {
        try {
            // The reference is cleared only when the dialog was still showing; a dialog that is no
            // longer showing stays referenced until the next show call replaces it, and any
            // exception from dismiss is swallowed.
            if (progressDialog!=null&&progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception exception) {
            //No need to do anything
        }
    }

    public void hideBlockingProcessing(Context context) {
        // the download callbacks call it from their own thread: the window is touched on the main thread
        ((Activity) context).runOnUiThread(() -> {
            // Interaction comes back before the dialog is dismissed, and both steps run on the
            // main thread.
            UIUtils.enableUserInteraction((Activity) context);
            hideProcessing();
        });
    }
    //endregion


    public static class DialogBuilder {

        /**
         * Each icon source stays at -1 or null until its setter is called, and all four are passed
         * unchanged to configure, whichever combination is set.
         */
        private int iconResLottie = -1;
        private int iconResVector = -1;
        private String iconStaticPath = null;
        private Drawable iconDrawable = null;
        /**
         * Selects the fragment type in buildAndShow; editText() can set it, but no setter clears
         * it.
         */
        private boolean withEditText = false;
        private String title = null;
        private String message = null;
        private String editHint = null;
        private String positiveCaption = null;
        private View.OnClickListener positiveAction = null;
        /**
         * Passed only when editText() was called, while positiveAction is passed only otherwise,
         * so an action of the wrong kind never reaches the dialog.
         */
        private EditDialogView.Action positiveEditAction = null;
        private String negativeCaption = null;
        private View.OnClickListener negativeAction = null;
        private EditDialogView.Action negativeEditAction = null;
        /**
         * Defaults to true and is applied to the fragment in every buildAndShow call.
         */
        private boolean isCancelable = true;
        private DialogInterface.OnDismissListener dismissListener = null;

        public DialogBuilder iconLottie(int resource) {
            this.iconResLottie = resource;
            return this;
        }

        public DialogBuilder iconVector(int resource) {
            this.iconResVector = resource;
            return this;
        }

        public DialogBuilder iconPath(String path) {
            this.iconStaticPath = path;
            return this;
        }

        public DialogBuilder iconDrawable(Drawable drawable) {
            this.iconDrawable = drawable;
            return this;
        }

        public DialogBuilder editText() {
            this.withEditText = true;
            return this;
        }

        public DialogBuilder titleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the key through LocalizationManager when called; this method, its overload and
         * titleText all write the same field, so the last call wins, and the message, hint and
         * caption setters follow the same rule.
         */
        public DialogBuilder title(String resKey) {
            this.title = LocalizationManager.localizedString(resKey);
            return this;
        }

        public DialogBuilder title(String resKey, String substitution) {
            this.title = LocalizationManager.localizedString(resKey, substitution);
            return this;
        }

        public DialogBuilder messageText(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder message(String resKey) {
            this.message = LocalizationManager.localizedString(resKey);
            return this;
        }

        public DialogBuilder message(String resKey, String substitution) {
            this.message = LocalizationManager.localizedString(resKey, substitution);
            return this;
        }

        public DialogBuilder editHintText(String hint) {
            this.editHint = hint;
            return this;
        }

        public DialogBuilder editHint(String resKey) {
            this.editHint = LocalizationManager.localizedString(resKey);
            return this;
        }

        public DialogBuilder editHint(String resKey, String substitution) {
            this.editHint = LocalizationManager.localizedString(resKey, substitution);
            return this;
        }

        public DialogBuilder positiveText(String title) {
            this.positiveCaption = title;
            return this;
        }

        public DialogBuilder positive(String resKey) {
            this.positiveCaption = LocalizationManager.localizedString(resKey);
            return this;
        }

        public DialogBuilder positive(String resKey, String substitution) {
            this.positiveCaption = LocalizationManager.localizedString(resKey, substitution);
            return this;
        }

        public DialogBuilder positiveAction(View.OnClickListener action) {
            this.positiveAction = action;
            return this;
        }

        public DialogBuilder positiveEditAction(EditDialogView.Action action) {
            this.positiveEditAction = action;
            return this;
        }

        public DialogBuilder negativeText(String title) {
            this.negativeCaption = title;
            return this;
        }

        public DialogBuilder negative(String resKey) {
            this.negativeCaption = LocalizationManager.localizedString(resKey);
            return this;
        }

        public DialogBuilder negative(String resKey, String substitution) {
            this.negativeCaption = LocalizationManager.localizedString(resKey, substitution);
            return this;
        }

        public DialogBuilder negativeAction(View.OnClickListener action) {
            this.negativeAction = action;
            return this;
        }

        public DialogBuilder negativeEditAction(EditDialogView.Action action) {
            this.negativeEditAction = action;
            return this;
        }

        public DialogBuilder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public DialogBuilder cancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        /**
         * Example: editText().title("k").positive("ok").positiveEditAction(a) builds an
         * EditDialogFragment that receives the hint and a; a positiveAction set on the same
         * builder is not passed.
         */
        public void buildAndShow() {
            AbstractDialogContainerFragment dialogFragment;
            if (this.withEditText) {
                dialogFragment = EditDialogFragment.newInstance();
                ((EditDialogFragment)dialogFragment).configure(iconResLottie, iconResVector, iconStaticPath, iconDrawable,
                        title, message, editHint, positiveCaption, positiveEditAction, negativeCaption, negativeEditAction);
            } else {
                dialogFragment = AlertDialogFragment.newInstance();
                ((AlertDialogFragment)dialogFragment).configure(iconResLottie, iconResVector, iconStaticPath, iconDrawable,
                        title, message, positiveCaption, positiveAction, negativeCaption, negativeAction);
            }
            // Skipped when no listener was given, so a null listener is never passed to the
            // fragment.
            if (this.dismissListener != null) {
                dialogFragment.setOnDismissListener(this.dismissListener);
            }
            dialogFragment.setCancelable(this.isCancelable);
            // NavigationUtils handles the display; the builder keeps no reference to the fragment,
            // so this class cannot dismiss it.
            NavigationUtils.INSTANCE.showDialogFragment(dialogFragment);
        }
    }

}
