/*
 * Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation), which can't be used here (the served 2.2.0 is built
 * on android.support); written for LOM from its callers.
 * A bottom bar: a row of items (icon, title as the title state says, badge), the current one in the accent colour.
 * Selecting an item (click or setCurrentItem) asks the listener first; it is told whether the item was already selected.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    private static final String TAG = "AHBottomNavigation";
    private static final int ICON_SIZE_DP = 24;
    private static final int BAR_HEIGHT_DP = 56;
    private static final int BADGE_MIN_SIZE_DP = 16;

    public enum TitleState {
        SHOW_WHEN_ACTIVE, SHOW_WHEN_ACTIVE_FORCE, ALWAYS_SHOW, ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        /** Returns whether the selection is accepted. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private final List<AHNotification> notifications = new ArrayList<>();

    private OnTabSelectedListener tabSelectedListener;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int currentItem = 0;
    private int defaultBackgroundColor = Color.WHITE;
    private int accentColor = Color.parseColor("#3F51B5");
    private int inactiveColor = Color.parseColor("#747474");
    private int notificationTextColor = Color.WHITE;
    private int notificationBackgroundColor = Color.parseColor("#F63D2B");
    private boolean forceTint = true;
    private boolean behaviorTranslationEnabled = true;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setMinimumHeight(dp(BAR_HEIGHT_DP));
        setBackgroundColor(defaultBackgroundColor);
    }

    // region items

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        notifications.add(new AHNotification());
        createItems();
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        for (AHBottomNavigationItem item : newItems) {
            items.add(item);
            notifications.add(new AHNotification());
        }
        createItems();
    }

    public void removeItemAtIndex(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifications.remove(index);
            createItems();
        }
    }

    public void removeAllItems() {
        items.clear();
        notifications.clear();
        createItems();
    }

    public AHBottomNavigationItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            Log.w(TAG, "The position is out of bounds of the items (" + items.size() + " elements)");
            return null;
        }
        return items.get(position);
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The view showing the item at that position, or null. */
    public View getViewAtPosition(int position) {
        return position >= 0 && position < itemViews.size() ? itemViews.get(position) : null;
    }

    // endregion

    // region selection

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            Log.w(TAG, "The position is out of bounds of the items (" + items.size() + " elements)");
            return;
        }
        if (position == currentItem) {
            if (useCallback && tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position, true);
            }
            updateItems();
            return;
        }
        if (useCallback && tabSelectedListener != null && !tabSelectedListener.onTabSelected(position, false)) {
            return;
        }
        currentItem = position;
        updateItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void removeOnTabSelectedListener() {
        this.tabSelectedListener = null;
    }

    // endregion

    // region notifications

    public void setNotification(String title, int itemPosition) {
        setNotification(AHNotification.justText(title), itemPosition);
    }

    public void setNotification(AHNotification notification, int itemPosition) {
        if (itemPosition < 0 || itemPosition > items.size() - 1) {
            throw new IndexOutOfBoundsException(String.format(
                    "The position (%d) is out of bounds of the items (%d elements)", itemPosition, items.size()));
        }
        notifications.set(itemPosition, notification == null ? new AHNotification() : notification);
        updateItems();
    }

    public AHNotification getNotification(int itemPosition) {
        return itemPosition >= 0 && itemPosition < notifications.size() ? notifications.get(itemPosition) : null;
    }

    public void setNotificationTextColor(int color) {
        notificationTextColor = color;
        updateItems();
    }

    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
        updateItems();
    }

    // endregion

    // region style

    public TitleState getTitleState() {
        return titleState;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState == null ? TitleState.SHOW_WHEN_ACTIVE : titleState;
        updateItems();
    }

    public int getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
        setBackgroundColor(defaultBackgroundColor);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        updateItems();
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        updateItems();
    }

    public boolean isForceTint() {
        return forceTint;
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        updateItems();
    }

    /** Hiding the bar on scroll is not done here; the setting is kept. */
    public boolean isBehaviorTranslationEnabled() {
        return behaviorTranslationEnabled;
    }

    public void setBehaviorTranslationEnabled(boolean behaviorTranslationEnabled) {
        this.behaviorTranslationEnabled = behaviorTranslationEnabled;
    }

    // endregion

    // region views

    private void createItems() {
        // No warning is logged for fewer than three or more than five items, unlike the library,
        // which logs one in each case.
        removeAllViews();
        itemViews.clear();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            AHBottomNavigationItem item = items.get(i);

            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setClickable(true);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });

            FrameLayout iconFrame = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            Drawable drawable = item.getDrawable(context);
            icon.setImageDrawable(drawable == null ? null : DrawableCompat.wrap(drawable.mutate()));
            iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP), Gravity.CENTER));

            TextView badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(BADGE_MIN_SIZE_DP));
            badge.setMinHeight(dp(BADGE_MIN_SIZE_DP));
            badge.setPadding(dp(4), 0, dp(4), 0);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            iconFrame.addView(badge, badgeParams);
            itemView.addView(iconFrame, new LayoutParams(dp(ICON_SIZE_DP + 2 * BADGE_MIN_SIZE_DP), dp(ICON_SIZE_DP + BADGE_MIN_SIZE_DP / 2)));

            TextView title = new TextView(context);
            title.setText(item.getTitle(context));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            itemView.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            itemView.setTag(new ItemHolder(icon, title, badge));
            addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            itemViews.add(itemView);
        }
        updateItems();
    }

    private void updateItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ItemHolder holder = (ItemHolder) itemView.getTag();
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;

            itemView.setSelected(selected);
            holder.icon.setSelected(selected);
            if (forceTint && holder.icon.getDrawable() != null) {
                DrawableCompat.setTintList(holder.icon.getDrawable(), ColorStateList.valueOf(color));
            } else if (holder.icon.getDrawable() != null) {
                DrawableCompat.setTintList(holder.icon.getDrawable(), null);
            }

            holder.title.setTextColor(color);
            boolean showTitle;
            switch (titleState) {
                case ALWAYS_SHOW:
                    showTitle = true;
                    break;
                case ALWAYS_HIDE:
                    showTitle = false;
                    break;
                // SHOW_WHEN_ACTIVE_FORCE and SHOW_WHEN_ACTIVE both end here, so inactive titles
                // are hidden whatever the item count; the library instead shows every title under
                // SHOW_WHEN_ACTIVE when there are exactly three items.
                default:
                    showTitle = selected;
                    break;
            }
            holder.title.setVisibility(showTitle && holder.title.length() > 0 ? VISIBLE : GONE);

            AHNotification notification = i < notifications.size() ? notifications.get(i) : null;
            if (notification == null || notification.isEmpty()) {
                holder.badge.setText(null);
                holder.badge.setVisibility(GONE);
            } else {
                holder.badge.setText(notification.getText());
                holder.badge.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : notificationTextColor);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(BADGE_MIN_SIZE_DP) / 2f);
                background.setColor(notification.getBackgroundColor() != 0 ? notification.getBackgroundColor() : notificationBackgroundColor);
                holder.badge.setBackground(background);
                holder.badge.setVisibility(VISIBLE);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static final class ItemHolder {
        final ImageView icon;
        final TextView title;
        final TextView badge;

        ItemHolder(ImageView icon, TextView title, TextView badge) {
            this.icon = icon;
            this.title = title;
            this.badge = badge;
        }
    }

    // endregion
}
