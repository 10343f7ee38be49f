/*
 * Static string helpers for joining paths, putting non-breaking spaces before punctuation,
 * decoding XML and HTML character references, formatting millisecond durations and turning camel
 * case into lowercase underscore form. The lookup tables are private static maps filled once by
 * the static initializer at the bottom of the class, and no method writes to them afterwards, so
 * callers need no setup step. stringByCleaningHTMLEntities walks four of those maps in the order
 * held by replacementRules, while stringByEscapingXMLControlCharacters reads only mapXMLEscaping
 * and stringByAddingNonBreakingSpaceCharacters reads only nbspReplacementRules. underscore builds
 * on splitByCharacterTypeCamelCase and the private splitByCharacterType, and
 * removeLineSeparatorFromString delegates to removeCharacterFromString. Null and empty input is
 * handled differently per method: some return null, some return "", and some throw.
 */
package com.cylelix.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and no method keeps per-call state outside its locals, so the class is
 * used only through its static methods; the map fields it reads are non-null only once the static
 * block at the end has run, which the JVM guarantees before any outside call gets in.
 */
public class StringUtils {


    //region String extras

    public static String concatFirstLetter(String name, String extraPrefix){
        // Appends only the first character of extraPrefix, never the whole prefix; e.g. name
        // "report" with extraPrefix "Draft" gives "reportD". A null or empty prefix skips the
        // append and returns name as it came in, which also keeps substring(0,1) from being called
        // on an empty string.
        if ( !TextUtils.isEmpty(extraPrefix) ){
            // The += rebinds the local parameter only; the caller's String object is not changed
            // and only the returned value carries the extra letter.
            name += extraPrefix.substring(0,1);
        }
        return name;
    }

    /**
     * Always inserts File.separator between the two parts, which is "/" on Android, then lets
     * removeMultipleSlashes collapse the doubled slash that appears when basePath already ends
     * with one or path already starts with one; e.g. "data/" and "img.png" join to "data//img.png"
     * and come back as "data/img.png".
     */
    public static String appendPaths(String basePath, String path)
    {
        return removeMultipleSlashes(basePath + File.separator + path);
    }

    public static String removeMultipleSlashes(String path)
    {
        // collapses "//" into "/", except right after an "http:" or "https:" scheme
        // ex : http://www.site.example/folder/

        return path.replaceAll("(?<!(http:|https:))//","/");
    }

    //endregion

    //region XML/HTML

    /**
     * Replace various regular space with a non breaking space
     */
    static private Map<String, String> nbspReplacementRules;
    public static String stringByAddingNonBreakingSpaceCharacters(String data){
        // TextUtils.isEmpty covers both null and "", so the replace calls in the loop always run
        // on a real string.
        if(TextUtils.isEmpty(data)) return "";
        for( String key : nbspReplacementRules.keySet() ){
            String value = nbspReplacementRules.get(key);
            data = data.replace(key, value);
        }
        return data;
    }

    /**
     * The five XML entity names mapped to the character each stands for; only
     * stringByEscapingXMLControlCharacters reads it, and it is not one of the maps in
     * replacementRules.
     */
    private static Map<String, String> mapXMLEscaping;
    /**
     * Named HTML entities such as "&eacute;" mapped to their characters; it holds no entry for
     * amp, lt, gt, quot or apos, which exist only in mapXMLEscaping.
     */
    private static Map<String, String> mapHTMLEntities;
    /**
     * Decimal numeric references such as "&#233;" mapped to the character with that code point;
     * keys carry no leading zeros.
     */
    private static Map<String, String> mapDecHTMLEntities;
    /**
     * Hexadecimal references such as "&#xE9;" for the same code points as the decimal map, written
     * with uppercase digits.
     */
    private static Map<String, String> mapHexaHTMLEntities;
    /**
     * Literal text rewrites that are not character references; applied after all entity decoding.
     */
    private static Map<String, String> mapCustomReplacements;

    /**
     * Holds the four maps in the order stringByCleaningHTMLEntities applies them; the order is set
     * by the add calls at the end of the static block and decides which decoded text later maps
     * still see.
     */
    private static List<Map<String, String>> replacementRules;

    /**
     * Turns each of the five XML entities back into its literal character, e.g. "a &lt; b" becomes
     * "a < b". data must not be null, because the StringBuilder constructor throws
     * NullPointerException for it.
     */
    public static String stringByEscapingXMLControlCharacters(String data){
        // A StringBuilder lets each match be replaced in place instead of building a new String
        // for every occurrence.
        StringBuilder localString = new StringBuilder(data);
        for( String key : mapXMLEscaping.keySet() ){
            String value = mapXMLEscaping.get(key);
            // index restarts at 0 for each key, so every key gets its own full pass over the text.
            int index = 0;
            // After a replacement the next search starts at the same index rather than after the
            // inserted character, so that character is examined again together with the text after
            // it; e.g. "&amp;amp;" becomes "&amp;" and then "&" during the pass for the &amp; key.
            // The loop ends because each replacement shortens the text by at least three
            // characters.
            while( (index = localString.indexOf(key, index)) != -1 ){
                localString.replace(index, index + key.length(), value);
            }
        }
        return localString.toString();
    }

    /**
     * Decodes numeric and named HTML character references and then applies the custom tag rewrite,
     * walking the maps in replacementRules order: decimal, hexadecimal, named, custom. The named
     * forms of &amp;, &lt;, &gt;, &quot; and &apos; are in none of those maps, so they pass
     * through unchanged here, while "&#38;" or "&#x3C;" are decoded. data must not be null.
     */
    public static String stringByCleaningHTMLEntities(String data){
        StringBuilder localString = new StringBuilder(data);
        // Because the list is walked in order, text produced by an earlier map is seen by the
        // later ones: "&#38;nbsp;" becomes "&nbsp;" in the decimal pass and then U+00A0 in the
        // named pass, and "&#60;/&#62;" becomes "</>" and then "<autoClose/>".
        for( Map<String, String> mapRules : replacementRules ){
            // Every key of every map triggers its own scan of the whole text, so the work grows
            // with the hundreds of keys times the text length even when the text holds no '&'.
            for( String key : mapRules.keySet() ){
                String value = mapRules.get(key);
                int index = 0;
                // Matching is exact and case-sensitive: "&#xE9;" is decoded but "&#xe9;" is not,
                // and "&#0233;" with a leading zero stays as written because the decimal keys have
                // none.
                while( (index = localString.indexOf(key, index)) != -1 ){
                    // The next search resumes at the replaced position, so the inserted value is
                    // examined again. The loop still ends: every entity replacement shortens the
                    // text, and the one lengthening rule inserts "<autoClose/>", which contains no
                    // "</>" for the next search to find at the same spot.
                    localString.replace(index, index + key.length(), value);
                }
            }
        }
        return localString.toString();
    }
    //endregion

    //region Miscellaneous

    public static String sqlCleanedString(String originalString){
        // this method returns the cleaned string valid for SQL
        // NB : only simple quotes (') needs to be cleaned !
        return originalString.replaceAll("'", "''");
    }


    /**
     * duration is read as milliseconds, given the 1000-based divisors, and whole seconds are kept
     * by integer division. Minutes are not zero-padded and hours appear only when at least one
     * full hour is present; e.g. 65000 gives "1:05" and 3725000 gives "1:2:05". An int holds at
     * most about 596 hours of milliseconds.
     */
    public static String getTimeStringFromDuration(int duration){

        // gets the hours
        int hours = duration / (1000 * 60 * 60);
        // hoursRemain keeps the milliseconds left after the whole hours; e.g. 3725000 % 3600000 =
        // 125000.
        int hoursRemain = duration % (1000 * 60 * 60);

        // gets the minutes
        int minutes = hoursRemain / (1000 * 60);
        // Continuing the example, 125000 / 60000 gives 2 minutes and minutesRemain = 125000 %
        // 60000 = 5000, which becomes 5 seconds below.
        int minutesRemain = hoursRemain % (1000 * 60);

        // gets the seconds
        int seconds = minutesRemain / 1000;

        // Seconds below 10 get a leading "0" so 5 seconds prints as "05"; the leftover
        // milliseconds are dropped, so 59999 still prints "0:59".
        if (seconds < 10) {
            // With no full hour the hours field and its colon are left out entirely, so 0 prints
            // as "0:00" and 5000 as "0:05".
            return (hours > 0 ? hours + ":" : "") + minutes + ":" + "0" + seconds;
        }
        else {
            // Two-digit seconds need no padding; e.g. 754000 gives minutes 12 and seconds 34, so
            // "12:34".
            return (hours > 0 ? hours + ":" : "") + minutes + ":" + seconds;
        }

    }

    /**
     * The result always has the same length as the input, since each occurrence becomes a space
     * instead of being dropped; e.g. "a,b,c" with ',' gives "a b c".
     */
    public static String removeCharacterFromString(String toRemove, char character)
    {
        // null is returned as null instead of reaching String.replace, which would throw.
        if (toRemove == null)
        {
            return null;
        }
        // the character is replaced by a space
        return toRemove.replace(character, ' ');
    }


    /**
     * Only carriage returns are touched; '\n' stays in place, so "a\r\nb" becomes "a \nb" and a
     * plain "a\nb" comes back unchanged.
     */
    public static String removeLineSeparatorFromString(String stringWithLineSeparator)
    {
        // Same null result as removeCharacterFromString would give; the early return only skips
        // the call.
        if (stringWithLineSeparator == null)
        {
            return null;
        }
        return removeCharacterFromString(stringWithLineSeparator,'\r');
    }

    /**
     * Splits the text into camel-case tokens, joins them with "_" and lowercases the result; e.g.
     * "userId" gives "user_Id" and then "user_id", and "HTMLParser" gives "html_parser".
     */
    public static String underscore(String value) {
        // TextUtils.join puts "_" only between tokens, so a single-token string such as "name"
        // gets no underscore. Non-letter tokens are kept too: "file2Name" splits into "file", "2",
        // "Name" and ends as "file_2_name".
        value = TextUtils.join("_", StringUtils.splitByCharacterTypeCamelCase(value));
        // toLowerCase() without an argument uses the device's default locale, so letters such as
        // 'I' follow that locale's lowercase rules.
        value = value.toLowerCase();
        return value;
    }

