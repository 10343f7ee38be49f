/*
 * Extends the alert screen with a progress bar whose maximum is set to MAX_PROGRESS in the
 * constructor. configureStyle takes the bar's progress and track colors from the style manager.
 * setProgress clamps its input, so callers may pass any int.
 */
package com.cylelix.lom.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleKeys;
import com.cylelix.lom.views.AppCompatProgressBar;

import butterknife.BindView;

/**
 * A dialog screen following a task: title, message, a progress bar (0 to 100) and up to two buttons.
 */
public class ProgressDialogView extends AlertDialogView {

    public static final int MAX_PROGRESS = 100;

    @BindView(R.id.progressBar)
    public AppCompatProgressBar progressBar;

    public ProgressDialogView(Context context) {
        this(context, null);
    }

    public ProgressDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar.setMax(MAX_PROGRESS);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_dialog_progress;
    }

    @Override
    protected void configureStyle() {
        super.configureStyle();
        progressBar.setProgressColor(styleManager.colorForKey(StyleKeys.POPUP_PROGRESSBAR_PROGRESS_KEY));
        progressBar.setProgressBackgroundColor(styleManager.colorForKey(StyleKeys.POPUP_PROGRESSBAR_TRACK_KEY));
    }

    /**
     * Progress of the task, in percent
     */
    public int getProgress() {
        // Read back from the bar, so it is the value after clamping.
        return progressBar.getProgress();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100: for example, 150 becomes 100 and -5 becomes 0, so the bar never holds
        // a value outside its range.
        progressBar.setProgress(Math.max(0, Math.min(MAX_PROGRESS, progress)));
    }
}
