/*
 * Builds layered style configurations from JSON assets, caches them, and applies them to Android
 * text views, buttons and tab layouts. Each manager parses a style file and the shared fonts file.
 * It merges its variables, markups and flattened values with its parent's, then replaces variable
 * references in values with the variables' values. Managers form a chain: a root built from the
 * bundled style, an application-level manager below it, then one manager per training category,
 * training and sequence, each cached under a string key. Accessors look in the current manager
 * first and walk up the parent chain when a key is missing. initialize must run before any
 * category, training or sequence manager is requested.
 */
package com.cylelix.lom.utils.configuration;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.tabs.TabLayout;
import com.nicolasgoutaland.colorUtils.ColorUtils;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.markupParser.markups.BaseMarkup;
import com.cylelix.lom.markupParser.markups.CustomMarkup;
import com.cylelix.lom.utils.Utils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.typefaces.TypefacesManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances come only from the static factories. Each factory sets parent, uid and text direction
 * around the init call, and sets parent before init because init merges with the parent's data.
 */
public class StyleManager {

    private static final String TAG = "StyleManager";

    /**
     * Suffixes are appended to a style key before lookup. valueForKey tries key plus suffix first,
     * then the bare key, so "title" finds "title.color" before "title".
     */
    public static final String COLOR_SUFFIX = ".color";
    private static final String ALIGNMENT_SUFFIX = ".alignment";
    public static final float LINE_MULTIPLIER = 1.3f;
    /**
     * Line-spacing multiplier applied by both configureTextView overloads to every view they
     * style.
     */
    public static final float DEFAULT_LINE_MULTIPLIER = 1.1f;

    /**
     * The bundled style file is opened through the application's AssetManager. The target file and
     * the fonts file are read through an AssetsManager, which may be training-specific.
     */
    private static final String FONT_CONFIGURATION_FILE_NAME = "fonts/fonts.json";
    private static final String DEFAULT_STYLE_CONFIGURATION_FILE_NAME = "style.json";
    private static final String TARGET_STYLE_CONFIGURATION_FILE_NAME = "applicationData/style.json";

    /**
     * Top-level sections of a style JSON: "variables" holds "numbers", "colors" and "fonts";
     * "markup", "values", "uiElementsTextSize" and "fontsFallbacks" sit beside it.
     */
    private static final String NUMBERS_KEY = "numbers";
    private static final String FONTS_KEY = "fonts";
    private static final String COLORS_KEY = "colors";
    private static final String MARKUP_KEY = "markup";
    private static final String DEFAULT_KEY = "default";
    private static final String DEFAULT_BUTTON_KEY = "defaultButton";
    private static final String VARIABLES_KEY = "variables";
    private static final String VALUES_KEY = "values";
    private static final String UI_FONT_SIZE_KEY = "uiElementsTextSize";
    private static final String FALLBACKS_TYPEFACES_KEY = "fontsFallbacks";
    private static final String FONT_SIZE_SUFFIX = ".size";
    private static final String RADIUS_SUFFIX = ".radius";
    private static final String FONT_SUFFIX = ".font";
    /**
     * Key inside a color theme map; a non-empty value selects variant style files instead of using
     * the theme map as style data.
     */
    private static final String COLOR_THEME_TYPE = "type";

    /** Button keys **/

    private static final String BUTTON_TEXT_KEY = ".text";
    /**
     * Button suffixes combine with a style key, e.g. "primary" gives "primary.background" and
     * "primary.highlightedBackground".
     */
    private static final String BUTTON_BACKGROUND_KEY = ".background";
    private static final String BUTTON_BACKGROUND_RADIUS_KEY = ".radius";
    private static final String BUTTON_HIGHLIGHTED_BACKGROUND_KEY = ".highlightedBackground";
    private static final String BUTTON_BORDER_KEY = ".border";

    private static final String FONTS_FALLBACKS_KEY = "fontsFallbacks";
    private static final String ITALIC_KEY = "italic";
    private static final String BOLD_KEY = "bold";
    private static final String MARKUP_ALIGNMENT_CENTER_VALUE = "center";
    private static final String MARKUP_ALIGNMENT_RIGHT_VALUE = "right";
    private static final String MARKUP_ALIGNMENT_LEFT_VALUE = "left";

    /**
     * Name of the font variable whose value becomes defaultTypefaceName, the fallback for missing
     * fonts.
     */
    private static final String DEFAULT_FONT_KEY = "$font-regular";
    private static final int DEFAULT_LINE_SPACING = 1;
    /**
     * Read from resources in initialize. On tablets font sizes are scaled by 1.2 and resolved
     * ".radius" values are doubled.
     */
    private static boolean isTablet;
    /**
     * Cache of category, training and sequence managers keyed by uid. It is created in initialize
     * and entries are dropped by the reload methods.
     */
    private static Map<String, StyleManager> mapStyleManager;

    /**
     * The root and application-level managers are created lazily in sharedInstance and are not
     * stored in mapStyleManager.
     */
    private static StyleManager defaultStyleManager;
    private static StyleManager targetStyleManager;
    /**
     * Maps markup alignment words to layout alignments; any other word falls back to ALIGN_NORMAL
     * in textAlignmentFromString.
     */
    private static Map<String, Layout.Alignment> mapTextAlignment;

    static {
        mapTextAlignment = new HashMap<>();
        mapTextAlignment.put(MARKUP_ALIGNMENT_LEFT_VALUE, Layout.Alignment.ALIGN_NORMAL);
        mapTextAlignment.put(MARKUP_ALIGNMENT_RIGHT_VALUE, Layout.Alignment.ALIGN_OPPOSITE);
        mapTextAlignment.put(MARKUP_ALIGNMENT_CENTER_VALUE, Layout.Alignment.ALIGN_CENTER);
    }

