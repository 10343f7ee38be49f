/*
 * Base for settings rows holding a dropdown spinner and an action button. Subclasses fill
 * valueNames with labels and valueCodes with codes, may swap the two layout resources through the
 * setters, then call configureSpinner. That call builds the adapter, selects the starting item,
 * attaches the listener and hides the button.
 */
package com.cylelix.lom.settings.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSettingsSpinnerView extends AbstractSettingsView {
    protected List<String> valueCodes;
    protected List<String> valueNames;

    protected int spinnerLayout = R.layout.view_spinner;
    protected int itemLayout = R.layout.view_spinner_dropdown_item;

    @BindView(com.cylelix.tom5.acquadiparma.R.id.spinner)
    protected Spinner spinner;
    @BindView(com.cylelix.tom5.acquadiparma.R.id.button)
    protected Button actionButton;

    public AbstractSettingsSpinnerView(Context context) {
        super(context);
    }

    public AbstractSettingsSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSettingsSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        valueNames = new ArrayList<>();
        valueCodes = new ArrayList<>();

        // Every row inflates the same layout ids, so each instance gets fresh ids to keep several
        // rows in one hierarchy distinct.
        spinner.setId(View.generateViewId());
        actionButton.setId(View.generateViewId());
    }

    @Override
    protected void configureStyle(StyleManager styleManager) {
        super.configureStyle(styleManager);
    }

    public void configureSpinner(boolean defer, int startSelection, AdapterView.OnItemSelectedListener onItemSelectedListener){
        // The adapter holds valueNames itself, so items added to the list later need the adapter
        // to be notified.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), spinnerLayout, valueNames);
        adapter.setDropDownViewResource(itemLayout);
        spinner.setAdapter(adapter);
        // startSelection must be a valid index into valueNames.
        spinner.setSelection(startSelection);
        // With defer true, the listener is attached through the view's message queue instead of at
        // once, so it is not yet set when the selection above is applied.
        if (defer) {
            spinner.post(() -> spinner.setOnItemSelectedListener(onItemSelectedListener));
        } else {
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }

        // Exactly one value disables the spinner; zero or several values leave it enabled.
        if(valueCodes.size() == 1){
            spinner.setEnabled(false);
        }

        // The button is always hidden here, so text set through setButton stays invisible unless a
        // subclass shows it again.
        actionButton.setVisibility(View.GONE);
    }

    public void setSpinnerLayout(int spinnerLayout){
        this.spinnerLayout = spinnerLayout;
    }

    public void setItemLayout(int itemLayout){
        this.itemLayout = itemLayout;
    }

    public void setButton(String buttonTitle){
        actionButton.setText(buttonTitle);
    }

}
