/*
 * Stand-in for colorUtils (com.nicolasgoutaland.colorUtils), which is not served here; written for LOM from its callers.
 * Turns a represented colour into a colour int: a registered name (whose value may itself be a represented colour),
 * a hexadecimal value with or without '#'/"0x" (RGB, RGBA, RRGGBB, RRGGBBAA: alpha last, as in the style files),
 * rgb(r, g, b) / rgba(r, g, b, a), or an Android colour name ("red", "transparent"...).
 */
package com.nicolasgoutaland.colorUtils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Resolves a colour string by trying, in order, a registered name (exact key first, then any case,
 * following string values at most eight times), hex digits, rgb()/rgba() with channels clamped to
 * 0–255, and finally Color.parseColor on the lower-cased text, falling back to the caller's
 * default when all fail.
 */
public final class ColorUtils {

    private static final int MAX_NAME_INDIRECTIONS = 8;

    private static final Map<String, Object> REGISTERED_COLORS = new HashMap<>();

    private ColorUtils() {
    }

    /** Registers a named colour. */
    public static void registerColor(String name, int color) {
        if (name == null) {
            return;
        }
        synchronized (REGISTERED_COLORS) {
            REGISTERED_COLORS.put(name, color);
        }
    }

    /** Registers named colours; a value is a colour int or a represented colour (read when the name is used). */
    public static void registerColors(Map<String, ?> colors) {
        if (colors == null) {
            return;
        }
        synchronized (REGISTERED_COLORS) {
            for (Map.Entry<String, ?> entry : colors.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    REGISTERED_COLORS.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** The colour represented, or black if it can't be read. */
    public static int representedColor(String representedColor) {
        return representedColorWithDefault(representedColor, Color.BLACK);
    }

    /** The colour represented, or defaultColor if it can't be read. */
    public static int representedColorWithDefault(String representedColor, int defaultColor) {
        Integer color = parse(representedColor, MAX_NAME_INDIRECTIONS);
        return color == null ? defaultColor : color;
    }

    private static Integer parse(String value, int indirectionsLeft) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        Object registered = registeredValue(trimmed);
        if (registered instanceof Number) {
            return ((Number) registered).intValue();
        }
        if (registered != null && indirectionsLeft > 0) {
            String registeredText = String.valueOf(registered);
            if (!registeredText.equals(trimmed)) {
                Integer color = parse(registeredText, indirectionsLeft - 1);
                if (color != null) {
                    return color;
                }
            }
        }

        Integer hex = parseHex(trimmed);
        if (hex != null) {
            return hex;
        }
        Integer functional = parseFunctional(trimmed);
        if (functional != null) {
            return functional;
        }
        try {
            return Color.parseColor(trimmed.toLowerCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Object registeredValue(String name) {
        synchronized (REGISTERED_COLORS) {
            Object value = REGISTERED_COLORS.get(name);
            if (value != null) {
                return value;
            }
            for (Map.Entry<String, Object> entry : REGISTERED_COLORS.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private static Integer parseHex(String value) {
        String hex = value;
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (hex.isEmpty()) {
            return null;
        }
        for (int i = 0; i < hex.length(); i++) {
            if (Character.digit(hex.charAt(i), 16) < 0) {
                return null;
            }
        }
        switch (hex.length()) {
            case 3: // RGB
                return Color.argb(255, nibble(hex, 0), nibble(hex, 1), nibble(hex, 2));
            case 4: // RGBA
                return Color.argb(nibble(hex, 3), nibble(hex, 0), nibble(hex, 1), nibble(hex, 2));
            case 6: // RRGGBB
                return Color.argb(255, component(hex, 0), component(hex, 2), component(hex, 4));
            case 8: // RRGGBBAA
                return Color.argb(component(hex, 6), component(hex, 0), component(hex, 2), component(hex, 4));
            default:
                return null;
        }
    }

    private static int nibble(String hex, int index) {
        int digit = Character.digit(hex.charAt(index), 16);
        return digit * 16 + digit;
    }

    private static int component(String hex, int index) {
        return Integer.parseInt(hex.substring(index, index + 2), 16);
    }

    private static Integer parseFunctional(String value) {
        String lower = value.toLowerCase(Locale.US);
        boolean hasAlpha = lower.startsWith("rgba(");
        if (!(hasAlpha || lower.startsWith("rgb(")) || !lower.endsWith(")")) {
            return null;
        }
        String[] parts = TextUtils.split(lower.substring(lower.indexOf('(') + 1, lower.length() - 1), ",");
        if (parts.length != (hasAlpha ? 4 : 3)) {
            return null;
        }
        try {
            int red = clamp(Math.round(Float.parseFloat(parts[0].trim())));
            int green = clamp(Math.round(Float.parseFloat(parts[1].trim())));
            int blue = clamp(Math.round(Float.parseFloat(parts[2].trim())));
            int alpha = 255;
            if (hasAlpha) {
                float a = Float.parseFloat(parts[3].trim());
                // An alpha of at most 1 is a fraction and is scaled by 255, so "rgba(0, 0, 0,
                // 0.5)" gives round(127.5) = 128, while a larger value is used as it stands.
                alpha = clamp(Math.round(a <= 1f ? a * 255f : a));
            }
            return Color.argb(alpha, red, green, blue);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