    /**
     * Variable maps by kind. After aggregateWithParent they hold this manager's entries plus any
     * parent entries not overridden.
     */
    private Map<String, Object> numberVariables;
    private Map<String, Object> colorVariables;
    private Map<String, Object> fontVariables;
    private Map<String, BaseMarkup> customMarkups;

    /**
     * The map all accessors read. flattenValues stays unresolved so that children can merge it and
     * re-resolve it against their own variables.
     */
    private Map<String, Object> resolvedFlattenValues;

    private String uid;

    // Line spacing

    private int lineSpacing = DEFAULT_LINE_SPACING;

    private String defaultTypefaceName;
    private Map<String, Object> variables; // global (shared) variables
    /**
     * Markup name to inner key to a value map whose variable references are resolved; built in
     * loadMarkupConfigurationUsingVariables.
     */
    private Map<String, Map<String, Map<String, Object>>> markupsConfiguration; // combined custom configurations
    private Map<String, Object> markups; // configuration + variables
    private Map<String, Object> flattenValues;
    private Map<String, Object> fontFallbacks; // configurations for markups combination (bold, italic, ...)
    private Map<String, Object> boldFallbackFonts;
    private Map<String, Object> italicFallbackFonts;
    /**
     * UI element font sizes from this manager's own file only. They are not merged with the
     * parent; applicationUIFontSizeForKey delegates upward instead.
     */
    private Map<String, Integer> typefacesSizes;

    /**
     * Direction flag set by the factories and refreshed by updateLanguage.
     */
    private boolean textAlignmentIsRTL;

    // External

    private StyleManager parent;

    // region - Life Cycle

    private StyleManager() { }

    /**
     * Returns the application-level manager and creates the chain on first call. The root is built
     * from the bundled style file. The application-level manager, built from the target file, has
     * the root as parent. Both keep their instances until the process ends.
     */
    public static StyleManager sharedInstance() {
        if (defaultStyleManager == null) {
            defaultStyleManager = new StyleManager();
            defaultStyleManager.initWithMainAssetFile(DEFAULT_STYLE_CONFIGURATION_FILE_NAME, AssetsManager.Companion.sharedInstance());
            defaultStyleManager.uid = "defaultStyleManager";
            defaultStyleManager.textAlignmentIsRTL = LocalizationManager.INSTANCE.isCurrentLanguageRTL();
        }
        if (targetStyleManager == null) {
            targetStyleManager = new StyleManager();
            // Parent must be set before initWithFile, since initialization merges the parent's
            // variables and values.
            targetStyleManager.parent = defaultStyleManager;
            targetStyleManager.initWithFile(TARGET_STYLE_CONFIGURATION_FILE_NAME, AssetsManager.Companion.sharedInstance());
            targetStyleManager.uid = "sharedInstance";
            targetStyleManager.textAlignmentIsRTL = LocalizationManager.INSTANCE.isCurrentLanguageRTL();
        }
        return targetStyleManager;
    }

    /**
     * Sequence managers sit below their training's manager and are keyed by both sequence and
     * training uids.
     */
    public static StyleManager styleManagerForSequence(Sequence sequence) {
        String uid = styleManagerKeyForSequence(sequence);
        // The arguments are evaluated before the cache lookup, so the training and category
        // managers are fetched or built on every call, even when the sequence manager is cached.
        return styleManagerForKey(
                uid,
                sequence.getColorTheme(),
                AssetsManager.Companion.forTraining(sequence.getTraining()),
                StyleManager.styleManagerForTraining(sequence.getTraining()),
                sequence.getTraining().isCurrentLanguageIsRTL()
        );
    }

    /**
     * Uses the manager of the training's first category as parent, or the application-level
     * manager when the training has no categories.
     */
    public static StyleManager styleManagerForTraining(Training training) {
        StyleManager parent = null;
        if (training.getTrainingCategories() != null && !training.getTrainingCategories().isEmpty()) {
            parent = styleManagerForTrainingCategory(training.getTrainingCategories().get(0));
        } else {
            parent = StyleManager.sharedInstance();
        }
        String uid = styleManagerKeyForTraining(training);
        return styleManagerForKey(
                uid,
                training.getColorTheme(),
                AssetsManager.Companion.forTraining(training),
                parent,
                training.isCurrentLanguageIsRTL()
        );
    }

    /**
     * Recurses through the category's parent categories. A null category ends the recursion at the
     * application-level manager, so nested categories form a chain of cached managers.
     */
    public static StyleManager styleManagerForTrainingCategory(TrainingCategory trainingCategory) {
        if (trainingCategory == null) {
            return StyleManager.sharedInstance();
        } else {
            String uid = styleManagerKeyForTrainingCategory(trainingCategory);
            return styleManagerForKey(
                    uid,
                    trainingCategory.getColorTheme(),
                    AssetsManager.Companion.sharedInstance(),
                    styleManagerForTrainingCategory(trainingCategory.getParent()),
                    LocalizationManager.INSTANCE.isCurrentLanguageRTL()
            );
        }
    }