    /**
     * Cuts wherever the character category changes but keeps an uppercase letter attached to the
     * lowercase run that follows it; e.g. "fooBar" gives ["foo", "Bar"]. null gives null and ""
     * gives an empty array.
     */
    public static String[] splitByCharacterTypeCamelCase(String str) {
        return splitByCharacterType(str, true);
    }

    /**
     * Builds tokens as ranges [tokenStart, i) over the char array, closing one each time
     * Character.getType changes between neighbours; with camelCase set, an uppercase-to-lowercase
     * change is cut one character earlier.
     */
    private static String[] splitByCharacterType(String str, boolean camelCase) {
        // null in, null out; no array is created.
        if (str == null) {
            return null;
        } else {
            int len = str.length();
            // Empty input returns an empty array rather than one empty token, which also keeps
            // c[0] below from being read on an empty array.
            if (len == 0) {
                return new String[0];
            } else {
                // Characters are typed one UTF-16 char at a time; both halves of a surrogate pair
                // have the SURROGATE category, so they stay together in one token.
                char[] c = str.toCharArray();
                ArrayList list = new ArrayList();
                int tokenStart = 0;
                // The first char fixes the category of the first token, and the loop compares
                // every later char against the running currentType.
                int currentType = Character.getType(c[tokenStart]);

                for(int i = tokenStart + 1; i < c.length; ++i) {
                    int type = Character.getType(c[i]);
                    // Neighbours of the same category extend the current token; nothing is cut
                    // until the category changes.
                    if(type != currentType) {
                        // getType returns 1 for Character.UPPERCASE_LETTER and 2 for
                        // Character.LOWERCASE_LETTER, so this branch fires on an
                        // uppercase-to-lowercase step. The last uppercase letter moves into the
                        // new token: for "HTMLParser", at 'a' (index 5) "HTML" is cut and 'P' at
                        // index 4 starts "Parser".
                        if(camelCase && type == 2 && currentType == 1) {
                            // i - 1 is the index of the last uppercase letter of the run.
                            int newTokenStart = i - 1;
                            // When that letter already starts the current token, as in "Foo" or
                            // "fooBar" after the cut at 'B', no empty token is emitted and the
                            // token simply carries on with the lowercase letters.
                            if(newTokenStart != tokenStart) {
                                list.add(new String(c, tokenStart, newTokenStart - tokenStart));
                                tokenStart = newTokenStart;
                            }
                        } else {
                            // Any other change, such as letter to digit or letter to space, closes
                            // the token at i; e.g. "a b" yields "a", " " and "b", so underscore
                            // turns it into "a_ _b".
                            list.add(new String(c, tokenStart, i - tokenStart));
                            tokenStart = i;
                        }

                        // currentType is updated in both branches, so after an
                        // uppercase-to-lowercase step the token goes on as a lowercase run.
                        currentType = type;
                    }
                }

                // The last token is never closed inside the loop and is added here, so non-empty
                // input always yields at least one element; "ABC" yields just ["ABC"].
                list.add(new String(c, tokenStart, c.length - tokenStart));
                // The raw ArrayList needs this cast; passing an array of exactly list.size() lets
                // toArray fill and return that same array.
                return (String[]) list.toArray(new String[list.size()]);
            }
        }
    }

    /**
     * Returns "" rather than null for null or empty text. Only the first char is uppercased, using
     * the default locale, and the rest is kept as is, so "hELLO" becomes "HELLO" and "élan"
     * becomes "Élan".
     */
    public static String capitalizeFirstLetter(String text){
        if( TextUtils.isEmpty(text) ) return "";
        // substring(1, length) is "" for a one-character text, so "a" gives "A".
        return text.substring(0,1).toUpperCase(Locale.getDefault()) + text.substring(1,text.length());
    }

    public static boolean isEmptyOrNullOrStringNull(String text){
        // True for null, "" or exactly the four letters "null"; the comparison is case-sensitive,
        // so "NULL" or " null" give false. isEmpty runs first, so equals is only reached on a
        // non-null string.
        return TextUtils.isEmpty(text) || text.equals("null");
    }

    /**
     * Returns null, not "", for null or empty input, which differs from capitalizeFirstLetter.
     */
    public static String removeExtension(String fileName) {
        if( TextUtils.isEmpty(fileName) ) return null;
        // lastIndexOf cuts at the final dot only, so "archive.tar.gz" gives "archive.tar".
        int dotIndex = fileName.lastIndexOf(".");
        // A name with no dot at all is returned unchanged.
        if( dotIndex == -1 ) return fileName;
        // A leading dot gives index 0, so ".profile" becomes "".
        return fileName.substring(0, dotIndex);
    }

    /**
     * Drops the final char; e.g. "items," gives "items" and a one-character string gives "".
     */
    public static String removeLastCharacter(String text) {
        // null and "" both return null, which also keeps substring from getting an end index of
        // -1.
        if( TextUtils.isEmpty(text) ) return null;
        return text.substring(0, text.length() - 1);
    }

    //endregion

