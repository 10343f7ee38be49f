/*
 * Sorts a copy of a card's answers blocks without touching the caller's list: null entries are
 * dropped, then the first rule that every remaining block satisfies picks the comparator, tried in
 * the order numeric, explicit order, text. Both the numeric and text rules read a block through
 * plainText, which takes "text" or else "value", resolves a per-language map and strips markup. If
 * no rule fits every block, the copy is returned in the given order.
 */
package com.cylelix.lom.utils.databaseGeneration;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Order of the answers blocks of a quiz card, so that their order gives nothing away:
 * - numeric answers (numbers, years, amounts) are sorted by value,
 * - otherwise answers with an explicit order ("order") keep that order,
 * - otherwise text answers are sorted alphabetically in the training's language,
 * - otherwise (images...) the given order is kept.
 */
public class AnswersBlockSorting {

    private static final String TEXT_KEY = "text";
    private static final String VALUE_KEY = "value";
    private static final String ORDER_KEY = "order";

    /**
     * Strips HTML-like tags and bracket tags whose name starts with a letter, so "<b>12</b>" and
     * "[i]12[/i]" both give "12", while "[1]" is kept.
     */
    private static final Pattern MARKUP_PATTERN = Pattern.compile("<[^>]*>|\\[/?[a-zA-Z][^\\]]*\\]");
    /**
     * Allows at most one decimal separator, so "1000,5" matches but "1.000,5" does not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?\\d+([.,]\\d+)?");

    private AnswersBlockSorting() {
    }

    public static List<Map<String, Object>> sortedAnswersBlocks(List<Map<String, Object>> answersBlocks, String languageCode) {
        List<Map<String, Object>> sorted = new ArrayList<>();
        if (answersBlocks == null) {
            return sorted;
        }
        for (Map<String, Object> block : answersBlocks) {
            if (block != null) {
                sorted.add(block);
            }
        }
        // With fewer than two blocks there is nothing to order.
        if (sorted.size() < 2) {
            return sorted;
        }

        // Numeric is checked first, so blocks that all have an "order" are still sorted by value
        // when every text is a number.
        if (allNumeric(sorted, languageCode)) {
            // Collections.sort is stable, so blocks with equal keys keep their given order.
            Collections.sort(sorted, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    return Double.compare(numericValue(lhs, languageCode), numericValue(rhs, languageCode));
                }
            });
        } else if (allOrdered(sorted)) {
            Collections.sort(sorted, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    return Double.compare(ValuesUtils.doubleFromObject(lhs.get(ORDER_KEY)), ValuesUtils.doubleFromObject(rhs.get(ORDER_KEY)));
                }
            });
        } else if (allTexts(sorted, languageCode)) {
            final Collator collator = Collator.getInstance(locale(languageCode));
            // At SECONDARY strength, case differences are ignored but accents still count.
            collator.setStrength(Collator.SECONDARY);
            Collections.sort(sorted, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    return collator.compare(plainText(lhs, languageCode), plainText(rhs, languageCode));
                }
            });
        }
        return sorted;
    }

    // region Helpers

    private static boolean allNumeric(List<Map<String, Object>> blocks, String languageCode) {
        for (Map<String, Object> block : blocks) {
            // A block with no text gives "", which fails the pattern and makes the whole set
            // non-numeric.
            if (!NUMBER_PATTERN.matcher(numericText(block, languageCode)).matches()) {
                return false;
            }
        }
        return true;
    }

    private static boolean allOrdered(List<Map<String, Object>> blocks) {
        for (Map<String, Object> block : blocks) {
            // A single block without "order" disables this rule for all blocks.
            if (block.get(ORDER_KEY) == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean allTexts(List<Map<String, Object>> blocks, String languageCode) {
        for (Map<String, Object> block : blocks) {
            if (TextUtils.isEmpty(plainText(block, languageCode))) {
                return false;
            }
        }
        return true;
    }

    private static double numericValue(Map<String, Object> block, String languageCode) {
        try {
            // The comma is turned into a dot for parsing: "12,5" is read as 12.5.
            return Double.parseDouble(numericText(block, languageCode).replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // text of a numeric answer: without markup, spaces (thousands separators) and a leading "+"
    private static String numericText(Map<String, Object> block, String languageCode) {
        // Regular, no-break and narrow no-break spaces are removed, so "1 000" becomes "1000".
        return plainText(block, languageCode).replaceAll("[\\s\\u00a0\\u202f]", "");
    }

    // text of the answer without its markup; a localized text (map by language code) is read in the given language
    private static String plainText(Map<String, Object> block, String languageCode) {
        Object text = block.get(TEXT_KEY);
        if (text == null) {
            text = block.get(VALUE_KEY);
        }
        if (text instanceof Map) {
            Map<?, ?> localizedText = (Map<?, ?>) text;
            // A map with no entry for the language falls back to its first value in iteration
            // order, e.g. {"en": "Cat"} read in "fr" gives "Cat".
            Object value = languageCode == null ? null : localizedText.get(languageCode);
            if (value == null && !localizedText.isEmpty()) {
                value = localizedText.values().iterator().next();
            }
            text = value;
        }
        if (text == null) {
            return "";
        }
        return MARKUP_PATTERN.matcher(ValuesUtils.stringFromObject(text)).replaceAll("").trim();
    }

    private static Locale locale(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return Locale.getDefault();
        }
        // Only the language part is kept: "pt_BR" becomes "pt-BR", then "pt".
        return new Locale(languageCode.replace('_', '-').split("-")[0]);
    }

    // endregion
}
