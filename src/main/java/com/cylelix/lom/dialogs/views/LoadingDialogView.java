/*
 * Shows a localized loading caption and an optional button, and gives the dialog container only an
 * animation picto. The constructor inflates the layout, binds the views, styles the caption and
 * sets a click listener. That listener forwards to whatever positiveAction holds at click time, so
 * the action can be set or changed after construction. The button caption key from setPositive
 * reaches the screen only when configure is called, which hides the button when the key is null or
 * empty.
 */
package com.cylelix.lom.dialogs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleKeys;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.google.android.material.button.MaterialButton;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A dialog screen shown while the dialog waits for an answer: a "loading" caption under the (animated) picto and a
 * button to give up (its caption given as a localization key; no caption, no button).
 */
public class LoadingDialogView extends LinearLayout implements DialogView {

    /**
     * Localization key of the caption. configure looks it up on each call, so the text follows the
     * current language.
     */
    private static final String LOADING_KEY = "globals.loading";

    @BindView(R.id.title)
    public TextView titleTextView;

    @BindView(R.id.positive_button)
    public MaterialButton positiveButton;

    private final StyleManager styleManager = StyleManager.sharedInstance();

    /**
     * -1 means no animation; isLottie and getIconLottieResourceID both rely on this value.
     */
    private int iconResLottie = -1;
    private String positive;
    private View.OnClickListener positiveAction;

    public LoadingDialogView(Context context) {
        this(context, null);
    }

    public LoadingDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_dialog_loading, this);
        // Binding must come after inflation, because the bound views live in the inflated layout.
        ButterKnife.bind(this);
        styleManager.configureTextView(titleTextView, StyleKeys.POPUP_DESCRIPTION_TEXT_KEY);
        positiveButton.setOnClickListener(view -> {
            // With a null action a click on the button does nothing instead of failing.
            if (positiveAction != null) {
                positiveAction.onClick(view);
            }
        });
    }

    /**
     * Shows the caption and the button given so far
     */
    public void configure() {
        titleTextView.setText(LocalizationManager.localizedString(LOADING_KEY));
        // No key, no button: GONE also takes the button's space out of the vertical layout.
        if (TextUtils.isEmpty(positive)) {
            positiveButton.setVisibility(GONE);
        } else {
            styleManager.configureMaterialButton(positiveButton, LocalizationManager.localizedString(positive), StyleKeys.POPUP_BUTTON_KEY);
            positiveButton.setVisibility(VISIBLE);
        }
    }

    public int getIconResLottie() {
        return iconResLottie;
    }

    public void setIconResLottie(int iconResLottie) {
        this.iconResLottie = iconResLottie;
    }

    /** Localization key of the button's caption */
    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public View.OnClickListener getPositiveAction() {
        return positiveAction;
    }

    public void setPositiveAction(View.OnClickListener positiveAction) {
        this.positiveAction = positiveAction;
    }

    /* DialogView --------------------------------------------------------------------------------*/

    @Override
    public int getIconLottieResourceID() {
        return iconResLottie;
    }

    @Override
    public int getIconVectorResourceID() {
        // Only an animation can be set on this screen, so the other picto kinds always come back
        // as unused.
        return -1;
    }

    @Override
    public String getIconStaticPath() {
        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Override
    public boolean isLottie() {
        return iconResLottie != -1;
    }

    @Override
    public void notifyIsShown() {
    }
}
