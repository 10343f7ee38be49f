/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 * A received push, read from its payload (Pushwoosh keys: "title" message, "header", "i" small icon, "ci" large icon url,
 * "b" big picture url, "ibc" icon background colour, "s" sound, "vib" vibration, "l" link, "u" custom data: "userdata" of toJson).
 */
package com.pushwoosh.notification;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.pushwoosh.Pushwoosh;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    private final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data == null ? new Bundle() : new Bundle(data);
    }

    public String getMessage() {
        return data.getString("title");
    }

    public String getHeader() {
        return data.getString("header");
    }

    public String getTicker() {
        return getMessage();
    }

    public String getLargeIconUrl() {
        return data.getString("ci");
    }

    public String getBigPictureUrl() {
        return data.getString("b");
    }

    public String getSound() {
        return data.getString("s");
    }

    public boolean getVibration() {
        String vibration = data.getString("vib");
        return "1".equals(vibration) || "true".equalsIgnoreCase(vibration);
    }

    public String getLink() {
        return data.getString("l");
    }

    public Integer getIconBackgroundColor() {
        String color = data.getString("ibc");
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The drawable named by "i" in the application's resources, else the application's icon. */
    public int getSmallIcon() {
        Context context = Pushwoosh.applicationContext();
        if (context == null) {
            return android.R.drawable.ic_dialog_info;
        }
        String name = data.getString("i");
        if (!TextUtils.isEmpty(name)) {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.ic_dialog_info;
    }

    public Bundle toBundle() {
        return new Bundle(data);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (String key : data.keySet()) {
            try {
                Object value = data.get(key);
                json.put(key, value == null ? JSONObject.NULL : (value instanceof Bundle ? String.valueOf(value) : value));
                if (key.equals("u") && value instanceof String) {
                    // the custom data of the push, as the SDK gives it
                    json.put("userdata", new JSONObject((String) value));
                }
            } catch (JSONException e) {
                // a key that JSON can't hold is left out
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
