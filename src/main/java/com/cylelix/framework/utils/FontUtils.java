/*
 * Applies typefaces loaded from the app's assets to views and caches each one in a static map
 * keyed by the string the caller passed. Both methods return early for a null view or an empty
 * name, create the map on first use and load a font only when the cache misses. Only a TextView
 * receives the typeface, but the font is loaded and cached for other views too.
 */
package com.cylelix.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    private static Map<String, Typeface> FONT_CACHE;

    public static void setCustomFontFromAssets(Context context, View view, String fontName) {
        if ( view==null ) return;
        if ( TextUtils.isEmpty(fontName) ) return;

        if ( FONT_CACHE==null ) {
            FONT_CACHE = new HashMap<>();
        }

        Typeface customFont = FONT_CACHE.get(fontName);
        if ( customFont==null ) {
            // The name is resolved under the fonts/ folder, so "a.ttf" loads fonts/a.ttf; the
            // full-path method uses its key unchanged, and since both methods share one cache,
            // "a.ttf" and "fonts/a.ttf" become separate entries.
            customFont = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontName);
            FONT_CACHE.put(fontName, customFont);
        }

        if ( view instanceof TextView) {
            ((TextView)view).setTypeface(customFont);
        }
    }

    public static void setCustomFontFromAssetsWithFullPath(Context context, View view, String fullPath) {
        if ( view==null ) return;
        if ( TextUtils.isEmpty(fullPath) ) return;

        if ( FONT_CACHE==null ) {
            FONT_CACHE = new HashMap<>();
        }

        Typeface customFont = FONT_CACHE.get(fullPath);
        if ( customFont==null ) {
            customFont = Typeface.createFromAsset(context.getAssets(), fullPath);
            FONT_CACHE.put(fullPath, customFont);
        }

        if ( view instanceof TextView) {
            ((TextView)view).setTypeface(customFont);
        }
    }

}
