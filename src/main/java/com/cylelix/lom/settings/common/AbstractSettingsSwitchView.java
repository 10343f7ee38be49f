/*
 * Base for settings rows with a toggle switch and an optional subtitle. configureStyle styles the
 * subtitle only when the layout has one and tints the switch with the default and selected
 * colours. Subclasses assign checkedListener, and setChecked changes the state without notifying
 * it.
 */
package com.cylelix.lom.settings.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.tom5.acquadiparma.R;

import javax.annotation.Nullable;

public abstract class AbstractSettingsSwitchView extends AbstractSettingsView {

    @BindView(com.cylelix.lom.R.id.switch_view)
    public SwitchCompat switchView;

    /**
     * Bound optionally: layouts without this id leave the field null.
     */
    @BindView(R.id.subtitle)
    @Nullable
    protected TextView subtitleTextView;

    protected CompoundButton.OnCheckedChangeListener checkedListener;

    public AbstractSettingsSwitchView(Context context) {
        super(context);
    }

    public AbstractSettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSettingsSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void configureStyle(StyleManager styleManager) {
        super.configureStyle(styleManager);

        if (subtitleTextView != null) {
            styleManager.configureTextView(subtitleTextView, "settings.items.value.text");
        }

        DrawableUtils.tintSwitchCompat(
                switchView,
                styleManager.colorForKey("settings.items.switch.default"),
                styleManager.colorForKey("settings.items.switch.selected")
        );

    }

    /**
     * The listener is detached during the change, so a programmatic change never reaches it. If
     * checkedListener is still null, the switch is left with no listener at all.
     */
    public void setChecked(boolean checked){
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(checkedListener);
    }
}