    /**
     * Returns the cached manager for uid or builds one. A color theme map with a non-empty type
     * loads two style files and returns the child one. A theme map without a type is used directly
     * as style data. Anything else gives a manager that only inherits.
     */
    private static StyleManager styleManagerForKey(String uid, Object colorTheme, AssetsManager prefixedAssetsManager, StyleManager parent, boolean textAlignmentIsRTL) {
        // mapStyleManager is created in initialize; calling this before initialize fails on the
        // null map.
        StyleManager styleManager = mapStyleManager.get(uid);
        if (styleManager == null) {
            styleManager = new StyleManager();
            styleManager.parent = parent == null ? sharedInstance() : parent;
            styleManager.uid = uid;
            styleManager.textAlignmentIsRTL = textAlignmentIsRTL;
            if (colorTheme instanceof ArchivableMap) {
                // load color theme if it exists, config should have global, contexted configuration imported and merged
                ArchivableMap colorThemeData = (ArchivableMap) colorTheme;
                String type = ValuesUtils.stringFromObject(colorThemeData.get(COLOR_THEME_TYPE));
                if (!TextUtils.isEmpty(type)) {
                    // The main variant file is read from the application's assets; the prefixed
                    // assets manager is used here only for the fonts file.
                    styleManager.initWithMainAssetFile(pathForStyleConfigurationVariantMain(type), prefixedAssetsManager);
                    StyleManager variantStyleManager = new StyleManager();
                    variantStyleManager.parent = styleManager;
                    // The variant file is read through the prefixed assets manager. If that file
                    // is missing it yields an empty configuration, and the child inherits
                    // everything from the main variant.
                    variantStyleManager.initWithFile(pathForStyleConfigurationVariant(type), prefixedAssetsManager);
                    variantStyleManager.uid = uid;
                    // The child's direction comes from the current language, not from the
                    // textAlignmentIsRTL argument that was given to the intermediate manager.
                    variantStyleManager.textAlignmentIsRTL = LocalizationManager.INSTANCE.isCurrentLanguageRTL();
                    // Only the variant child is cached under uid; the intermediate manager is
                    // reachable only as its parent.
                    mapStyleManager.put(uid, variantStyleManager);
                    return variantStyleManager;
                }
                // Or update style with training/training category color theme
                styleManager.initWithData(colorThemeData);
            } else {
                // An empty configuration leaves every variable, value and markup inherited from
                // the parent.
                styleManager.initWithData(new HashMap<>());
            }

            mapStyleManager.put(uid, styleManager);
        }
        return styleManager;
    }

    /**
     * Must run before any category, training or sequence manager is requested. Calling it again
     * discards every cached manager.
     */
    public static void initialize(Context context) {
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        mapStyleManager = new HashMap<>();
    }

    // region - Keys

    private static String styleManagerKeyForSequence(Sequence sequence) {
        // Key example: sequence uid "s1" in training uid "t1" gives "SEQUENCE-s1-t1".
        return String.format(Locale.getDefault(), "SEQUENCE-%1$s-%2$s", sequence.getUid(), sequence.getTraining().getUid());
    }

    private static String styleManagerKeyForTraining(Training training) {
        return String.format(Locale.getDefault(), "TRAINING-%1$s", training.getUid());
    }

    private static String styleManagerKeyForTrainingCategory(TrainingCategory trainingCategory) {
        return String.format(Locale.getDefault(), "TRAINING_CATEGORY-%1$s", trainingCategory.getUid());
    }

    private static String pathForStyleConfigurationVariant(String variant) {
        // Inserts the variant before the extension, e.g. type "alt" gives
        // "applicationData/style-alt.json"; the Main variant below gives "style-alt.json".
        return TARGET_STYLE_CONFIGURATION_FILE_NAME.replace(".json", "-" + variant + ".json");
    }

    private static String pathForStyleConfigurationVariantMain(String variant) {
        return DEFAULT_STYLE_CONFIGURATION_FILE_NAME.replace(".json", "-" + variant + ".json");
    }

    /**
     * Rebuilds a manager only when it is already cached. Cached managers below it still hold the
     * old instance as their parent until they are reloaded too.
     */
    public static void reloadStyleManagerForSequence(Sequence sequence) {
        String key = styleManagerKeyForSequence(sequence);
        if (!mapStyleManager.containsKey(key)) {
            return;
        }
        mapStyleManager.remove(key);
        StyleManager.styleManagerForSequence(sequence);
    }

    public static void reloadStyleManagerForTraining(Training training) {
        String key = styleManagerKeyForTraining(training);
        if (!mapStyleManager.containsKey(key)) {
            return;
        }
        mapStyleManager.remove(key);
        StyleManager.styleManagerForTraining(training);
    }

    public static void reloadStyleManagerForTrainingCategory(TrainingCategory trainingCategory) {
        String key = styleManagerKeyForTrainingCategory(trainingCategory);
        if (!mapStyleManager.containsKey(key)) {
            return;
        }
        mapStyleManager.remove(key);
        StyleManager.styleManagerForTrainingCategory(trainingCategory);
    }

