/*
 * Base for settings rows that show a text value next to the title, styled with the same key as
 * other settings values.
 */
package com.cylelix.lom.settings.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.tom5.acquadiparma.R;

import java.util.Locale;

public abstract class AbstractSettingsValueView extends AbstractSettingsView {

    @BindView(R.id.value)
    protected TextView valueTextView;

    public AbstractSettingsValueView(Context context) {
        super(context);
    }

    public AbstractSettingsValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSettingsValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void configureStyle(StyleManager styleManager) {
        super.configureStyle(styleManager);

        styleManager.configureTextView(valueTextView, "settings.items.value.text");
    }

    /**
     * The text is upper-cased with the default locale, e.g. "on" becomes "ON", while under a
     * Turkish locale "i" becomes "İ". A null value throws NullPointerException.
     */
    public void setValue(String value) {
        valueTextView.setText(value.toUpperCase(Locale.getDefault()));
    }
}
