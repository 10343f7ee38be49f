/*
 * Trims the strings in a map and replaces the &nbsp; entity with a real non-breaking space. Also
 * tests whether a string is a plain number after dropping spaces and "%%" and turning commas into
 * dots.
 */
package com.cylelix.framework.utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtils {

    private static final String NUMBER_REGEX = "[-+]?[0-9]+(\\.[0-9]+|[0-9]*)";
    private static final String NBSP_STR = "&nbsp;";
    private static final String NBSP_CHAR = "\u00A0"; // non-breaking space

    private static Pattern numberRegex = Pattern.compile(NUMBER_REGEX);

    /**
     * Changes the map in place and returns it. The keys are copied first, so the writes never
     * touch the live key set during iteration.
     */
    public static Map<String,Object> cleanMapStrings(Map<String,Object> map){
        final Set<String> keys = new HashSet<>(map.keySet());
        for(String key : keys){
            final Object object = map.get(key);
            if(object instanceof String){
                map.put(key, cleanedString((String)object));
            }
        }
        return map;
    }

    public static String cleanedString(String string){
        string = string.trim();
        string = StringUtils.stringByAddingNonBreakingSpaceCharacters(string);
        string = string.replace(NBSP_STR, NBSP_CHAR);
        return string;
    }

    private static String cleanedNumber(String value){
        value = value.replaceAll(" ", "");
        value = value.replaceAll(",", ".");
        value = value.replaceAll("%%", "");
        return value;
    }

    public static boolean isNumber(String number){
        String cleanedNumber = cleanedNumber(number);
        Matcher matcher = numberRegex.matcher(cleanedNumber);
        // find alone would accept a matching prefix, so the match must span the whole string: "1
        // 234,5" becomes "1234.5" and passes, while "12abc" matches only "12" and fails.
        return matcher.find() && (matcher.group().length() == cleanedNumber.length());
    }

}
