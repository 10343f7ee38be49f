/*
 * Extends the alert screen with a text field. The hint, set through setEditHintText or
 * setEditHint, is only put on the field when configure runs, so it must be set before configure.
 * Each button click first runs the parent's click handling. Then, when an edit action is set for
 * that button, it hides the soft keyboard and hands the field's current text to that action.
 * configureStyle styles the field's text after the parent's styling.
 */
package com.cylelix.lom.dialogs.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleKeys;

import butterknife.BindView;

/**
 * A dialog screen asking for a text: title, message, a text field (with a hint) and two buttons. The button actions
 * receive the text typed.
 */
public class EditDialogView extends AlertDialogView {

    /** What a button does with the text typed */
    public interface EditAction {
        /**
         * Receives the field's text as read at click time, which can be null when the field has no
         * text object (see editTextValue).
         */
        void executeAction(String editDialogValue);
    }

    /** A button action, for the callers that write it as a class */
    public abstract static class Action implements EditAction {
        @Override
        public abstract void executeAction(String editDialogValue);
    }

    @BindView(R.id.edit_text)
    public EditText editText;

    /**
     * Null leaves the field without a hint. It is read only in configure, so a later change shows
     * only after the next configure call.
     */
    private String editHintText;
    private EditAction positiveEditAction;
    private EditAction negativeEditAction;

    public EditDialogView(Context context) {
        this(context, null);
    }

    public EditDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_dialog_edit;
    }

    @Override
    protected void configureStyle() {
        super.configureStyle();
        styleManager.configureTextView(editText, StyleKeys.POPUP_DESCRIPTION_TEXT_KEY);
    }

    @Override
    public void configure() {
        super.configure();
        editText.setHint(editHintText);
    }

    @Override
    protected void onPositiveButtonClick(View view) {
        super.onPositiveButtonClick(view);
        // Without a positive edit action the keyboard stays as it is, while the parent's handling
        // above runs either way.
        if (positiveEditAction != null) {
            UIUtils.hideSoftKeyboard(editText);
            positiveEditAction.executeAction(editTextValue());
        }
    }

    @Override
    protected void onNegativeButtonClick(View view) {
        super.onNegativeButtonClick(view);
        if (negativeEditAction != null) {
            UIUtils.hideSoftKeyboard(editText);
            negativeEditAction.executeAction(editTextValue());
        }
    }

    private String editTextValue() {
        // Turns the text into a String at click time; a null Editable gives null, not an empty
        // string.
        return editText.getText() == null ? null : editText.getText().toString();
    }

    /* Hint --------------------------------------------------------------------------------------*/

    public String getEditHintText() {
        return editHintText;
    }

    public void setEditHintText(String editHintText) {
        this.editHintText = editHintText;
    }

    public void setEditHint(String key) {
        // A null or empty key clears the hint instead of being looked up.
        this.editHintText = TextUtils.isEmpty(key) ? null : localizedString(key, null);
    }

    /* Actions -----------------------------------------------------------------------------------*/

    public EditAction getPositiveEditAction() {
        return positiveEditAction;
    }

    public void setPositiveEditAction(EditAction positiveEditAction) {
        this.positiveEditAction = positiveEditAction;
    }

    public EditAction getNegativeEditAction() {
        return negativeEditAction;
    }

    public void setNegativeEditAction(EditAction negativeEditAction) {
        this.negativeEditAction = negativeEditAction;
    }
}
