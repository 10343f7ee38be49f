/*
 * Builds one dialog screen on a vertical LinearLayout. The constructor inflates the layout, binds
 * the views and styles the title and message. The setters only store values until configure copies
 * them into the views, hiding any empty text or button. The key setters store the translation
 * found at the moment they are called. Button clicks reach whichever action is set at click time.
 * The picto fields are not drawn here; they are only exposed through the DialogView getters.
 */
package com.cylelix.lom.dialogs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.cylelix.lom.R;
import com.cylelix.lom.markupParser.MarkupParser;
import com.cylelix.lom.utils.configuration.StyleKeys;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A dialog screen with a title, a message (markups allowed) and up to two buttons, under a picto.<br/>
 * Texts are given as they are (setTitle, setMessage) or as localization keys (setTitleKey...), in a given language
 * when one is given; a button without caption is hidden. The screen shows what it was given once
 * {@link #configure()} is called; the button actions may be given at any time.
 */
public class AlertDialogView extends LinearLayout implements DialogView {

    /**
     * Filled by ButterKnife.bind in the constructor, from the layout returned by
     * getLayoutResource.
     */
    @BindView(R.id.title)
    public TextView titleTextView;

    @BindView(R.id.description)
    public TextView messageTextView;

    @BindView(R.id.no_button)
    public MaterialButton negativeButton;

    @BindView(R.id.yes_button)
    public MaterialButton positiveButton;

    protected final StyleManager styleManager = StyleManager.sharedInstance();

    /**
     * -1 means no resource; isLottie relies on it for the Lottie id.
     */
    private int iconResLottie = -1;
    private int iconResVector = -1;
    private String iconPath = null;
    private Drawable icon = null;

    private String title;
    private String message;
    private String positiveCaption;
    private String negativeCaption;
    private View.OnClickListener positiveAction;
    private View.OnClickListener negativeAction;

    /**
     * Each shorter constructor passes null attributes and a 0 style attribute on to the full one.
     */
    public AlertDialogView(Context context) {
        this(context, null);
    }

    public AlertDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // getLayoutResource is called from this constructor, before a subclass's own fields are
        // initialized, so an override must not depend on them. The layout must contain the title,
        // description, no_button and yes_button ids, which the bindings require.
        inflate(context, getLayoutResource(), this);
        // Binding must follow inflation and come before configureStyle and the listeners, which
        // use the bound views.
        ButterKnife.bind(this);
        configureStyle();

        // The buttons call the protected handlers, which read the current action, so actions can
        // be set or replaced after construction.
        positiveButton.setOnClickListener(this::onPositiveButtonClick);
        negativeButton.setOnClickListener(this::onNegativeButtonClick);
    }

    @LayoutRes
    protected int getLayoutResource() {
        return R.layout.view_dialog_alert;
    }

    /**
     * Overridable styling hook, also run from the constructor.
     */
    protected void configureStyle() {
        styleManager.configureTextView(titleTextView, StyleKeys.POPUP_TITLE_TEXT_KEY);
        styleManager.configureTextView(messageTextView, StyleKeys.POPUP_DESCRIPTION_TEXT_KEY);
    }

    /**
     * Shows the texts, captions and buttons given so far
     */
    public void configure() {
        // A null or empty title hides the view; otherwise the title is upper-cased in the default
        // locale, so "Welcome" becomes "WELCOME".
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title.toUpperCase(Locale.getDefault()));
            titleTextView.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            messageTextView.setVisibility(GONE);
        } else {
            // The message goes through MarkupParser with the popup description style instead of
            // being set as plain text.
            MarkupParser.style(messageTextView, StyleKeys.POPUP_DESCRIPTION_TEXT_KEY, message, styleManager, false, false, null);
            messageTextView.setVisibility(VISIBLE);
        }

        configureButton(positiveButton, positiveCaption);
        configureButton(negativeButton, negativeCaption);
    }

    /**
     * Shared by both buttons: a null or empty caption hides the button, so a one-button screen
     * sets only one key.
     */
    protected void configureButton(MaterialButton button, String caption) {
        if (TextUtils.isEmpty(caption)) {
            button.setVisibility(GONE);
        } else {
            styleManager.configureMaterialButton(button, caption, StyleKeys.POPUP_BUTTON_KEY);
            button.setVisibility(VISIBLE);
        }
    }

    /**
     * With no action set, a click does nothing; nothing here closes the dialog.
     */
    protected void onPositiveButtonClick(View view) {
        if (positiveAction != null) {
            positiveAction.onClick(view);
        }
    }

    protected void onNegativeButtonClick(View view) {
        if (negativeAction != null) {
            negativeAction.onClick(view);
        }
    }

    /**
     * Resolves a key for the setters. An empty key gives null, which configure then hides. An
     * empty language code uses the default lookup instead of a given language.
     */
    protected static String localizedString(String key, String languageCode) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return TextUtils.isEmpty(languageCode) ? LocalizationManager.localizedString(key) : LocalizationManager.localizedString(key, languageCode);
    }

    /* Picto -------------------------------------------------------------------------------------*/

    public int getIconResLottie() {
        return iconResLottie;
    }

    public void setIconResLottie(int iconResLottie) {
        this.iconResLottie = iconResLottie;
    }

    public int getIconResVector() {
        return iconResVector;
    }

    public void setIconResVector(int iconResVector) {
        this.iconResVector = iconResVector;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /* Texts -------------------------------------------------------------------------------------*/

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same as passing a null language code.
     */
    public void setTitleKey(String key) {
        setTitleKey(key, null);
    }

    public void setTitleKey(String key, String languageCode) {
        this.title = localizedString(key, languageCode);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageKey(String key) {
        setMessageKey(key, null);
    }

    public void setMessageKey(String key, String languageCode) {
        this.message = localizedString(key, languageCode);
    }

    /* Buttons -----------------------------------------------------------------------------------*/

    public void setPositiveKey(String key) {
        setPositiveKey(key, null);
    }

    public void setPositiveKey(String key, String languageCode) {
        this.positiveCaption = localizedString(key, languageCode);
    }

    public void setNegativeKey(String key) {
        setNegativeKey(key, null);
    }

    public void setNegativeKey(String key, String languageCode) {
        this.negativeCaption = localizedString(key, languageCode);
    }

    public View.OnClickListener getPositiveAction() {
        return positiveAction;
    }

    public void setPositiveAction(View.OnClickListener positiveAction) {
        this.positiveAction = positiveAction;
    }

    public View.OnClickListener getNegativeAction() {
        return negativeAction;
    }

    public void setNegativeAction(View.OnClickListener negativeAction) {
        this.negativeAction = negativeAction;
    }

    /* DialogView --------------------------------------------------------------------------------*/

    @Override
    public int getIconLottieResourceID() {
        // These DialogView getters return the same fields as the picto getters.
        return iconResLottie;
    }

    @Override
    public int getIconVectorResourceID() {
        return iconResVector;
    }

    @Override
    public String getIconStaticPath() {
        return iconPath;
    }

    @Override
    public Drawable getIconDrawable() {
        return icon;
    }

    @Override
    public boolean isLottie() {
        // Any id other than -1 counts as Lottie, even when a vector id or a path is also set.
        return iconResLottie != -1;
    }

    /**
     * Does nothing when shown; subclasses may override it.
     */
    @Override
    public void notifyIsShown() {
    }
}
