/*
 * Coerces loosely typed values into primitives, strings, dates and maps. When the input is null or
 * cannot be parsed, it returns a fallback such as 0, false, an empty string, null or an empty map.
 * Numeric converters return a matching boxed type directly and otherwise parse the value's
 * toString. Dates use one shared formatter in CET, guarded by synchronizing on it, and
 * humanReadableByteCount builds size text with localized captions from LocalizationManager.
 */
package com.cylelix.framework.utils;

import com.cylelix.lom.utils.localization.LocalizationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class ValuesUtils {
   public static SimpleDateFormat dateFormatter() {
        return dateFormatter;
    }

    /**
     * Shared by every caller; SimpleDateFormat is not thread-safe, which is why dateFromObject
     * synchronizes on it. The static block below sets the zone after this initializer runs.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        dateFormatter.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    public static double doubleFromObject(Object object) {
        double result = 0;
        if (object == null) {
            return result;
        } else if (object instanceof Double) {
            // Only an exact Double short-circuits; other types, Integer included, are parsed from
            // toString, and a parse failure leaves 0.
            return (Double)object;
        } else {
            try {
                result = Double.parseDouble(object.toString());
            } catch (Exception ex) {

            }
        }
        return result;
    }

    public static int integerFromObject(Object object) {
        int result = 0;
        if (object == null) {
            return result;
        } else if (object instanceof Integer) {
            return (Integer)object;
        } else {
            try {
                // Parsing through Double accepts decimal text and truncates toward zero, so "3.9"
                // gives 3 and "-3.9" gives -3.
                result = Double.valueOf(object.toString()).intValue();
            } catch (Exception ex) {

            }
        }
        return result;
    }

    public static float floatFromObject(Object object) {
        float result = 0;
        if (object == null) {
            return result;
        } else if (object instanceof Float) {
            return (Float)object;
        } else {
            try {
                result = Float.parseFloat(object.toString());
            } catch (Exception ex) {

            }
        }
        return result;
    }

    public static short shortFromObject(Object object) {
        short result = 0;
        if (object == null) {
            return result;
        } else if (object instanceof Short) {
            return (Short)object;
        } else {
            try {
                // Unlike the int path this parses directly, so "3.0" fails and yields 0.
                result = Short.parseShort(object.toString());
            } catch (Exception ex) {

            }
        }
        return result;
    }

    public static long longFromObject(Object object) {
        long result = 0;
        if (object == null) {
            return result;
        } else if (object instanceof Long) {
            return (Long)object;
        } else {
            try {
                result = Long.parseLong(object.toString());
            } catch (Exception ex) {
                try {
                    // Fallback for decimal text that parseLong rejects: "12.7" becomes 12.
                    result = Double.valueOf(object.toString()).longValue();
                } catch (Exception ignored) {

                }
            }
        }
        return result;
    }

    public static String stringFromObject(Object object) {
        if (object == null) {
            return "";
        } else if (object instanceof String) {
            return (String)object;
        } else {
            return object.toString();
        }
    }

    public static boolean booleanFromObject(Object object) {
        return booleanFromObject(object, false);
    }

    public static boolean booleanFromObject(Object object, boolean defaultValue) {
        if (object == null) {
            return defaultValue;
        } else if (object instanceof Boolean) {
            return (Boolean)object;
        } else if ((object instanceof Long) || (object instanceof Integer) || (object instanceof Short) || (object instanceof Double)) {
            // Numbers go through integerFromObject, which truncates, so a Double of 1.5 gives true
            // and 2 gives false.
            return (integerFromObject(object) == 1) ? true : false;
        } else if (object instanceof String) {
            // For strings only "1" and "true" in any case are true; "yes" or "0" is false.
            return (object.equals("1") || ((String)object).equalsIgnoreCase("true")) ? true : false;
        } else {
            try {
                return Boolean.parseBoolean(object.toString());
            } catch (Exception ex){
                return false;
            }
        }
    }

    public static Date dateFromObject(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Date) {
            return (Date)object;
        } else if (object instanceof Long) {
            return new Date((Long) object);
        } else {
            try {
                // Parsed as "yyyy-MM-dd HH:mm:ss" in CET; on failure the stack trace is printed
                // and null is returned.
                synchronized (dateFormatter) {
                    return dateFormatter.parse(object.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    public static Map<String, Object> mapFromObject (Object object) {
        if (object == null) {
            return new HashMap<String,Object>();
        } else if (object instanceof Map) {
            // The same map instance is returned without checking key or value types.
            return (Map<String,Object>)object;
        }
        return new HashMap<String,Object>();
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        String byteCaption = LocalizationManager.localizedString("globals.byte.caption");
        String lessThan1MBCaption = LocalizationManager.localizedString("globals.lessThan1MB.caption");
        int unit = si ? 1000 : 1024;
        // Any size below one unit returns the localized caption alone, with no number.
        if (bytes < unit) return lessThan1MBCaption;
        // exp is the largest power of the unit not above bytes and indexes the prefix string from
        // 1. For 1536 bytes with si false, exp is 1, the prefix is "Ki" and the result is "1.5 Ki"
        // plus the byte caption. The decimal separator follows the default locale.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %s", bytes / Math.pow(unit, exp), pre) + byteCaption;
    }
}
