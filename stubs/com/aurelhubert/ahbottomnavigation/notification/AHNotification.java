/*
 * Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation), which can't be used here (the served 2.2.0 is built
 * on android.support); written for LOM from its callers.
 * A badge on an item: its text (none: no badge) and colours (0: the bar's defaults).
 */
package com.aurelhubert.ahbottomnavigation.notification;

import android.text.TextUtils;

public class AHNotification {

    private String text;
    private int textColor;
    private int backgroundColor;

    public AHNotification() {
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static AHNotification justText(String text) {
        return new Builder().setText(text).build();
    }

    public static class Builder {
        private String text;
        private int textColor;
        private int backgroundColor;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public AHNotification build() {
            AHNotification notification = new AHNotification();
            notification.text = text;
            notification.textColor = textColor;
            notification.backgroundColor = backgroundColor;
            return notification;
        }
    }
}