    /**
     * Reads the style file from the application's own assets and the fonts file through the given
     * assets manager, then hands both parsed maps to initWithContent.
     */
    private void initWithMainAssetFile(String mainAssetFilename, AssetsManager prefixedAssetsManager) {
        try {
            AssetManager assetManager = LOMCoreApplication.get().getAssets();
            InputStream inputStream;

            // Configuration file (values, colors, sizes, fonts)
            inputStream = assetManager.open(mainAssetFilename);

            String contextConfigurationFileContent = FileUtils.stringContent(inputStream);
            Map<String, Object> contextConfigurationRawData = (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(new JSONObject(contextConfigurationFileContent));

            // Common fonts (markups declaration, fallbacks configuration)
            String fontsFileContent = FileUtils.stringContent(prefixedAssetsManager.inputStreamForFile(FONT_CONFIGURATION_FILE_NAME));
            Map<String, Object> fontsConfigurationRawData = (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(new JSONObject(fontsFileContent));

            initWithContent(mainAssetFilename, contextConfigurationRawData, fontsConfigurationRawData);
        } catch (Exception e) {
            // Any failure, including a missing asset or invalid JSON, becomes an
            // IllegalStateException carrying the original exception's cause.
            throw new IllegalStateException("Critical error, <" + mainAssetFilename + "> is malformed", e.getCause());
        }
    }

    private void initWithFile(String filename, AssetsManager prefixedAssetsManager) {
        try {
            // Configuration file (values, colors, sizes, fonts)
            Map<String, Object> contextConfigurationRawData = null;
            // A missing style file is not an error: an empty configuration is used, so this
            // manager inherits all values from its parent.
            if (prefixedAssetsManager.inputStreamForFile(filename) != null) {
                String contextConfigurationFileContent = FileUtils.stringContent(prefixedAssetsManager.inputStreamForFile(filename));
                contextConfigurationRawData = (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(new JSONObject(contextConfigurationFileContent));
            } else {
                contextConfigurationRawData = new HashMap<>();
            }

            // Common fonts (markups declaration, fallbacks configuration)
            String fontsFileContent = FileUtils.stringContent(prefixedAssetsManager.inputStreamForFile(FONT_CONFIGURATION_FILE_NAME));
            Map<String, Object> fontsConfigurationRawData = (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(new JSONObject(fontsFileContent));

            initWithContent(filename, contextConfigurationRawData, fontsConfigurationRawData);
        } catch (Exception e) {
            throw new IllegalStateException("Critical error, <" + filename + "> is malformed", e.getCause());
        }
    }

    /**
     * Combines a parsed style map with the parsed fonts map and initializes from the result. The
     * style map is changed in place.
     */
    private void initWithContent(String filename, Map<String, Object> contextConfigurationRawData, Map<String, Object> fontsConfigurationRawData) {
        if (contextConfigurationRawData == null) {
            throw new IllegalStateException("Critical error, <" + filename + "> is malformed");
        }
        if (fontsConfigurationRawData == null) {
            throw new IllegalStateException("Critical error, <" + FONT_CONFIGURATION_FILE_NAME + "> is malformed");
        }

        // The font fallbacks always come from the fonts file and replace any "fontsFallbacks"
        // section in the style file.
        contextConfigurationRawData.put(FONTS_FALLBACKS_KEY, fontsConfigurationRawData.get(FONTS_FALLBACKS_KEY));

        // Merging fonts and variables
        Map<String, Object> variablesMap = (Map<String, Object>) contextConfigurationRawData.get(VARIABLES_KEY);
        Map<String, Object> fonts = (Map<String, Object>) fontsConfigurationRawData.get(FONTS_KEY);
        // Both branches store the fonts file's "fonts" map as variables.fonts, replacing any font
        // variables declared in the style file.
        if (variablesMap == null) {
            variablesMap = new HashMap<>();
            variablesMap.put(FONTS_KEY, fonts);
            contextConfigurationRawData.put(VARIABLES_KEY, variablesMap);
        } else {
            Map<String, Object> configVariables = (Map<String, Object>)contextConfigurationRawData.get(VARIABLES_KEY);
            configVariables.put(FONTS_KEY, fonts);
        }

        this.initWithData(contextConfigurationRawData);
    }

    /**
     * Order matters: the raw data must be read before merging with the parent, and merging must
     * happen before resolution. This lets values and markups inherited from the parent be resolved
     * against variables this manager overrides.
     */
    private void initWithData(Map<String, Object> data) {
        this.extractRawData(data);
        this.aggregateWithParent();
        this.resolveVariables();
    }

    /**
     * Copies the sections of a parsed style map into fields. Absent sections stay null, except
     * typefacesSizes, which is always a new map.
     */
    private void extractRawData(Map<String, Object> contextConfigurationRawData) {
        variables = (Map<String, Object>) contextConfigurationRawData.get(VARIABLES_KEY);
        if (variables != null) {
            colorVariables = (Map<String, Object>) variables.get(COLORS_KEY);
            fontVariables = (Map<String, Object>) variables.get(FONTS_KEY);
            numberVariables = (Map<String, Object>) variables.get(NUMBERS_KEY);
        }

        markups = (Map<String, Object>) contextConfigurationRawData.get(MARKUP_KEY);

        // Nested "values" are flattened by CollectionUtils.flattenMap so that accessors can read
        // them with a single string key.
        flattenValues = CollectionUtils.flattenMap((Map<String, Object>) contextConfigurationRawData.get(VALUES_KEY));
        fontFallbacks = (Map<String, Object>) contextConfigurationRawData.get(FONTS_FALLBACKS_KEY);
        loadFontsSizeConfiguration(contextConfigurationRawData);

        if (variables == null) {
            defaultTypefaceName = null;
        } else {
            // The default typeface name is the value of the "$font-regular" font variable; it is
            // null when the fonts or variables section is missing.
            defaultTypefaceName = fontVariables == null ? null : (String) fontVariables.get(DEFAULT_FONT_KEY);
        }

        if (fontFallbacks != null) {
            boldFallbackFonts = (Map<String, Object>) fontFallbacks.get(BOLD_KEY);
            italicFallbackFonts = (Map<String, Object>) fontFallbacks.get(ITALIC_KEY);
        }
    }

    /**
     * Fills each map with the parent's entries for keys this manager does not define; the root,
     * which has no parent, keeps its own data unchanged.
     */
    private void aggregateWithParent() {
        if (parent == null) {
            return;
        }

        // Aggregate current data with parent data, if any

        this.colorVariables = this.aggregateFromParent(this.colorVariables, parent.getColorVariables());
        this.fontVariables = this.aggregateFromParent(this.fontVariables, parent.getFontVariables());
        this.numberVariables = this.aggregateFromParent(this.numberVariables, parent.getNumberVariables());
        this.markups = this.aggregateMarkupsFromParent(this.markups, parent.getMarkups());
        this.flattenValues = this.aggregateFromParent(this.flattenValues, parent.getFlattenValues());

        // The parent's default typeface is used only when this manager's fonts do not define one.
        this.defaultTypefaceName = this.defaultTypefaceName != null ? this.defaultTypefaceName : parent.getDefaultTypefaceName();

        this.boldFallbackFonts = this.aggregateFromParent(this.boldFallbackFonts, parent.getBoldFallbackFonts());
        this.italicFallbackFonts = this.aggregateFromParent(this.italicFallbackFonts, parent.getItalicFallbackFonts());
    }

    private void resolveVariables() {
        // Resolving variables ,substitute variables references by their values
        // example: variable colorClear has value FF00FF
        // values: {
        //      message: {
        //          color: "$colorClear"
        //      }
        // }
        // after resolution:
        // values: {
        //      message: {
        //          color: "FF00FF"
        //      }
        // }

        this.loadMarkupConfigurationUsingVariables(markups);

        // With no values, an empty map is stored so that accessors see an empty map rather than
        // null and fall through to the parent.
        if (CollectionUtils.isEmpty(flattenValues)) {
            resolvedFlattenValues = new HashMap<>();
        } else {
            this.resolvedFlattenValues = this.resolveValuesWithVariables(flattenValues);
        }
    }

    /**
     * Replaces each value whose string form is exactly a variable name with that variable's value.
     * Values that match no variable are kept unchanged. Resolution is one pass, so a variable
     * whose value names another variable is not followed further.
     */
    private Map<String, Object> resolveValuesWithVariables(Map<String, Object> values) {
        if (CollectionUtils.isEmpty(values)) {
            return values;
        }

        // All three variable maps must be non-null here. On a name collision number variables
        // override font variables, which override color variables, because later putAll calls win.
        Map<String, Object> allVariables = new HashMap<>();
        allVariables.putAll(colorVariables);
        allVariables.putAll(fontVariables);
        allVariables.putAll(numberVariables);

        Map<String, Object> resolved = new HashMap<>(values);

        for (Map.Entry<String, Object> entry: values.entrySet()) {
            Object value = allVariables.get(ValuesUtils.stringFromObject(entry.getValue()));
            if (value == null) {
                continue;
            }
            // On tablets a resolved radius is doubled and stored as a Double. For example,
            // "button.radius": "$r" with number variable $r = 8 resolves to 16.0.
            if (isTablet && entry.getKey().endsWith(RADIUS_SUFFIX)) {
                Double doubledSize = 2 * ((Integer)value).doubleValue();
                resolved.put(entry.getKey(), doubledSize);
            } else {
                resolved.put(entry.getKey(), value);
            }
        }

        return resolved;
    }

    /**
     * Refreshes only this instance; other cached managers keep their previous direction.
     */
    public void updateLanguage() {
        textAlignmentIsRTL = LocalizationManager.INSTANCE.isCurrentLanguageRTL();
    }

    // region - Accessors

    public boolean hasValueForKey(String key) {
        // Checks only this manager's resolved values and the exact key, without suffixes or the
        // parent chain. The button stylers rely on this to decide whether a style key defines its
        // own background.
        return resolvedFlattenValues != null && resolvedFlattenValues.containsKey(key);
    }

    /**
     * Falls back to black when no value is found or the string cannot be parsed as a color.
     */
    public int colorForKey(String key) {
        String representedColor = (String) this.valueForKey(key, COLOR_SUFFIX);
        return ColorUtils.representedColorWithDefault(representedColor, Color.BLACK);
    }

    public String stringForKey(String key) {
        return (String) this.valueForKey(key, "");
    }

    /**
     * Reads "<key>.alignment" or "<key>", e.g. "right" gives ALIGN_OPPOSITE and a missing value
     * gives ALIGN_NORMAL.
     */
    public Layout.Alignment alignmentForKey(String key) {
        String representedAlignment = (String) this.valueForKey(key, ALIGNMENT_SUFFIX);
        return textAlignmentFromString(representedAlignment, textAlignmentIsRTL);
    }

    public int integerForKey(String key) {
        return ValuesUtils.integerFromObject(this.valueForKey(key, ""));
    }

    public boolean booleanForKey(String key) {
        return ValuesUtils.booleanFromObject(this.valueForKey(key, ""));
    }

    /**
     * Resolves "<key>.font" to a font name, then to a typeface. A missing typeface falls back to
     * the default font name and then to Typeface.DEFAULT, logging each fallback.
     */
    public Typeface typefaceForKey(String key) {
        String typefaceKey = (String) this.valueForKey(key, FONT_SUFFIX);
        Typeface typeface = TypefacesManager.sharedInstance().typefaceForName(typefaceKey);
        if (typeface == null) {
            if (typefaceKey != null) {
                LogUtils.e(TAG, "Missing referenced font: " + typefaceKey + ". Reverting to referenced default font: " + defaultTypefaceName);
            }

            typeface = TypefacesManager.sharedInstance().typefaceForName(defaultTypefaceName);
            if (typeface == null) {
                LogUtils.e(TAG, "Missing referenced default font: " + defaultTypefaceName + ". Reverting to default Android font");
                return Typeface.DEFAULT;
            }
        }

        return typeface;
    }

    /**
     * Reads "<key>.size" or "<key>"; on tablets the size is scaled, e.g. 20 becomes about 24.
     * Callers treat 0 as meaning no size is configured.
     */
    public float fontSizeForKey(String key) {
        if (isTablet) {
            return ValuesUtils.floatFromObject(this.valueForKey(key, FONT_SIZE_SUFFIX)) * 1.2f;
        } else {
            return ValuesUtils.floatFromObject(this.valueForKey(key, FONT_SIZE_SUFFIX));
        }
    }

    /**
     * Same lookup as typefaceForKey, returning a font file name and falling back to the default
     * font's file.
     */
    public String typefaceFileNameForKey(String key) {
        String typefaceKey = (String) this.valueForKey(key, FONT_SUFFIX);
        String filename = TypefacesManager.sharedInstance().typefaceFileForName(typefaceKey);

        return filename != null ? filename : TypefacesManager.sharedInstance().typefaceFileForName(defaultTypefaceName);
    }

    /**
     * Uses this manager's UI font size when it defines one, otherwise asks the parent. Sizes are
     * already scaled and rounded up by loadFontsSizeConfiguration.
     */
    public int applicationUIFontSizeForKey(String key) {
        if (typefacesSizes == null || typefacesSizes.isEmpty()) {
            return parent.applicationUIFontSizeForKey(key);
        }
        Integer size = typefacesSizes.get(key);
        if (size == null) {
            return parent.applicationUIFontSizeForKey(key);
        }

        return size;
    }

    public static Layout.Alignment textAlignmentFromString(String value, boolean RTL) {
        Layout.Alignment alignment = mapTextAlignment.get(value);

        return alignment == null ? Layout.Alignment.ALIGN_NORMAL : alignment;
    }

    /**
     * Looks up key plus suffix, then the bare key, in this manager, then repeats both steps up the
     * parent chain. For example, ("title", ".color") checks "title.color" and then "title" at each
     * level before moving up.
     */
    public Object valueForKey(String key, String suffix) {
        if (resolvedFlattenValues == null) {
            return null;
        }
        Object value = resolvedFlattenValues.get(key + suffix);
        if (value != null) {
            return value;
        }

        value = resolvedFlattenValues.get(key);
        if (value != null) {
            return value;
        }

        return parent != null ? parent.valueForKey(key, suffix) : null;
    }

    // Custom styles

    public Map<String, Object> customStyle(String key) {
        // Reads the named style under the "default" markup; when this manager has no "default"
        // markup, the parent is asked.
        Map<String, Map<String, Object>> customMarkups = markupsConfiguration.get(DEFAULT_KEY);
        if (customMarkups == null) {
            return parent.customStyle(key);
        }
        return customMarkups.get(key);
    }

    /**
     * Builds one CustomMarkup per style under the "default" markup and caches the result, or
     * reuses the parent's list. The cache is not cleared, so later changes require a new manager.
     */
    public Map<String, BaseMarkup> customMarkups() {
        if (this.customMarkups != null) {
            return this.customMarkups;
        }

        Map<String, Map<String, Object>> customMarkupStyles = markupsConfiguration.get(DEFAULT_KEY);
        if (customMarkupStyles == null) {
            this.customMarkups = parent.customMarkups();
            return this.customMarkups;
        } else {
            Map<String, BaseMarkup> customMarkups = new HashMap<>();
            for (String key: customMarkupStyles.keySet()) {
                Map<String, Object> markup = customMarkupStyles.get(key);
                if (markup != null) {
                    customMarkups.put(key, (new CustomMarkup(markup)));
                }
            }
            this.customMarkups = customMarkups;
            return this.customMarkups;
        }
    }

    public void configureMaterialButton(MaterialButton button, String styleKey) {
        configureMaterialButton(button, null, styleKey);
    }

    /**
     * Styles a MaterialButton as a pill with a pressed-state tint, an optional border, and text
     * settings from the style. The title is set only when it is non-empty.
     */
    public void configureMaterialButton(MaterialButton button, String title, String styleKey) {
        if (button == null) return;

        String buttonColorKey =  styleKey;

        // A style key without its own "<key>.background" entry in this manager uses the
        // "defaultButton" colors, typeface and border instead.
        if(!hasValueForKey(styleKey + BUTTON_BACKGROUND_KEY)) {
            // default style
            buttonColorKey = DEFAULT_BUTTON_KEY;
        }

        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable();
        // A corner radius of 100 is large enough to round typical button heights into a pill
        // shape.
        shapeDrawable.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, 100f).build());

        // The first state matches when the button is not pressed, the second when it is pressed,
        // so colors[0] is the normal background and colors[1] the highlighted one.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_pressed },
                new int[] { android.R.attr.state_pressed }
        };
        int[] colors = new int[] {
                colorForKey(buttonColorKey + BUTTON_BACKGROUND_KEY),
                colorForKey(buttonColorKey + BUTTON_HIGHLIGHTED_BACKGROUND_KEY)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        shapeDrawable.setTintList(colorStateList);

        // A border is drawn only when "<colorKey>.border.color" exists in this manager, with a
        // width of 2 dp.
        if(hasValueForKey(buttonColorKey + BUTTON_BORDER_KEY + COLOR_SUFFIX)) {
            int borderColor = colorForKey(buttonColorKey + BUTTON_BORDER_KEY);
            shapeDrawable.setStroke(Utils.INSTANCE.dpToPixel(button.getContext(), 2), borderColor);
        }

        button.setBackground(shapeDrawable);

        if (Build.VERSION.SDK_INT >=21) {
            button.setLetterSpacing(0);
        }

        // The size is read from the given style key even when colors fall back to "defaultButton";
        // a zero size uses the "buttonTitle" UI size.
        float fontSize = fontSizeForKey(styleKey + BUTTON_TEXT_KEY);
        if(fontSize == 0) {
            // The single-argument setTextSize interprets the value in scaled pixels.
            button.setTextSize(applicationUIFontSizeForKey("buttonTitle"));
        } else {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        button.setTypeface(this.typefaceForKey(buttonColorKey + BUTTON_TEXT_KEY));
        button.setTextColor(this.colorForKey(buttonColorKey + BUTTON_TEXT_KEY));

        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
        }

        UIUtils.dpToPx(button.getContext(), 32f);
        // Zero minimum heights let the button's height follow its text and padding.
        button.setMinimumHeight(0);
        button.setMinHeight(0);
        button.setGravity(Gravity.CENTER);

        // Removing the state list animator and the elevation keeps the button flat when it is
        // pressed.
        if (Build.VERSION.SDK_INT > 21) {
            button.setStateListAnimator(null);
        }

        button.setElevation(0);
    }

    public void configureButton(TextView button, String styleKey) {
        configureButton(button, null, styleKey);
    }

    /**
     * Styles any TextView as a button. It uses a rounded background that swaps color when pressed,
     * an optional 1 dp border, fixed horizontal padding, and text settings from the style. Keys
     * fall back to "defaultButton" in the same way as in configureMaterialButton.
     */
    public void configureButton(TextView button, String title, String styleKey) {
        if (button == null) {
            return;
        }

        String buttonColorKey =  styleKey;

        if(!hasValueForKey(styleKey + BUTTON_BACKGROUND_KEY)) {
            // default style
            buttonColorKey = DEFAULT_BUTTON_KEY;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable stateOnDrawable = new GradientDrawable();
        GradientDrawable stateOffDrawable = new GradientDrawable();
        // The radius is read in dp from "<colorKey>.radius" and converted to pixels. On tablets
        // the resolved radius has already been doubled.
        float radius = Utils.INSTANCE.dpToPixel(button.getContext(), integerForKey(buttonColorKey + BUTTON_BACKGROUND_RADIUS_KEY));
        stateOnDrawable.setCornerRadius(radius);
        stateOffDrawable.setCornerRadius(radius);
        stateOnDrawable.setColor(colorForKey(buttonColorKey + BUTTON_HIGHLIGHTED_BACKGROUND_KEY));
        stateOffDrawable.setColor(colorForKey(buttonColorKey + BUTTON_BACKGROUND_KEY));
        if(hasValueForKey(buttonColorKey + BUTTON_BORDER_KEY + COLOR_SUFFIX)) {
            int borderColor = colorForKey(buttonColorKey + BUTTON_BORDER_KEY);
            int width = Utils.INSTANCE.dpToPixel(button.getContext(), 1);
            stateOffDrawable.setStroke(width, borderColor);
            stateOnDrawable.setStroke(width, borderColor);
        }

        // The pressed state must be added before the wildcard, because StateListDrawable uses the
        // first matching state; with the wildcard first, the highlight would never show.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, stateOnDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, stateOffDrawable);
        button.setBackground(stateListDrawable);

        float fontSize = fontSizeForKey(styleKey + BUTTON_TEXT_KEY);
        if(fontSize == 0) {
            button.setTextSize(applicationUIFontSizeForKey("buttonTitle"));
        } else {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        button.setTypeface(this.typefaceForKey(buttonColorKey + BUTTON_TEXT_KEY));
        button.setTextColor(this.colorForKey(buttonColorKey + BUTTON_TEXT_KEY));

        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
        }

        button.setGravity(Gravity.CENTER);
        int horizontalPadding = button.getResources().getDimensionPixelSize(R.dimen.button_block_horizontal_padding);
        button.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        if (Build.VERSION.SDK_INT > 21) {
            button.setStateListAnimator(null);
        }
    }

    /**
     * Expects the tab layout's first child to be a ViewGroup holding one ViewGroup per tab, and
     * styles every direct TextView child of each tab.
     */
    public void configureTabLayout(TabLayout tabLayout, String styleKey, String applicationUIFontKey) {
        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = slidingTabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(i);
            int tabViewCount = tabView.getChildCount();
            for (int j = 0; j < tabViewCount; j++) {
                View tabTextView = tabView.getChildAt(j);
                if (tabTextView instanceof TextView) {
                    configureTextView((TextView) tabTextView, styleKey, applicationUIFontKey);
                }
            }
        }
    }

    /**
     * Builds typefacesSizes from "uiElementsTextSize", scaling each size by 1.2 on tablets and
     * rounding up. A missing or empty section leaves the map empty.
     */
    private void loadFontsSizeConfiguration(Map<String, Object> contextConfigurationRawData) {
        typefacesSizes = new HashMap<>();

        Map<String, Object> rawFontsSizeConfiguration = (Map<String, Object>) contextConfigurationRawData.get(UI_FONT_SIZE_KEY);
        if (CollectionUtils.isEmpty(rawFontsSizeConfiguration)) {
            return;
        }

        float multiplier = isTablet ? 1.2f : 1f;

        for (Map.Entry<String, Object> entry: rawFontsSizeConfiguration.entrySet()) {
            String uiElementKey = entry.getKey();
            // Example: 13 stays 13 on phones; on tablets 13 × 1.2 = 15.6, which rounds up to 16.
            Integer fontSize = (int)Math.ceil(multiplier * ValuesUtils.floatFromObject(entry.getValue()));
            typefacesSizes.put(uiElementKey, fontSize);
        }
    }

    /**
     * Each markup must map inner keys to value maps; every value map is resolved against this
     * manager's merged variables.
     */
    private void loadMarkupConfigurationUsingVariables(Map<String, Object> markups) {
        markupsConfiguration = new HashMap<>();
        if (CollectionUtils.isEmpty(markups)) {
            return ;
        }

        for (String markup: markups.keySet()) {
            Map<String, Map<String, Object>> markupByContext = new HashMap<>();
            Map<String, Object> rawMarkup = (Map<String, Object>) markups.get(markup);
            for (String key: rawMarkup.keySet()) {
                markupByContext.put(key, this.resolveValuesWithVariables((Map<String, Object>)rawMarkup.get(key)));
            }

            markupsConfiguration.put(markup, markupByContext);
        }
    }

    // region - textView stylers

    public void configureTextView(TextView label,  String key, String applicationUIFontKey, String localizationKey) {
        // The text comes from the localization key and replaces any text already in the label.
        this.configureTextView(label, key, applicationUIFontKey);
        label.setText(LocalizationManager.localizedString(localizationKey));
    }

    public void styleAlignForTextView(TextView label,  String key) {
        this.configureTextView(label, key);
        configureAlignment(label, alignmentForKey(key));
    }

    /**
     * Typeface, color and alignment are applied only for a non-empty style key. Font size is
     * looked up in every case and applied only when it is non-zero.
     */
    public void configureTextView(TextView target, String styleKey) {
        if (target == null) {
            return;
        }

        if (!TextUtils.isEmpty(styleKey)) {
            target.setTypeface(typefaceForKey(styleKey));
            target.setTextColor(colorForKey(styleKey));
            configureAlignment(target, alignmentForKey(styleKey));
        }

        float fontSize = fontSizeForKey(styleKey);
        if(fontSize != 0) {
            target.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        target.setLineSpacing(0, DEFAULT_LINE_MULTIPLIER);
    }

    public void configureTextView(TextView target, String styleKey, String applicationUIFontKey) {
        if (target == null) {
            return;
        }

        if (!TextUtils.isEmpty(styleKey)) {
            target.setTypeface(typefaceForKey(styleKey));
            target.setTextColor(colorForKey(styleKey));
        }

        if (!TextUtils.isEmpty(applicationUIFontKey)) {
            // The UI size is used as is, and is already scaled for tablets when it was loaded.
            target.setTextSize(TypedValue.COMPLEX_UNIT_SP, applicationUIFontSizeForKey(applicationUIFontKey));
        }

        target.setLineSpacing(0, DEFAULT_LINE_MULTIPLIER);
    }

    /**
     * Center alignment centers on both axes; normal and opposite alignments also center
     * vertically.
     */
    public void configureAlignment(TextView target, Layout.Alignment alignment) {
        switch (alignment) {
            case ALIGN_CENTER:
                target.setGravity(Gravity.CENTER);
                break;
            case ALIGN_OPPOSITE:
                target.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            case ALIGN_NORMAL:
                target.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            default:
                target.setGravity(Gravity.START);
                break;
        }
    }

    // region - Accessors

    public static boolean isTablet() {
        return isTablet;
    }

    public String getDefaultTypefaceName() {
        return defaultTypefaceName;
    }

    public StyleManager getParent() {
        return parent;
    }

    public Map<String, Object> getBoldFallbackFonts() {
        return boldFallbackFonts;
    }

    public Map<String, Object> getItalicFallbackFonts() {
        return italicFallbackFonts;
    }

    /**
     * Returns the merged markups before their variable references are resolved; children merge
     * this map with their own.
     */
    public Map<String, Object> getMarkups() {
        return markups;
    }

    public Map<String, Object> getColorVariables() {
        return colorVariables;
    }

    private Map<String, Object> getFontVariables() {
        return fontVariables;
    }

    private Map<String, Object> getNumberVariables() {
        return numberVariables;
    }

    private Map<String, Object> getFlattenValues() {
        return this.flattenValues;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTextAlignmentRTL() {
        return textAlignmentIsRTL;
    }

    // region - Debug

    public String description() {
        // Debug dump of the uid and the resolved values.
        return uid + "\n-----\n" + resolvedFlattenValues.toString() + "\n";
    }

    @Override
    public String toString() {
        return uid;
    }

    // region - helpers
    private Map<String, Object> aggregateFromParent(Map<String, ?> flatten, Map<String, Object> parentFlatten) {
        // Entries of this manager win and the parent only fills missing keys, e.g. {a:1} with
        // parent {a:2, b:3} gives {a:1, b:3}; a null map on either side counts as empty.
        Map<String, Object> aggregate = new HashMap<>();
        if (flatten != null) {
            aggregate.putAll(flatten);
        }

        if (parentFlatten != null) {
            for (Map.Entry<String, Object> entry : parentFlatten.entrySet()) {
                if (!aggregate.containsKey(entry.getKey())) {
                    aggregate.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return aggregate;
    }

    /**
     * Merged by CollectionUtils.deepMerge with the parent's markups passed first and this
     * manager's second.
     */
    private Map<String, Object> aggregateMarkupsFromParent(Map<String, Object> markups, Map<String, Object> parentMarkups) {
        if (parentMarkups == null) {
            return markups;
        } else if (markups == null) {
            // Returns the parent's map itself rather than a copy, so the two managers share it.
            return parentMarkups;
        }

        return CollectionUtils.deepMerge(parentMarkups, markups);
    }
}
