/*
 * Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation), which can't be used here (the served 2.2.0 is built
 * on android.support); written for LOM from its callers.
 * One item of the bar: a title and an icon (a drawable resource, possibly a state-list selector).
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class AHBottomNavigationItem {

    private String title;
    private int drawableRes;
    private Drawable drawable;

    public AHBottomNavigationItem(String title, int resource) {
        this.title = title;
        this.drawableRes = resource;
    }

    public AHBottomNavigationItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle(Context context) {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getDrawable(Context context) {
        if (drawableRes != 0) {
            return AppCompatResources.getDrawable(context, drawableRes);
        }
        return drawable;
    }

    public void setDrawable(int drawableRes) {
        this.drawableRes = drawableRes;
        this.drawable = null;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.drawableRes = 0;
    }
}