    //region HTML conversions
    static {
        // Runs once when the class is initialized, which the JVM completes before any outside call
        // to a static method, so every map field is filled by the time a method reads it.
        // nbspReplacementRules pairs an ordinary space next to a punctuation mark with the same
        // pair using U+00A0.
        nbspReplacementRules = new HashMap<>();
        nbspReplacementRules.put(" ?","\u00A0?");
        nbspReplacementRules.put(" !","\u00A0!");
        nbspReplacementRules.put(" :","\u00A0:");
        // For « the space follows the mark and for » it precedes it, the side where the quoted
        // text sits.
        nbspReplacementRules.put("\u00AB ","\u00AB\u00A0");
        nbspReplacementRules.put(" \u00BB","\u00A0\u00BB");
        nbspReplacementRules.put(" ;","\u00A0;");

        // Keys are full entities including the trailing ';', so a bare "&lt" without it is left as
        // written.
        mapXMLEscaping = new HashMap<>();
        mapXMLEscaping.put("&quot;","\"");
        mapXMLEscaping.put("&amp;","&");
        mapXMLEscaping.put("&apos;","'");
        mapXMLEscaping.put("&lt;","<");
        mapXMLEscaping.put("&gt;",">");

        // Named entity keys mapped to their code points, covering the Latin-1 range, some Latin
        // Extended letters, Greek letters and several symbol blocks. Keys are case-sensitive, so
        // "&Agrave;" and "&agrave;" are separate entries with separate results.
        mapHTMLEntities = new HashMap<>();
        // &nbsp; decodes to U+00A0 rather than an ordinary space, so the decoded text keeps the
        // non-breaking space.
        mapHTMLEntities.put("&nbsp;","\u00A0");
        mapHTMLEntities.put("&iexcl;","\u00A1");
        mapHTMLEntities.put("&cent;","\u00A2");
        mapHTMLEntities.put("&pound;","\u00A3");
        mapHTMLEntities.put("&curren;","\u00A4");
        mapHTMLEntities.put("&yen;","\u00A5");
        mapHTMLEntities.put("&brvbar;","\u00A6");
        mapHTMLEntities.put("&sect;","\u00A7");
        mapHTMLEntities.put("&uml;","\u00A8");
        mapHTMLEntities.put("&copy;","\u00A9");
        mapHTMLEntities.put("&ordf;","\u00AA");
        mapHTMLEntities.put("&laquo;","\u00AB");
        mapHTMLEntities.put("&not;","\u00AC");
        mapHTMLEntities.put("&shy;","\u00AD");
        mapHTMLEntities.put("&reg;","\u00AE");
        mapHTMLEntities.put("&macr;","\u00AF");
        mapHTMLEntities.put("&deg;","\u00B0");
        mapHTMLEntities.put("&plusmn;","\u00B1");
        mapHTMLEntities.put("&sup2;","\u00B2");
        mapHTMLEntities.put("&sup3;","\u00B3");
        mapHTMLEntities.put("&acute;","\u00B4");
        mapHTMLEntities.put("&micro;","\u00B5");

        mapHTMLEntities.put("&para;","\u00B6");
        mapHTMLEntities.put("&middot;","\u00B7");
        mapHTMLEntities.put("&cedil;","\u00B8");
        mapHTMLEntities.put("&sup1;","\u00B9");
        mapHTMLEntities.put("&ordm;","\u00BA");
        mapHTMLEntities.put("&raquo;","\u00BB");
        mapHTMLEntities.put("&frac14;","\u00BC");
        mapHTMLEntities.put("&frac12;","\u00BD");
        mapHTMLEntities.put("&frac34;","\u00BE");
        mapHTMLEntities.put("&iquest;","\u00BF");
        mapHTMLEntities.put("&Agrave;","\u00C0");
        mapHTMLEntities.put("&Aacute;","\u00C1");
        mapHTMLEntities.put("&Acirc;","\u00C2");
        mapHTMLEntities.put("&Atilde;","\u00C3");
        mapHTMLEntities.put("&Auml;","\u00C4");
        mapHTMLEntities.put("&Aring;","\u00C5");
        mapHTMLEntities.put("&AElig;","\u00C6");
        mapHTMLEntities.put("&Ccedil;","\u00C7");
        mapHTMLEntities.put("&Egrave;","\u00C8");
        mapHTMLEntities.put("&Eacute;","\u00C9");
        mapHTMLEntities.put("&Ecirc;","\u00CA");
        mapHTMLEntities.put("&Euml;","\u00CB");
        mapHTMLEntities.put("&Igrave;","\u00CC");
        mapHTMLEntities.put("&Iacute;","\u00CD");
        mapHTMLEntities.put("&Icirc;","\u00CE");
        mapHTMLEntities.put("&Iuml;","\u00CF");
        mapHTMLEntities.put("&ETH;","\u00D0");
        mapHTMLEntities.put("&Ntilde;","\u00D1");
        mapHTMLEntities.put("&Ograve;","\u00D2");
        mapHTMLEntities.put("&Oacute;","\u00D3");
        mapHTMLEntities.put("&Ocirc;","\u00D4");
        mapHTMLEntities.put("&Otilde;","\u00D5");
        mapHTMLEntities.put("&Ouml;","\u00D6");
        mapHTMLEntities.put("&times;","\u00D7");
        mapHTMLEntities.put("&Oslash;","\u00D8");
        mapHTMLEntities.put("&Ugrave;","\u00D9");
        mapHTMLEntities.put("&Uacute;","\u00DA");
        mapHTMLEntities.put("&Ucirc;","\u00DB");
        mapHTMLEntities.put("&Uuml;","\u00DC");
        mapHTMLEntities.put("&Yacute;","\u00DD");
        mapHTMLEntities.put("&THORN;","\u00DE");
        mapHTMLEntities.put("&szlig;","\u00DF");
        mapHTMLEntities.put("&agrave;","\u00E0");
        mapHTMLEntities.put("&aacute;","\u00E1");
        mapHTMLEntities.put("&acirc;","\u00E2");

        mapHTMLEntities.put("&atilde;","\u00E3");
        mapHTMLEntities.put("&auml;","\u00E4");
        mapHTMLEntities.put("&aring;","\u00E5");
        mapHTMLEntities.put("&aelig;","\u00E6");
        mapHTMLEntities.put("&ccedil;","\u00E7");
        mapHTMLEntities.put("&egrave;","\u00E8");
        mapHTMLEntities.put("&eacute;","\u00E9");
        mapHTMLEntities.put("&ecirc;","\u00EA");
        mapHTMLEntities.put("&euml;","\u00EB");
        mapHTMLEntities.put("&igrave;","\u00EC");
        mapHTMLEntities.put("&iacute;","\u00ED");
        mapHTMLEntities.put("&icirc;","\u00EE");
        mapHTMLEntities.put("&iuml;","\u00EF");
        mapHTMLEntities.put("&eth;","\u00F0");
        mapHTMLEntities.put("&ntilde;","\u00F1");
        mapHTMLEntities.put("&ograve;","\u00F2");
        mapHTMLEntities.put("&oacute;","\u00F3");
        mapHTMLEntities.put("&ocirc;","\u00F4");
        mapHTMLEntities.put("&otilde;","\u00F5");
        mapHTMLEntities.put("&ouml;","\u00F6");
        mapHTMLEntities.put("&divide;","\u00F7");
        mapHTMLEntities.put("&oslash;","\u00F8");
        mapHTMLEntities.put("&ugrave;","\u00F9");

        mapHTMLEntities.put("&uacute;","\u00FA");
        mapHTMLEntities.put("&ucirc;","\u00FB");
        mapHTMLEntities.put("&uuml;","\u00FC");
        mapHTMLEntities.put("&yacute;","\u00FD");
        mapHTMLEntities.put("&thorn;","\u00FE");
        mapHTMLEntities.put("&yuml;","\u00FF");
        mapHTMLEntities.put("&OElig;","\u0152");
        mapHTMLEntities.put("&oelig;","\u0153");
        mapHTMLEntities.put("&Scaron;","\u0160");
        mapHTMLEntities.put("&scaron;","\u0161");
        mapHTMLEntities.put("&Yuml;","\u0178");
        mapHTMLEntities.put("&fnof;","\u0192");
        mapHTMLEntities.put("&circ;","\u02C6");
        mapHTMLEntities.put("&tilde;","\u02DC");

        // Uppercase and lowercase Greek names such as "&Delta;" and "&delta;" are separate keys
        // because indexOf matching is case-sensitive.
        mapHTMLEntities.put("&Alpha;","\u0391");
        mapHTMLEntities.put("&Beta;","\u0392");
        mapHTMLEntities.put("&Gamma;","\u0393");
        mapHTMLEntities.put("&Delta;","\u0394");
        mapHTMLEntities.put("&Epsilon;","\u0395");
        mapHTMLEntities.put("&Zeta;","\u0396");
        mapHTMLEntities.put("&Eta;","\u0397");
        mapHTMLEntities.put("&Theta;","\u0398");
        mapHTMLEntities.put("&Iota;","\u0399");
        mapHTMLEntities.put("&Kappa;","\u039A");
        mapHTMLEntities.put("&Lambda;","\u039B");
        mapHTMLEntities.put("&Mu;","\u039C");
        mapHTMLEntities.put("&Nu;","\u039D");
        mapHTMLEntities.put("&Xi;","\u039E");
        mapHTMLEntities.put("&Omicron;","\u039F");
        mapHTMLEntities.put("&Pi;","\u03A0");
        mapHTMLEntities.put("&Rho;","\u03A1");
        mapHTMLEntities.put("&Sigma;","\u03A3");
        mapHTMLEntities.put("&Tau;","\u03A4");
        mapHTMLEntities.put("&Upsilon;","\u03A5");
        mapHTMLEntities.put("&Phi;","\u03A6");
        mapHTMLEntities.put("&Chi;","\u03A7");
        mapHTMLEntities.put("&Psi;","\u03A8");
        mapHTMLEntities.put("&Omega;","\u03A9");
        mapHTMLEntities.put("&alpha;","\u03B1");
        mapHTMLEntities.put("&beta;","\u03B2");
        mapHTMLEntities.put("&gamma;","\u03B3");
        mapHTMLEntities.put("&delta;","\u03B4");
        mapHTMLEntities.put("&epsilon;","\u03B5");
        mapHTMLEntities.put("&zeta;","\u03B6");

        mapHTMLEntities.put("&eta;","\u03B7");
        mapHTMLEntities.put("&theta;","\u03B8");
        mapHTMLEntities.put("&iota;","\u03B9");
        mapHTMLEntities.put("&kappa;","\u03BA");
        mapHTMLEntities.put("&lambda;","\u03BB");
        mapHTMLEntities.put("&mu;","\u03BC");
        mapHTMLEntities.put("&nu;","\u03BD");
        mapHTMLEntities.put("&xi;","\u03BE");
        mapHTMLEntities.put("&omicron;","\u03BF");
        mapHTMLEntities.put("&pi;","\u03C0");
        mapHTMLEntities.put("&rho;","\u03C1");
        // Because every key ends with ';', "&sigma;" cannot match inside "&sigmaf;", so the order
        // in which these two entries are tried has no effect.
        mapHTMLEntities.put("&sigmaf;","\u03C2");
        mapHTMLEntities.put("&sigma;","\u03C3");
        mapHTMLEntities.put("&tau;","\u03C4");
        mapHTMLEntities.put("&upsilon;","\u03C5");
        mapHTMLEntities.put("&phi;","\u03C6");
        mapHTMLEntities.put("&chi;","\u03C7");
        mapHTMLEntities.put("&psi;","\u03C8");
        mapHTMLEntities.put("&omega;","\u03C9");
        mapHTMLEntities.put("&thetasym;","\u03D1");
        mapHTMLEntities.put("&upsih;","\u03D2");
        mapHTMLEntities.put("&piv;","\u03D6");
        mapHTMLEntities.put("&ensp;","\u2002");

        mapHTMLEntities.put("&emsp;","\u2003");
        mapHTMLEntities.put("&thinsp;","\u2009");
        mapHTMLEntities.put("&zwnj;","\u200C");
        mapHTMLEntities.put("&zwj;","\u200D");
        mapHTMLEntities.put("&lrm;","\u200E");
        mapHTMLEntities.put("&rlm;","\u200F");
        mapHTMLEntities.put("&ndash;","\u2013");
        mapHTMLEntities.put("&mdash;","\u2014");
        mapHTMLEntities.put("&lsquo;","\u2018");
        mapHTMLEntities.put("&rsquo;","\u2019");
        mapHTMLEntities.put("&sbquo;","\u201A");
        mapHTMLEntities.put("&ldquo;","\u201C");
        mapHTMLEntities.put("&rdquo;","\u201D");
        mapHTMLEntities.put("&bdquo;","\u201E");
        mapHTMLEntities.put("&dagger;","\u2020");
        mapHTMLEntities.put("&Dagger;","\u2021");
        mapHTMLEntities.put("&bull;","\u2022");
        mapHTMLEntities.put("&hellip;","\u2026");
        mapHTMLEntities.put("&permil;","\u2030");
        mapHTMLEntities.put("&prime;","\u2032");
        mapHTMLEntities.put("&Prime;","\u2033");
        mapHTMLEntities.put("&lsaquo;","\u2039");
        mapHTMLEntities.put("&rsaquo;","\u203A");
        mapHTMLEntities.put("&oline;","\u203E");
        mapHTMLEntities.put("&frasl;","\u2044");
        mapHTMLEntities.put("&euro;","\u20AC");
        mapHTMLEntities.put("&image;","\u2111");

        mapHTMLEntities.put("&weierp;","\u2118");
        mapHTMLEntities.put("&real;","\u211C");
        mapHTMLEntities.put("&trade;","\u2122");
        mapHTMLEntities.put("&alefsym;","\u2135");
        mapHTMLEntities.put("&larr;","\u2190");
        mapHTMLEntities.put("&uarr;","\u2191");
        mapHTMLEntities.put("&rarr;","\u2192");
        mapHTMLEntities.put("&darr;","\u2193");
        mapHTMLEntities.put("&harr;","\u2194");
        mapHTMLEntities.put("&crarr;","\u21B5");
        mapHTMLEntities.put("&lArr;","\u21D0");
        mapHTMLEntities.put("&uArr;","\u21D1");
        mapHTMLEntities.put("&rArr;","\u21D2");
        mapHTMLEntities.put("&dArr;","\u21D3");
        mapHTMLEntities.put("&hArr;","\u21D4");
        mapHTMLEntities.put("&forall;","\u2200");
        mapHTMLEntities.put("&part;","\u2202");
        mapHTMLEntities.put("&exist;","\u2203");
        mapHTMLEntities.put("&empty;","\u2205");
        mapHTMLEntities.put("&nabla;","\u2207");
        mapHTMLEntities.put("&isin;","\u2208");
        mapHTMLEntities.put("&notin;","\u2209");
        mapHTMLEntities.put("&ni;","\u220B");
        mapHTMLEntities.put("&prod;","\u220F");
        mapHTMLEntities.put("&sum;","\u2211");
        mapHTMLEntities.put("&minus;","\u2212");
        mapHTMLEntities.put("&lowast;","\u2217");
        mapHTMLEntities.put("&radic;","\u221A");
        mapHTMLEntities.put("&prop;","\u221D");
        mapHTMLEntities.put("&infin;","\u221E");
        mapHTMLEntities.put("&ang;","\u2220");
        mapHTMLEntities.put("&and;","\u2227");
        mapHTMLEntities.put("&or;","\u2228");
        mapHTMLEntities.put("&cap;","\u2229");

        mapHTMLEntities.put("&cup;","\u222A");
        mapHTMLEntities.put("&int;","\u222B");
        mapHTMLEntities.put("&there4;","\u2234");
        mapHTMLEntities.put("&sim;","\u223C");
        mapHTMLEntities.put("&cong;","\u2245");
        mapHTMLEntities.put("&asymp;","\u2248");
        mapHTMLEntities.put("&ne;","\u2260");
        mapHTMLEntities.put("&equiv;","\u2261");
        mapHTMLEntities.put("&le;","\u2264");
        mapHTMLEntities.put("&ge;","\u2265");
        mapHTMLEntities.put("&sub;","\u2282");
        mapHTMLEntities.put("&sup;","\u2283");
        mapHTMLEntities.put("&nsub;","\u2284");
        mapHTMLEntities.put("&sube;","\u2286");
        mapHTMLEntities.put("&supe;","\u2287");
        mapHTMLEntities.put("&oplus;","\u2295");
        mapHTMLEntities.put("&otimes;","\u2297");
        mapHTMLEntities.put("&perp;","\u22A5");
        mapHTMLEntities.put("&sdot;","\u22C5");
        mapHTMLEntities.put("&vellip;","\u22EE");
        mapHTMLEntities.put("&lceil;","\u2308");

        mapHTMLEntities.put("&rceil;","\u2309");
        mapHTMLEntities.put("&lfloor;","\u230A");
        mapHTMLEntities.put("&rfloor;","\u230B");
        mapHTMLEntities.put("&lang;","\u2329");
        mapHTMLEntities.put("&rang;","\u232A");
        mapHTMLEntities.put("&loz;","\u25CA");
        mapHTMLEntities.put("&spades;","\u2660");
        mapHTMLEntities.put("&clubs;","\u2663");
        mapHTMLEntities.put("&hearts;","\u2665");
        mapHTMLEntities.put("&diams;","\u2666");

        // Decimal references from &#32; through &#255; map to the character with that same code
        // point, followed by a chosen set above 255. References below 32, such as "&#10;", have no
        // entry and stay as written.
        mapDecHTMLEntities = new HashMap<>();
        mapDecHTMLEntities.put("&#32;"," ");
        mapDecHTMLEntities.put("&#33;","!");
        mapDecHTMLEntities.put("&#34;","\"");
        mapDecHTMLEntities.put("&#35;","#");
        mapDecHTMLEntities.put("&#36;","$");
        mapDecHTMLEntities.put("&#37;","%");
        // &#38; decodes to '&', and since this map is walked first, that '&' can start a named
        // entity the later named pass decodes.
        mapDecHTMLEntities.put("&#38;","&");
        mapDecHTMLEntities.put("&#39;","'");
        mapDecHTMLEntities.put("&#40;","(");
        mapDecHTMLEntities.put("&#41;",")");
        mapDecHTMLEntities.put("&#42;","*");
        mapDecHTMLEntities.put("&#43;","+");
        mapDecHTMLEntities.put("&#44;",",");
        mapDecHTMLEntities.put("&#45;","-");
        mapDecHTMLEntities.put("&#46;",".");
        mapDecHTMLEntities.put("&#47;","/");
        mapDecHTMLEntities.put("&#48;","0");
        mapDecHTMLEntities.put("&#49;","1");
        mapDecHTMLEntities.put("&#50;","2");
        mapDecHTMLEntities.put("&#51;","3");
        mapDecHTMLEntities.put("&#52;","4");
        mapDecHTMLEntities.put("&#53;","5");
        mapDecHTMLEntities.put("&#54;","6");
        mapDecHTMLEntities.put("&#55;","7");

        mapDecHTMLEntities.put("&#56;","8");
        mapDecHTMLEntities.put("&#57;","9");
        mapDecHTMLEntities.put("&#58;",":");
        mapDecHTMLEntities.put("&#59;",";");
        mapDecHTMLEntities.put("&#60;","<");
        mapDecHTMLEntities.put("&#61;","=");
        mapDecHTMLEntities.put("&#62;",">");
        mapDecHTMLEntities.put("&#63;","?");
        mapDecHTMLEntities.put("&#64;","@");
        mapDecHTMLEntities.put("&#65;","A");
        mapDecHTMLEntities.put("&#66;","B");
        mapDecHTMLEntities.put("&#67;","C");
        mapDecHTMLEntities.put("&#68;","D");
        mapDecHTMLEntities.put("&#69;","E");
        mapDecHTMLEntities.put("&#70;","F");
        mapDecHTMLEntities.put("&#71;","G");
        mapDecHTMLEntities.put("&#72;","H");
        mapDecHTMLEntities.put("&#73;","I");
        mapDecHTMLEntities.put("&#74;","J");
        mapDecHTMLEntities.put("&#75;","K");
        mapDecHTMLEntities.put("&#76;","L");
        mapDecHTMLEntities.put("&#77;","M");
        mapDecHTMLEntities.put("&#78;","N");
        mapDecHTMLEntities.put("&#79;","O");
        mapDecHTMLEntities.put("&#80;","P");

        mapDecHTMLEntities.put("&#81;","Q");
        mapDecHTMLEntities.put("&#82;","R");
        mapDecHTMLEntities.put("&#83;","S");
        mapDecHTMLEntities.put("&#84;","T");
        mapDecHTMLEntities.put("&#85;","U");
        mapDecHTMLEntities.put("&#86;","V");
        mapDecHTMLEntities.put("&#87;","W");
        mapDecHTMLEntities.put("&#88;","X");
        mapDecHTMLEntities.put("&#89;","Y");
        mapDecHTMLEntities.put("&#90;","Z");
        mapDecHTMLEntities.put("&#91;","[");
        mapDecHTMLEntities.put("&#92;","\\");
        mapDecHTMLEntities.put("&#93;","]");
        mapDecHTMLEntities.put("&#94;","^");
        mapDecHTMLEntities.put("&#95;","_");
        mapDecHTMLEntities.put("&#96;","`");
        mapDecHTMLEntities.put("&#97;","a");
        mapDecHTMLEntities.put("&#98;","b");
        mapDecHTMLEntities.put("&#99;","c");
        mapDecHTMLEntities.put("&#100;","d");
        mapDecHTMLEntities.put("&#101;","e");
        mapDecHTMLEntities.put("&#102;","f");
        mapDecHTMLEntities.put("&#103;","g");

        mapDecHTMLEntities.put("&#104;","h");
        mapDecHTMLEntities.put("&#105;","i");
        mapDecHTMLEntities.put("&#106;","j");
        mapDecHTMLEntities.put("&#107;","k");
        mapDecHTMLEntities.put("&#108;","l");
        mapDecHTMLEntities.put("&#109;","m");
        mapDecHTMLEntities.put("&#110;","n");
        mapDecHTMLEntities.put("&#111;","o");
        mapDecHTMLEntities.put("&#112;","p");
        mapDecHTMLEntities.put("&#113;","q");
        mapDecHTMLEntities.put("&#114;","r");
        mapDecHTMLEntities.put("&#115;","s");
        mapDecHTMLEntities.put("&#116;","t");
        mapDecHTMLEntities.put("&#117;","u");
        mapDecHTMLEntities.put("&#118;","v");
        mapDecHTMLEntities.put("&#119;","w");
        mapDecHTMLEntities.put("&#120;","x");
        mapDecHTMLEntities.put("&#121;","y");
        mapDecHTMLEntities.put("&#122;","z");
        mapDecHTMLEntities.put("&#123;","{");
        mapDecHTMLEntities.put("&#124;","|");
        mapDecHTMLEntities.put("&#125;","}");
        mapDecHTMLEntities.put("&#126;","~");
        // From &#127; through &#159; each reference maps to the control code point with the same
        // number.
        mapDecHTMLEntities.put("&#127;","\u007F");
        mapDecHTMLEntities.put("&#128;","\u0080");
        mapDecHTMLEntities.put("&#129;","\u0081");

        mapDecHTMLEntities.put("&#130;","\u0082");
        mapDecHTMLEntities.put("&#131;","\u0083");
        mapDecHTMLEntities.put("&#132;","\u0084");
        mapDecHTMLEntities.put("&#133;","\u0085");
        mapDecHTMLEntities.put("&#134;","\u0086");
        mapDecHTMLEntities.put("&#135;","\u0087");
        mapDecHTMLEntities.put("&#136;","\u0088");
        mapDecHTMLEntities.put("&#137;","\u0089");
        mapDecHTMLEntities.put("&#138;","\u008A");
        mapDecHTMLEntities.put("&#139;","\u008B");
        mapDecHTMLEntities.put("&#140;","\u008C");
        mapDecHTMLEntities.put("&#141;","\u008D");
        mapDecHTMLEntities.put("&#142;","\u008E");
        mapDecHTMLEntities.put("&#143;","\u008F");
        mapDecHTMLEntities.put("&#144;","\u0090");
        mapDecHTMLEntities.put("&#145;","\u0091");
        mapDecHTMLEntities.put("&#146;","\u0092");
        mapDecHTMLEntities.put("&#147;","\u0093");
        mapDecHTMLEntities.put("&#148;","\u0094");
        mapDecHTMLEntities.put("&#149;","\u0095");
        mapDecHTMLEntities.put("&#150;","\u0096");
        mapDecHTMLEntities.put("&#151;","\u0097");
        mapDecHTMLEntities.put("&#152;","\u0098");

        mapDecHTMLEntities.put("&#153;","\u0099");
        mapDecHTMLEntities.put("&#154;","\u009A");
        mapDecHTMLEntities.put("&#155;","\u009B");
        mapDecHTMLEntities.put("&#156;","\u009C");
        mapDecHTMLEntities.put("&#157;","\u009D");
        mapDecHTMLEntities.put("&#158;","\u009E");
        mapDecHTMLEntities.put("&#159;","\u009F");
        mapDecHTMLEntities.put("&#160;","\u00A0");
        mapDecHTMLEntities.put("&#161;","\u00A1");
        mapDecHTMLEntities.put("&#162;","\u00A2");
        mapDecHTMLEntities.put("&#163;","\u00A3");
        mapDecHTMLEntities.put("&#164;","\u00A4");
        mapDecHTMLEntities.put("&#165;","\u00A5");
        mapDecHTMLEntities.put("&#166;","\u00A6");
        mapDecHTMLEntities.put("&#167;","\u00A7");
        mapDecHTMLEntities.put("&#168;","\u00A8");
        mapDecHTMLEntities.put("&#169;","\u00A9");
        mapDecHTMLEntities.put("&#170;","\u00AA");

        mapDecHTMLEntities.put("&#171;","\u00AB");
        mapDecHTMLEntities.put("&#172;","\u00AC");
        mapDecHTMLEntities.put("&#173;","\u00AD");
        mapDecHTMLEntities.put("&#174;","\u00AE");
        mapDecHTMLEntities.put("&#175;","\u00AF");
        mapDecHTMLEntities.put("&#176;","\u00B0");
        mapDecHTMLEntities.put("&#177;","\u00B1");
        mapDecHTMLEntities.put("&#178;","\u00B2");
        mapDecHTMLEntities.put("&#179;","\u00B3");
        mapDecHTMLEntities.put("&#180;","\u00B4");
        mapDecHTMLEntities.put("&#181;","\u00B5");
        mapDecHTMLEntities.put("&#182;","\u00B6");
        mapDecHTMLEntities.put("&#183;","\u00B7");
        mapDecHTMLEntities.put("&#184;","\u00B8");
        mapDecHTMLEntities.put("&#185;","\u00B9");
        mapDecHTMLEntities.put("&#186;","\u00BA");
        mapDecHTMLEntities.put("&#187;","\u00BB");
        mapDecHTMLEntities.put("&#188;","\u00BC");
        mapDecHTMLEntities.put("&#189;","\u00BD");
        mapDecHTMLEntities.put("&#190;","\u00BE");
        mapDecHTMLEntities.put("&#191;","\u00BF");

        mapDecHTMLEntities.put("&#192;","\u00C0");
        mapDecHTMLEntities.put("&#193;","\u00C1");
        mapDecHTMLEntities.put("&#194;","\u00C2");
        mapDecHTMLEntities.put("&#195;","\u00C3");
        mapDecHTMLEntities.put("&#196;","\u00C4");
        mapDecHTMLEntities.put("&#197;","\u00C5");
        mapDecHTMLEntities.put("&#198;","\u00C6");
        mapDecHTMLEntities.put("&#199;","\u00C7");
        mapDecHTMLEntities.put("&#200;","\u00C8");
        mapDecHTMLEntities.put("&#201;","\u00C9");
        mapDecHTMLEntities.put("&#202;","\u00CA");
        mapDecHTMLEntities.put("&#203;","\u00CB");
        mapDecHTMLEntities.put("&#204;","\u00CC");
        mapDecHTMLEntities.put("&#205;","\u00CD");
        mapDecHTMLEntities.put("&#206;","\u00CE");
        mapDecHTMLEntities.put("&#207;","\u00CF");
        mapDecHTMLEntities.put("&#208;","\u00D0");

        mapDecHTMLEntities.put("&#209;","\u00D1");
        mapDecHTMLEntities.put("&#210;","\u00D2");
        mapDecHTMLEntities.put("&#211;","\u00D3");
        mapDecHTMLEntities.put("&#212;","\u00D4");
        mapDecHTMLEntities.put("&#213;","\u00D5");
        mapDecHTMLEntities.put("&#214;","\u00D6");
        mapDecHTMLEntities.put("&#215;","\u00D7");
        mapDecHTMLEntities.put("&#216;","\u00D8");
        mapDecHTMLEntities.put("&#217;","\u00D9");
        mapDecHTMLEntities.put("&#218;","\u00DA");
        mapDecHTMLEntities.put("&#219;","\u00DB");
        mapDecHTMLEntities.put("&#220;","\u00DC");
        mapDecHTMLEntities.put("&#221;","\u00DD");
        mapDecHTMLEntities.put("&#222;","\u00DE");
        mapDecHTMLEntities.put("&#223;","\u00DF");
        mapDecHTMLEntities.put("&#224;","\u00E0");
        mapDecHTMLEntities.put("&#225;","\u00E1");

        mapDecHTMLEntities.put("&#226;","\u00E2");
        mapDecHTMLEntities.put("&#227;","\u00E3");
        mapDecHTMLEntities.put("&#228;","\u00E4");
        mapDecHTMLEntities.put("&#229;","\u00E5");
        mapDecHTMLEntities.put("&#230;","\u00E6");
        mapDecHTMLEntities.put("&#231;","\u00E7");
        mapDecHTMLEntities.put("&#232;","\u00E8");
        mapDecHTMLEntities.put("&#233;","\u00E9");
        mapDecHTMLEntities.put("&#234;","\u00EA");
        mapDecHTMLEntities.put("&#235;","\u00EB");
        mapDecHTMLEntities.put("&#236;","\u00EC");
        mapDecHTMLEntities.put("&#237;","\u00ED");
        mapDecHTMLEntities.put("&#238;","\u00EE");
        mapDecHTMLEntities.put("&#239;","\u00EF");
        mapDecHTMLEntities.put("&#240;","\u00F0");
        mapDecHTMLEntities.put("&#241;","\u00F1");
        mapDecHTMLEntities.put("&#242;","\u00F2");
        mapDecHTMLEntities.put("&#243;","\u00F3");
        mapDecHTMLEntities.put("&#244;","\u00F4");
        mapDecHTMLEntities.put("&#245;","\u00F5");
        mapDecHTMLEntities.put("&#246;","\u00F6");
        mapDecHTMLEntities.put("&#247;","\u00F7");
        mapDecHTMLEntities.put("&#248;","\u00F8");
        mapDecHTMLEntities.put("&#249;","\u00F9");
        mapDecHTMLEntities.put("&#250;","\u00FA");
        mapDecHTMLEntities.put("&#251;","\u00FB");
        mapDecHTMLEntities.put("&#252;","\u00FC");
        mapDecHTMLEntities.put("&#253;","\u00FD");
        mapDecHTMLEntities.put("&#254;","\u00FE");
        mapDecHTMLEntities.put("&#255;","\u00FF");

        // Above 255 only the listed code points decode; for example "&#8364;" and "&#8211;" are
        // absent here although mapHTMLEntities decodes "&euro;" and "&ndash;".
        mapDecHTMLEntities.put("&#402;","\u0192");
        mapDecHTMLEntities.put("&#913;","\u0391");
        mapDecHTMLEntities.put("&#914;","\u0392");
        mapDecHTMLEntities.put("&#915;","\u0393");
        mapDecHTMLEntities.put("&#916;","\u0394");
        mapDecHTMLEntities.put("&#917;","\u0395");
        mapDecHTMLEntities.put("&#918;","\u0396");
        mapDecHTMLEntities.put("&#919;","\u0397");
        mapDecHTMLEntities.put("&#920;","\u0398");
        mapDecHTMLEntities.put("&#921;","\u0399");
        mapDecHTMLEntities.put("&#922;","\u039A");
        mapDecHTMLEntities.put("&#923;","\u039B");
        mapDecHTMLEntities.put("&#924;","\u039C");
        mapDecHTMLEntities.put("&#925;","\u039D");
        mapDecHTMLEntities.put("&#926;","\u039E");
        mapDecHTMLEntities.put("&#927;","\u039F");
        mapDecHTMLEntities.put("&#928;","\u03A0");
        mapDecHTMLEntities.put("&#929;","\u03A1");
        mapDecHTMLEntities.put("&#931;","\u03A3");

        mapDecHTMLEntities.put("&#932;","\u03A4");
        mapDecHTMLEntities.put("&#933;","\u03A5");
        mapDecHTMLEntities.put("&#934;","\u03A6");
        mapDecHTMLEntities.put("&#935;","\u03A7");
        mapDecHTMLEntities.put("&#936;","\u03A8");
        mapDecHTMLEntities.put("&#937;","\u03A9");
        mapDecHTMLEntities.put("&#945;","\u03B1");
        mapDecHTMLEntities.put("&#946;","\u03B2");
        mapDecHTMLEntities.put("&#947;","\u03B3");
        mapDecHTMLEntities.put("&#948;","\u03B4");
        mapDecHTMLEntities.put("&#949;","\u03B5");
        mapDecHTMLEntities.put("&#950;","\u03B6");
        mapDecHTMLEntities.put("&#951;","\u03B7");
        mapDecHTMLEntities.put("&#952;","\u03B8");
        mapDecHTMLEntities.put("&#953;","\u03B9");
        mapDecHTMLEntities.put("&#954;","\u03BA");
        mapDecHTMLEntities.put("&#955;","\u03BB");
        mapDecHTMLEntities.put("&#956;","\u03BC");
        mapDecHTMLEntities.put("&#957;","\u03BD");
        mapDecHTMLEntities.put("&#958;","\u03BE");
        mapDecHTMLEntities.put("&#959;","\u03BF");
        mapDecHTMLEntities.put("&#960;","\u03C0");

        mapDecHTMLEntities.put("&#961;","\u03C1");
        mapDecHTMLEntities.put("&#962;","\u03C2");
        mapDecHTMLEntities.put("&#963;","\u03C3");
        mapDecHTMLEntities.put("&#964;","\u03C4");
        mapDecHTMLEntities.put("&#965;","\u03C5");
        mapDecHTMLEntities.put("&#966;","\u03C6");
        mapDecHTMLEntities.put("&#967;","\u03C7");
        mapDecHTMLEntities.put("&#968;","\u03C8");
        mapDecHTMLEntities.put("&#969;","\u03C9");
        mapDecHTMLEntities.put("&#977;","\u03D1");
        mapDecHTMLEntities.put("&#978;","\u03D2");
        mapDecHTMLEntities.put("&#982;","\u03D6");
        mapDecHTMLEntities.put("&#8226;","\u2022");
        mapDecHTMLEntities.put("&#8230;","\u2026");
        mapDecHTMLEntities.put("&#8242;","\u2032");
        mapDecHTMLEntities.put("&#8243;","\u2033");
        mapDecHTMLEntities.put("&#8254;","\u203E");
        mapDecHTMLEntities.put("&#8260;","\u2044");
        mapDecHTMLEntities.put("&#8472;","\u2118");
        mapDecHTMLEntities.put("&#8465;","\u2111");

        mapDecHTMLEntities.put("&#8476;","\u211C");
        mapDecHTMLEntities.put("&#8482;","\u2122");
        mapDecHTMLEntities.put("&#8501;","\u2135");
        mapDecHTMLEntities.put("&#8592;","\u2190");
        mapDecHTMLEntities.put("&#8593;","\u2191");
        mapDecHTMLEntities.put("&#8594;","\u2192");
        mapDecHTMLEntities.put("&#8595;","\u2193");
        mapDecHTMLEntities.put("&#8596;","\u2194");
        mapDecHTMLEntities.put("&#8629;","\u21B5");
        mapDecHTMLEntities.put("&#8656;","\u21D0");
        mapDecHTMLEntities.put("&#8657;","\u21D1");
        mapDecHTMLEntities.put("&#8658;","\u21D2");
        mapDecHTMLEntities.put("&#8659;","\u21D3");
        mapDecHTMLEntities.put("&#8660;","\u21D4");
        mapDecHTMLEntities.put("&#8704;","\u2200");
        mapDecHTMLEntities.put("&#8706;","\u2202");
        mapDecHTMLEntities.put("&#8707;","\u2203");
        mapDecHTMLEntities.put("&#8709;","\u2205");
        mapDecHTMLEntities.put("&#8711;","\u2207");
        mapDecHTMLEntities.put("&#8712;","\u2208");
        mapDecHTMLEntities.put("&#8713;","\u2209");
        mapDecHTMLEntities.put("&#8715;","\u220B");
        mapDecHTMLEntities.put("&#8719;","\u220F");
        mapDecHTMLEntities.put("&#8721;","\u2211");
        mapDecHTMLEntities.put("&#8722;","\u2212");
        mapDecHTMLEntities.put("&#8727;","\u2217");
        mapDecHTMLEntities.put("&#8730;","\u221A");
        mapDecHTMLEntities.put("&#8733;","\u221D");
        mapDecHTMLEntities.put("&#8734;","\u221E");
        mapDecHTMLEntities.put("&#8736;","\u2220");
        mapDecHTMLEntities.put("&#8743;","\u2227");
        mapDecHTMLEntities.put("&#8744;","\u2228");
        mapDecHTMLEntities.put("&#8745;","\u2229");
        mapDecHTMLEntities.put("&#8746;","\u222A");

        mapDecHTMLEntities.put("&#8747;","\u222B");
        mapDecHTMLEntities.put("&#8756;","\u2234");
        mapDecHTMLEntities.put("&#8764;","\u223C");
        mapDecHTMLEntities.put("&#8773;","\u2245");
        mapDecHTMLEntities.put("&#8776;","\u2248");
        mapDecHTMLEntities.put("&#8800;","\u2260");
        mapDecHTMLEntities.put("&#8801;","\u2261");
        mapDecHTMLEntities.put("&#8804;","\u2264");
        mapDecHTMLEntities.put("&#8805;","\u2265");
        mapDecHTMLEntities.put("&#8834;","\u2282");
        mapDecHTMLEntities.put("&#8835;","\u2283");
        mapDecHTMLEntities.put("&#8836;","\u2284");
        mapDecHTMLEntities.put("&#8838;","\u2286");
        mapDecHTMLEntities.put("&#8839;","\u2287");
        mapDecHTMLEntities.put("&#8853;","\u2295");
        mapDecHTMLEntities.put("&#8855;","\u2297");
        mapDecHTMLEntities.put("&#8869;","\u22A5");
        mapDecHTMLEntities.put("&#8901;","\u22C5");
        mapDecHTMLEntities.put("&#8968;","\u2308");
        mapDecHTMLEntities.put("&#8969;","\u2309");
        mapDecHTMLEntities.put("&#8970;","\u230A");
        mapDecHTMLEntities.put("&#8971;","\u230B");
        mapDecHTMLEntities.put("&#9001;","\u2329");
        mapDecHTMLEntities.put("&#9002;","\u232A");
        mapDecHTMLEntities.put("&#9674;","\u25CA");
        mapDecHTMLEntities.put("&#9824;","\u2660");
        mapDecHTMLEntities.put("&#9827;","\u2663");
        mapDecHTMLEntities.put("&#9829;","\u2665");
        mapDecHTMLEntities.put("&#9830;","\u2666");

        // Hexadecimal forms of the same code points as the decimal map, with uppercase digits and
        // no leading zeros; "&#x41;" gives "A" but "&#x041;" or "&#xe9;" stay as written.
        mapHexaHTMLEntities = new HashMap<>();
        mapHexaHTMLEntities.put("&#x20;"," ");
        mapHexaHTMLEntities.put("&#x21;","!");
        mapHexaHTMLEntities.put("&#x22;","\"");
        mapHexaHTMLEntities.put("&#x23;","#");
        mapHexaHTMLEntities.put("&#x24;","$");
        mapHexaHTMLEntities.put("&#x25;","%");
        mapHexaHTMLEntities.put("&#x26;","&");
        mapHexaHTMLEntities.put("&#x27;","'");
        mapHexaHTMLEntities.put("&#x28;","(");
        mapHexaHTMLEntities.put("&#x29;",")");
        mapHexaHTMLEntities.put("&#x2A;","*");
        mapHexaHTMLEntities.put("&#x2B;","+");
        mapHexaHTMLEntities.put("&#x2C;",",");
        mapHexaHTMLEntities.put("&#x2D;","-");
        mapHexaHTMLEntities.put("&#x2E;",".");
        mapHexaHTMLEntities.put("&#x2F;","/");
        mapHexaHTMLEntities.put("&#x30;","0");
        mapHexaHTMLEntities.put("&#x31;","1");
        mapHexaHTMLEntities.put("&#x32;","2");

        mapHexaHTMLEntities.put("&#x33;","3");
        mapHexaHTMLEntities.put("&#x34;","4");
        mapHexaHTMLEntities.put("&#x35;","5");
        mapHexaHTMLEntities.put("&#x36;","6");
        mapHexaHTMLEntities.put("&#x37;","7");
        mapHexaHTMLEntities.put("&#x38;","8");
        mapHexaHTMLEntities.put("&#x39;","9");
        mapHexaHTMLEntities.put("&#x3A;",":");
        mapHexaHTMLEntities.put("&#x3B;",";");
        mapHexaHTMLEntities.put("&#x3C;","<");
        mapHexaHTMLEntities.put("&#x3D;","=");
        mapHexaHTMLEntities.put("&#x3E;",">");
        mapHexaHTMLEntities.put("&#x3F;","?");
        mapHexaHTMLEntities.put("&#x40;","@");
        mapHexaHTMLEntities.put("&#x41;","A");
        mapHexaHTMLEntities.put("&#x42;","B");
        mapHexaHTMLEntities.put("&#x43;","C");
        mapHexaHTMLEntities.put("&#x44;","D");
        mapHexaHTMLEntities.put("&#x45;","E");
        mapHexaHTMLEntities.put("&#x46;","F");
        mapHexaHTMLEntities.put("&#x47;","G");
        mapHexaHTMLEntities.put("&#x48;","H");
        mapHexaHTMLEntities.put("&#x49;","I");
        mapHexaHTMLEntities.put("&#x4A;","J");
        mapHexaHTMLEntities.put("&#x4B;","K");
        mapHexaHTMLEntities.put("&#x4C;","L");
        mapHexaHTMLEntities.put("&#x4D;","M");
        mapHexaHTMLEntities.put("&#x4E;","N");

        mapHexaHTMLEntities.put("&#x4F;","O");
        mapHexaHTMLEntities.put("&#x50;","P");
        mapHexaHTMLEntities.put("&#x51;","Q");
        mapHexaHTMLEntities.put("&#x52;","R");
        mapHexaHTMLEntities.put("&#x53;","S");
        mapHexaHTMLEntities.put("&#x54;","T");
        mapHexaHTMLEntities.put("&#x55;","U");
        mapHexaHTMLEntities.put("&#x56;","V");
        mapHexaHTMLEntities.put("&#x57;","W");
        mapHexaHTMLEntities.put("&#x58;","X");
        mapHexaHTMLEntities.put("&#x59;","Y");
        mapHexaHTMLEntities.put("&#x5A;","Z");
        mapHexaHTMLEntities.put("&#x5B;","[");
        mapHexaHTMLEntities.put("&#x5C;","\\");
        mapHexaHTMLEntities.put("&#x5D;","]");
        mapHexaHTMLEntities.put("&#x5E;","^");
        mapHexaHTMLEntities.put("&#x5F;","_");
        mapHexaHTMLEntities.put("&#x60;","`");
        mapHexaHTMLEntities.put("&#x61;","a");
        mapHexaHTMLEntities.put("&#x62;","b");
        mapHexaHTMLEntities.put("&#x63;","c");
        mapHexaHTMLEntities.put("&#x64;","d");
        mapHexaHTMLEntities.put("&#x65;","e");
        mapHexaHTMLEntities.put("&#x66;","f");
        mapHexaHTMLEntities.put("&#x67;","g");

        mapHexaHTMLEntities.put("&#x68;","h");
        mapHexaHTMLEntities.put("&#x69;","i");
        mapHexaHTMLEntities.put("&#x6A;","j");
        mapHexaHTMLEntities.put("&#x6B;","k");
        mapHexaHTMLEntities.put("&#x6C;","l");
        mapHexaHTMLEntities.put("&#x6D;","m");
        mapHexaHTMLEntities.put("&#x6E;","n");
        mapHexaHTMLEntities.put("&#x6F;","o");
        mapHexaHTMLEntities.put("&#x70;","p");
        mapHexaHTMLEntities.put("&#x71;","q");
        mapHexaHTMLEntities.put("&#x72;","r");
        mapHexaHTMLEntities.put("&#x73;","s");
        mapHexaHTMLEntities.put("&#x74;","t");
        mapHexaHTMLEntities.put("&#x75;","u");
        mapHexaHTMLEntities.put("&#x76;","v");
        mapHexaHTMLEntities.put("&#x77;","w");
        mapHexaHTMLEntities.put("&#x78;","x");
        mapHexaHTMLEntities.put("&#x79;","y");
        mapHexaHTMLEntities.put("&#x7A;","z");
        mapHexaHTMLEntities.put("&#x7B;","{");
        mapHexaHTMLEntities.put("&#x7C;","|");
        mapHexaHTMLEntities.put("&#x7D;","}");
        mapHexaHTMLEntities.put("&#x7E;","~");
        mapHexaHTMLEntities.put("&#x7F;","\u007F");
        mapHexaHTMLEntities.put("&#x80;","\u0080");

        mapHexaHTMLEntities.put("&#x81;","\u0081");
        mapHexaHTMLEntities.put("&#x82;","\u0082");
        mapHexaHTMLEntities.put("&#x83;","\u0083");
        mapHexaHTMLEntities.put("&#x84;","\u0084");
        mapHexaHTMLEntities.put("&#x85;","\u0085");
        mapHexaHTMLEntities.put("&#x86;","\u0086");
        mapHexaHTMLEntities.put("&#x87;","\u0087");
        mapHexaHTMLEntities.put("&#x88;","\u0088");
        mapHexaHTMLEntities.put("&#x89;","\u0089");
        mapHexaHTMLEntities.put("&#x8A;","\u008A");
        mapHexaHTMLEntities.put("&#x8B;","\u008B");
        mapHexaHTMLEntities.put("&#x8C;","\u008C");
        mapHexaHTMLEntities.put("&#x8D;","\u008D");
        mapHexaHTMLEntities.put("&#x8E;","\u008E");
        mapHexaHTMLEntities.put("&#x8F;","\u008F");
        mapHexaHTMLEntities.put("&#x90;","\u0090");
        mapHexaHTMLEntities.put("&#x91;","\u0091");
        mapHexaHTMLEntities.put("&#x92;","\u0092");
        mapHexaHTMLEntities.put("&#x93;","\u0093");
        mapHexaHTMLEntities.put("&#x94;","\u0094");
        mapHexaHTMLEntities.put("&#x95;","\u0095");
        mapHexaHTMLEntities.put("&#x96;","\u0096");
        mapHexaHTMLEntities.put("&#x97;","\u0097");
        mapHexaHTMLEntities.put("&#x98;","\u0098");
        mapHexaHTMLEntities.put("&#x99;","\u0099");
        mapHexaHTMLEntities.put("&#x9A;","\u009A");

        mapHexaHTMLEntities.put("&#x9B;","\u009B");
        mapHexaHTMLEntities.put("&#x9C;","\u009C");
        mapHexaHTMLEntities.put("&#x9D;","\u009D");
        mapHexaHTMLEntities.put("&#x9E;","\u009E");
        mapHexaHTMLEntities.put("&#x9F;","\u009F");
        mapHexaHTMLEntities.put("&#xA0;","\u00A0");
        mapHexaHTMLEntities.put("&#xA1;","\u00A1");
        mapHexaHTMLEntities.put("&#xA2;","\u00A2");
        mapHexaHTMLEntities.put("&#xA3;","\u00A3");
        mapHexaHTMLEntities.put("&#xA4;","\u00A4");
        mapHexaHTMLEntities.put("&#xA5;","\u00A5");
        mapHexaHTMLEntities.put("&#xA6;","\u00A6");
        mapHexaHTMLEntities.put("&#xA7;","\u00A7");
        mapHexaHTMLEntities.put("&#xA8;","\u00A8");
        mapHexaHTMLEntities.put("&#xA9;","\u00A9");
        mapHexaHTMLEntities.put("&#xAA;","\u00AA");
        mapHexaHTMLEntities.put("&#xAB;","\u00AB");
        mapHexaHTMLEntities.put("&#xAC;","\u00AC");
        mapHexaHTMLEntities.put("&#xAD;","\u00AD");
        mapHexaHTMLEntities.put("&#xAE;","\u00AE");
        mapHexaHTMLEntities.put("&#xAF;","\u00AF");
        mapHexaHTMLEntities.put("&#xB0;","\u00B0");
        mapHexaHTMLEntities.put("&#xB1;","\u00B1");
        mapHexaHTMLEntities.put("&#xB2;","\u00B2");
        mapHexaHTMLEntities.put("&#xB3;","\u00B3");
        mapHexaHTMLEntities.put("&#xB4;","\u00B4");
        mapHexaHTMLEntities.put("&#xB5;","\u00B5");
        mapHexaHTMLEntities.put("&#xB6;","\u00B6");
        mapHexaHTMLEntities.put("&#xB7;","\u00B7");
        mapHexaHTMLEntities.put("&#xB8;","\u00B8");
        mapHexaHTMLEntities.put("&#xB9;","\u00B9");
        mapHexaHTMLEntities.put("&#xBA;","\u00BA");

        mapHexaHTMLEntities.put("&#xBB;","\u00BB");
        mapHexaHTMLEntities.put("&#xBC;","\u00BC");
        mapHexaHTMLEntities.put("&#xBD;","\u00BD");
        mapHexaHTMLEntities.put("&#xBE;","\u00BE");
        mapHexaHTMLEntities.put("&#xBF;","\u00BF");
        mapHexaHTMLEntities.put("&#xC0;","\u00C0");
        mapHexaHTMLEntities.put("&#xC1;","\u00C1");
        mapHexaHTMLEntities.put("&#xC2;","\u00C2");
        mapHexaHTMLEntities.put("&#xC3;","\u00C3");
        mapHexaHTMLEntities.put("&#xC4;","\u00C4");
        mapHexaHTMLEntities.put("&#xC5;","\u00C5");
        mapHexaHTMLEntities.put("&#xC6;","\u00C6");
        mapHexaHTMLEntities.put("&#xC7;","\u00C7");
        mapHexaHTMLEntities.put("&#xC8;","\u00C8");
        mapHexaHTMLEntities.put("&#xC9;","\u00C9");
        mapHexaHTMLEntities.put("&#xCA;","\u00CA");
        mapHexaHTMLEntities.put("&#xCB;","\u00CB");
        mapHexaHTMLEntities.put("&#xCC;","\u00CC");
        mapHexaHTMLEntities.put("&#xCD;","\u00CD");
        mapHexaHTMLEntities.put("&#xCE;","\u00CE");
        mapHexaHTMLEntities.put("&#xCF;","\u00CF");
        mapHexaHTMLEntities.put("&#xD0;","\u00D0");

        mapHexaHTMLEntities.put("&#xD1;","\u00D1");
        mapHexaHTMLEntities.put("&#xD2;","\u00D2");
        mapHexaHTMLEntities.put("&#xD3;","\u00D3");
        mapHexaHTMLEntities.put("&#xD4;","\u00D4");
        mapHexaHTMLEntities.put("&#xD5;","\u00D5");
        mapHexaHTMLEntities.put("&#xD6;","\u00D6");
        mapHexaHTMLEntities.put("&#xD7;","\u00D7");
        mapHexaHTMLEntities.put("&#xD8;","\u00D8");
        mapHexaHTMLEntities.put("&#xD9;","\u00D9");
        mapHexaHTMLEntities.put("&#xDA;","\u00DA");
        mapHexaHTMLEntities.put("&#xDB;","\u00DB");
        mapHexaHTMLEntities.put("&#xDC;","\u00DC");
        mapHexaHTMLEntities.put("&#xDD;","\u00DD");
        mapHexaHTMLEntities.put("&#xDE;","\u00DE");
        mapHexaHTMLEntities.put("&#xDF;","\u00DF");
        mapHexaHTMLEntities.put("&#xE0;","\u00E0");
        mapHexaHTMLEntities.put("&#xE1;","\u00E1");

        mapHexaHTMLEntities.put("&#xE2;","\u00E2");
        mapHexaHTMLEntities.put("&#xE3;","\u00E3");
        mapHexaHTMLEntities.put("&#xE4;","\u00E4");
        mapHexaHTMLEntities.put("&#xE5;","\u00E5");
        mapHexaHTMLEntities.put("&#xE6;","\u00E6");
        mapHexaHTMLEntities.put("&#xE7;","\u00E7");
        mapHexaHTMLEntities.put("&#xE8;","\u00E8");
        mapHexaHTMLEntities.put("&#xE9;","\u00E9");
        mapHexaHTMLEntities.put("&#xEA;","\u00EA");
        mapHexaHTMLEntities.put("&#xEB;","\u00EB");
        mapHexaHTMLEntities.put("&#xEC;","\u00EC");
        mapHexaHTMLEntities.put("&#xED;","\u00ED");
        mapHexaHTMLEntities.put("&#xEE;","\u00EE");
        mapHexaHTMLEntities.put("&#xEF;","\u00EF");
        mapHexaHTMLEntities.put("&#xF0;","\u00F0");
        mapHexaHTMLEntities.put("&#xF1;","\u00F1");
        mapHexaHTMLEntities.put("&#xF2;","\u00F2");
        mapHexaHTMLEntities.put("&#xF3;","\u00F3");
        mapHexaHTMLEntities.put("&#xF4;","\u00F4");
        mapHexaHTMLEntities.put("&#xF5;","\u00F5");
        mapHexaHTMLEntities.put("&#xF6;","\u00F6");
        mapHexaHTMLEntities.put("&#xF7;","\u00F7");
        mapHexaHTMLEntities.put("&#xF8;","\u00F8");
        mapHexaHTMLEntities.put("&#xF9;","\u00F9");
        mapHexaHTMLEntities.put("&#xFA;","\u00FA");
        mapHexaHTMLEntities.put("&#xFB;","\u00FB");
        mapHexaHTMLEntities.put("&#xFC;","\u00FC");

        mapHexaHTMLEntities.put("&#xFD;","\u00FD");
        mapHexaHTMLEntities.put("&#xFE;","\u00FE");
        mapHexaHTMLEntities.put("&#xFF;","\u00FF");
        mapHexaHTMLEntities.put("&#x192;","\u0192");
        mapHexaHTMLEntities.put("&#x391;","\u0391");
        mapHexaHTMLEntities.put("&#x392;","\u0392");
        mapHexaHTMLEntities.put("&#x393;","\u0393");
        mapHexaHTMLEntities.put("&#x394;","\u0394");
        mapHexaHTMLEntities.put("&#x395;","\u0395");
        mapHexaHTMLEntities.put("&#x396;","\u0396");
        mapHexaHTMLEntities.put("&#x397;","\u0397");
        mapHexaHTMLEntities.put("&#x398;","\u0398");
        mapHexaHTMLEntities.put("&#x399;","\u0399");
        mapHexaHTMLEntities.put("&#x39A;","\u039A");
        mapHexaHTMLEntities.put("&#x39B;","\u039B");
        mapHexaHTMLEntities.put("&#x39C;","\u039C");
        mapHexaHTMLEntities.put("&#x39D;","\u039D");
        mapHexaHTMLEntities.put("&#x39E;","\u039E");

        mapHexaHTMLEntities.put("&#x39F;","\u039F");
        mapHexaHTMLEntities.put("&#x3A0;","\u03A0");
        mapHexaHTMLEntities.put("&#x3A1;","\u03A1");
        mapHexaHTMLEntities.put("&#x3A3;","\u03A3");
        mapHexaHTMLEntities.put("&#x3A4;","\u03A4");
        mapHexaHTMLEntities.put("&#x3A5;","\u03A5");
        mapHexaHTMLEntities.put("&#x3A6;","\u03A6");
        mapHexaHTMLEntities.put("&#x3A7;","\u03A7");
        mapHexaHTMLEntities.put("&#x3A8;","\u03A8");
        mapHexaHTMLEntities.put("&#x3A9;","\u03A9");
        mapHexaHTMLEntities.put("&#x3B1;","\u03B1");
        mapHexaHTMLEntities.put("&#x3B2;","\u03B2");
        mapHexaHTMLEntities.put("&#x3B3;","\u03B3");
        mapHexaHTMLEntities.put("&#x3B4;","\u03B4");
        mapHexaHTMLEntities.put("&#x3B5;","\u03B5");
        mapHexaHTMLEntities.put("&#x3B6;","\u03B6");
        mapHexaHTMLEntities.put("&#x3B7;","\u03B7");
        mapHexaHTMLEntities.put("&#x3B8;","\u03B8");
        mapHexaHTMLEntities.put("&#x3B9;","\u03B9");
        mapHexaHTMLEntities.put("&#x3BA;","\u03BA");
        mapHexaHTMLEntities.put("&#x3BB;","\u03BB");
        mapHexaHTMLEntities.put("&#x3BC;","\u03BC");
        mapHexaHTMLEntities.put("&#x3BD;","\u03BD");

        mapHexaHTMLEntities.put("&#x3BE;","\u03BE");
        mapHexaHTMLEntities.put("&#x3BF;","\u03BF");
        mapHexaHTMLEntities.put("&#x3C0;","\u03C0");
        mapHexaHTMLEntities.put("&#x3C1;","\u03C1");
        mapHexaHTMLEntities.put("&#x3C2;","\u03C2");
        mapHexaHTMLEntities.put("&#x3C3;","\u03C3");
        mapHexaHTMLEntities.put("&#x3C4;","\u03C4");
        mapHexaHTMLEntities.put("&#x3C5;","\u03C5");
        mapHexaHTMLEntities.put("&#x3C6;","\u03C6");
        mapHexaHTMLEntities.put("&#x3C7;","\u03C7");
        mapHexaHTMLEntities.put("&#x3C8;","\u03C8");
        mapHexaHTMLEntities.put("&#x3C9;","\u03C9");
        mapHexaHTMLEntities.put("&#x3D1;","\u03D1");
        mapHexaHTMLEntities.put("&#x3D2;","\u03D2");
        mapHexaHTMLEntities.put("&#x3D6;","\u03D6");
        mapHexaHTMLEntities.put("&#x2022;","\u2022");
        mapHexaHTMLEntities.put("&#x2026;","\u2026");
        mapHexaHTMLEntities.put("&#x2032;","\u2032");
        mapHexaHTMLEntities.put("&#x2033;","\u2033");
        mapHexaHTMLEntities.put("&#x203E;","\u203E");
        mapHexaHTMLEntities.put("&#x2044;","\u2044");
        mapHexaHTMLEntities.put("&#x2118;","\u2118");
        mapHexaHTMLEntities.put("&#x2111;","\u2111");
        mapHexaHTMLEntities.put("&#x211C;","\u211C");
        mapHexaHTMLEntities.put("&#x2122;","\u2122");
        mapHexaHTMLEntities.put("&#x2135;","\u2135");
        mapHexaHTMLEntities.put("&#x2190;","\u2190");
        mapHexaHTMLEntities.put("&#x2191;","\u2191");

        mapHexaHTMLEntities.put("&#x2192;","\u2192");
        mapHexaHTMLEntities.put("&#x2193;","\u2193");
        mapHexaHTMLEntities.put("&#x2194;","\u2194");
        mapHexaHTMLEntities.put("&#x21B5;","\u21B5");
        mapHexaHTMLEntities.put("&#x21D0;","\u21D0");
        mapHexaHTMLEntities.put("&#x21D1;","\u21D1");
        mapHexaHTMLEntities.put("&#x21D2;","\u21D2");
        mapHexaHTMLEntities.put("&#x21D3;","\u21D3");
        mapHexaHTMLEntities.put("&#x21D4;","\u21D4");
        mapHexaHTMLEntities.put("&#x2200;","\u2200");
        mapHexaHTMLEntities.put("&#x2202;","\u2202");
        mapHexaHTMLEntities.put("&#x2203;","\u2203");
        mapHexaHTMLEntities.put("&#x2205;","\u2205");
        mapHexaHTMLEntities.put("&#x2207;","\u2207");
        mapHexaHTMLEntities.put("&#x2208;","\u2208");
        mapHexaHTMLEntities.put("&#x2209;","\u2209");
        mapHexaHTMLEntities.put("&#x220B;","\u220B");
        mapHexaHTMLEntities.put("&#x220F;","\u220F");
        mapHexaHTMLEntities.put("&#x2211;","\u2211");
        mapHexaHTMLEntities.put("&#x2212;","\u2212");
        mapHexaHTMLEntities.put("&#x2217;","\u2217");
        mapHexaHTMLEntities.put("&#x221A;","\u221A");
        mapHexaHTMLEntities.put("&#x221D;","\u221D");

        mapHexaHTMLEntities.put("&#x221E;","\u221E");
        mapHexaHTMLEntities.put("&#x2220;","\u2220");
        mapHexaHTMLEntities.put("&#x2227;","\u2227");
        mapHexaHTMLEntities.put("&#x2228;","\u2228");
        mapHexaHTMLEntities.put("&#x2229;","\u2229");
        mapHexaHTMLEntities.put("&#x222A;","\u222A");
        mapHexaHTMLEntities.put("&#x222B;","\u222B");
        mapHexaHTMLEntities.put("&#x2234;","\u2234");
        mapHexaHTMLEntities.put("&#x223C;","\u223C");
        mapHexaHTMLEntities.put("&#x2245;","\u2245");
        mapHexaHTMLEntities.put("&#x2248;","\u2248");
        mapHexaHTMLEntities.put("&#x2260;","\u2260");
        mapHexaHTMLEntities.put("&#x2261;","\u2261");
        mapHexaHTMLEntities.put("&#x2264;","\u2264");
        mapHexaHTMLEntities.put("&#x2265;","\u2265");
        mapHexaHTMLEntities.put("&#x2282;","\u2282");
        mapHexaHTMLEntities.put("&#x2283;","\u2283");
        mapHexaHTMLEntities.put("&#x2284;","\u2284");
        mapHexaHTMLEntities.put("&#x2286;","\u2286");
        mapHexaHTMLEntities.put("&#x2287;","\u2287");
        mapHexaHTMLEntities.put("&#x2295;","\u2295");
        mapHexaHTMLEntities.put("&#x2297;","\u2297");
        mapHexaHTMLEntities.put("&#x22A5;","\u22A5");
        mapHexaHTMLEntities.put("&#x22C5;","\u22C5");
        mapHexaHTMLEntities.put("&#x2308;","\u2308");
        mapHexaHTMLEntities.put("&#x2309;","\u2309");

        mapHexaHTMLEntities.put("&#x230A;","\u230A");
        mapHexaHTMLEntities.put("&#x230B;","\u230B");
        mapHexaHTMLEntities.put("&#x2329;","\u2329");
        mapHexaHTMLEntities.put("&#x232A;","\u232A");
        mapHexaHTMLEntities.put("&#x25CA;","\u25CA");
        mapHexaHTMLEntities.put("&#x2660;","\u2660");
        mapHexaHTMLEntities.put("&#x2663;","\u2663");
        mapHexaHTMLEntities.put("&#x2665;","\u2665");
        mapHexaHTMLEntities.put("&#x2666;","\u2666");

        // Rewrites the literal three-character sequence "</>" into "<autoClose/>".
        mapCustomReplacements = new HashMap<>();
        mapCustomReplacements.put("</>","<autoClose/>");

        // The add order here is the order stringByCleaningHTMLEntities applies the maps. With
        // mapCustomReplacements last, a "</>" spelled as "&#60;/&#62;" is decoded first and then
        // rewritten; moved earlier, that decoded "</>" would stay as it is.
        replacementRules = new ArrayList<>();
        replacementRules.add(mapDecHTMLEntities);
        replacementRules.add(mapHexaHTMLEntities);
        replacementRules.add(mapHTMLEntities);
        replacementRules.add(mapCustomReplacements);
    }
    //endregion
}
