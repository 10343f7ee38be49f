/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Parses ISO 8601 dates: yyyy-MM-dd or yyyyMMdd, then optionally 'T' HH[:]mm[[:]ss[.fraction]] and a
 * zone 'Z' or +hh[[:]mm] / -hh[[:]mm]. A date without time is midnight in the default time zone.
 */
package io.realm.internal.android;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ISO8601Utils {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public static Date parse(String date, ParsePosition pos) throws ParseException {
        int offset = pos.getIndex();
        try {
            int year = number(date, offset, offset += 4);
            offset = skip(date, offset, '-');
            int month = number(date, offset, offset += 2);
            offset = skip(date, offset, '-');
            int day = number(date, offset, offset += 2);
            // A date followed by anything other than 'T' ends the parse here as local midnight,
            // with pos left before the rest, so a date followed by Z gives local rather than UTC
            // midnight. Realm's class instead goes on to read a zone after a date-only value, and
            // throws on an unknown indicator.
            if (offset >= date.length() || date.charAt(offset) != 'T') {
                Calendar calendar = new GregorianCalendar(year, month - 1, day);
                calendar.setLenient(false);
                Date result = calendar.getTime();
                pos.setIndex(offset);
                return result;
            }
            int hour = number(date, offset += 1, offset += 2);
            offset = skip(date, offset, ':');
            int minutes = number(date, offset, offset += 2);
            offset = skip(date, offset, ':');
            int seconds = 0;
            int millis = 0;
            if (offset < date.length() && Character.isDigit(date.charAt(offset))) {
                // Any seconds value above 59 becomes 59 here, so 99 is accepted. Realm's class
                // lowers only 60 to 62 and lets a larger value fail the strict calendar check.
                seconds = Math.min(number(date, offset, offset += 2), 59);
                if (offset < date.length() && (date.charAt(offset) == '.' || date.charAt(offset) == ',')) {
                    int start = ++offset;
                    while (offset < date.length() && Character.isDigit(date.charAt(offset))) {
                        offset++;
                    }
                    String fraction = (date.substring(start, Math.min(offset, start + 3)) + "00").substring(0, 3);
                    millis = number(fraction, 0, 3);
                }
            }
            if (offset >= date.length()) throw new IllegalArgumentException("No time zone indicator");
            TimeZone zone;
            char indicator = date.charAt(offset);
            if (indicator == 'Z') {
                zone = UTC;
                offset++;
            } else if (indicator == '+' || indicator == '-') {
                int zoneHours = number(date, offset + 1, offset += 3);
                offset = skip(date, offset, ':');
                int zoneMinutes = 0;
                if (offset + 2 <= date.length() && Character.isDigit(date.charAt(offset))) {
                    zoneMinutes = number(date, offset, offset += 2);
                }
                int sign = indicator == '+' ? 1 : -1;
                zone = new SimpleTimeZone(sign * (zoneHours * 3600000 + zoneMinutes * 60000), "ISO8601");
            } else {
                throw new IllegalArgumentException("Invalid time zone indicator '" + indicator + "'");
            }
            Calendar calendar = new GregorianCalendar(zone);
            calendar.setLenient(false);
            calendar.clear();
            calendar.set(year, month - 1, day, hour, minutes, seconds);
            calendar.set(Calendar.MILLISECOND, millis);
            Date result = calendar.getTime();
            pos.setIndex(offset);
            return result;
        } catch (RuntimeException e) {
            ParseException failure = new ParseException("Failed to parse date [\"" + date + "\"]: " + e.getMessage(), pos.getIndex());
            failure.initCause(e);
            throw failure;
        }
    }

    private static int number(String value, int begin, int end) {
        if (end > value.length()) throw new IndexOutOfBoundsException("Unexpected end of \"" + value + "\"");
        for (int i = begin; i < end; i++) {
            if (!Character.isDigit(value.charAt(i))) {
                throw new NumberFormatException("Invalid number: " + value.substring(begin, end));
            }
        }
        return Integer.parseInt(value.substring(begin, end));
    }

    private static int skip(String value, int offset, char expected) {
        return offset < value.length() && value.charAt(offset) == expected ? offset + 1 : offset;
    }
}
