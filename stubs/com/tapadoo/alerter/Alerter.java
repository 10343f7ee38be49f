/*
 * Stand-in for alerter (com.tapadoo.alerter), which is not served here; written for LOM from its callers.
 * A banner shown at the top of an activity's window, over its content: icon, title, text and buttons.
 * One banner at a time; it hides when clicked, when its duration is over, or on Alerter.hide().
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the banner's settings until show() builds the view, adds it on top of the activity's
 * decor view and keeps itself in a static weak reference, so that create and hide reach the banner
 * on screen. A delayed runnable on the main looper dismisses it once the duration is over. Unlike
 * the library, the banner is added and removed at once, with no slide-in or slide-out animation,
 * so onHide runs as soon as the view is removed.
 */
public final class Alerter {

    private static final long DEFAULT_DURATION = 3000L;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FF4081");

    private static WeakReference<Alerter> current = new WeakReference<>(null);

    private final WeakReference<Activity> activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ButtonDescription> buttons = new ArrayList<>();

    private CharSequence title;
    private CharSequence text;
    private Drawable icon;
    private int iconColorFilter = Color.WHITE;
    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private Typeface titleTypeface;
    private Typeface textTypeface;
    private long duration = DEFAULT_DURATION;
    private OnHideAlertListener onHideListener;

    private View alertView;
    private boolean hidden;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private static final class ButtonDescription {
        final CharSequence text;
        final int style;
        final View.OnClickListener listener;

        ButtonDescription(CharSequence text, int style, View.OnClickListener listener) {
            this.text = text;
            this.style = style;
            this.listener = listener;
        }
    }

    private Alerter(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** A new banner for the activity; the banner already shown, if any, is hidden. */
    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }
        hide();
        return new Alerter(activity);
    }

    /** Hides the banner shown, if any. */
    public static void hide() {
        Alerter alerter = current.get();
        if (alerter != null) {
            alerter.dismiss();
        }
    }

    public static boolean isShowing() {
        Alerter alerter = current.get();
        return alerter != null && alerter.alertView != null && !alerter.hidden;
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /** Tints the icon with this colour; 0 leaves the icon's own colours. */
    public Alerter setIconColorFilter(int color) {
        this.iconColorFilter = color;
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    public Alerter addButton(CharSequence text, int style, View.OnClickListener onClick) {
        buttons.add(new ButtonDescription(text, style, onClick));
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        this.onHideListener = listener;
        return this;
    }

    /** Shows the banner over the activity's content; returns it, or null if the activity is gone. */
    public View show() {
        Activity host = activity.get();
        if (host == null || host.isFinishing() || host.getWindow() == null) {
            return null;
        }
        ViewGroup decorView = (ViewGroup) host.getWindow().getDecorView();
        alertView = buildView(host);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decorView.addView(alertView, params);
        alertView.bringToFront();
        current = new WeakReference<>(this);
        if (duration > 0) {
            handler.postDelayed(hideRunnable, duration);
        }
        return alertView;
    }

    private View buildView(Activity host) {
        int padding = dp(host, 16);

        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.setPadding(padding, padding + statusBarHeight(host), padding, padding);
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (icon != null) {
            ImageView iconView = new ImageView(host);
            iconView.setImageDrawable(icon);
            if (iconColorFilter != 0) {
                iconView.setColorFilter(iconColorFilter, PorterDuff.Mode.SRC_IN);
            }
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(host, 32), dp(host, 32));
            iconParams.rightMargin = padding;
            root.addView(iconView, iconParams);
        }

        LinearLayout texts = new LinearLayout(host);
        texts.setOrientation(LinearLayout.VERTICAL);
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(host);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTypeface(titleTypeface != null ? titleTypeface : Typeface.DEFAULT_BOLD);
            texts.addView(titleView);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(host);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (textTypeface != null) {
                textView.setTypeface(textTypeface);
            }
            texts.addView(textView);
        }
        if (!buttons.isEmpty()) {
            LinearLayout buttonsRow = new LinearLayout(host);
            buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
            for (final ButtonDescription description : buttons) {
                Button button = new Button(new ContextThemeWrapper(host, description.style), null, 0, description.style);
                button.setText(description.text);
                button.setOnClickListener(description.listener);
                buttonsRow.addView(button);
            }
            texts.addView(buttonsRow);
        }
        return root;
    }

    private void dismiss() {
        if (hidden) {
            return;
        }
        hidden = true;
        handler.removeCallbacks(hideRunnable);
        if (alertView != null && alertView.getParent() instanceof ViewGroup) {
            ((ViewGroup) alertView.getParent()).removeView(alertView);
        }
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        if (alertView != null && onHideListener != null) {
            onHideListener.onHide();
        }
    }

    private static int dp(Activity activity, int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
