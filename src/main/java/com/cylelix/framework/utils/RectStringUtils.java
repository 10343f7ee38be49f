/*
 * Turns an android Rect into a brace-wrapped, comma-separated string and parses that form back,
 * with rectFromString as the inverse of stringFromRect.
 */
package com.cylelix.framework.utils;

import android.graphics.Rect;

public class RectStringUtils {

    public static String stringFromRect(Rect rect) {
        // Fields are written in top, left, bottom, right order, and rectFromString reads them back
        // in that order; top 1, left 2, bottom 3, right 4 gives "{1,2,3,4}".
        return "{"+rect.top+","+rect.left+","+rect.bottom+","+rect.right+"}";
    }

    public static Rect rectFromString(String str) {
        Rect result = null;
        // Nine characters, as in "{1,2,3,4}", is the shortest accepted form; shorter or null input
        // returns null, and a non-integer part makes parseInt throw.
        if (str!= null && str.length() >= 9) {
            // strip the surrounding braces
            String rectPositionString = str.substring(1, str.length()-1);
            String[] positions = rectPositionString.split(",");
            if (positions.length != 4) {
                return null;
            }
            result = new Rect();
            result.top = Integer.parseInt(positions[0]);
            result.left = Integer.parseInt(positions[1]);
            result.bottom = Integer.parseInt(positions[2]);
            result.right = Integer.parseInt(positions[3]);
        }
        return result;
    }
}
