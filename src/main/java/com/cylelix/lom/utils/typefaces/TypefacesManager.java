package com.cylelix.lom.utils.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.data.AssetsManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of the application, read from the assets folder {@code fonts/}.
 * <p>
 * {@code fonts/fonts.json} declares them:
 * <ul>
 * <li>{@code "fonts"}: the font variables of the styles ({@code "$font-regular": "Roboto-Regular"}),</li>
 * <li>{@code "files"} (optional): the file of a font name ({@code "Roboto-Regular": "Roboto-Regular.ttf"}),</li>
 * <li>{@code "fontsFallbacks"}: read by the StyleManager.</li>
 * </ul>
 * A font name without a declared file is looked for as {@code fonts/<name>}, {@code fonts/<name>.ttf} and
 * {@code fonts/<name>.otf}. Font files are read through the AssetsManager, so that a font updated with
 * the content replaces the one of the APK.
 */
public class TypefacesManager {

    private static final String TAG = "TypefacesManager";

    private static final String FONTS_FOLDER = "fonts/";
    private static final String FONTS_CONFIGURATION_FILE_NAME = FONTS_FOLDER + "fonts.json";
    private static final String FONTS_KEY = "fonts";
    private static final String FILES_KEY = "files";
    private static final String VARIABLE_PREFIX = "$";
    private static final String[] FONT_EXTENSIONS = {"", ".ttf", ".otf"};

    private static TypefacesManager sharedInstance;

    private final Context context;
    private final Map<String, String> fontVariables = new HashMap<>();
    private final Map<String, String> fontFiles = new HashMap<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private final Map<String, String> resolvedFiles = new HashMap<>();

    private TypefacesManager(Context context) {
        // The application context is kept, since the shared instance outlives activities.
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the instance and so empties its caches. Names are resolved again with the
     * configuration read now.
     */
    public static synchronized void initialize(Context context) {
        sharedInstance = new TypefacesManager(context);
        sharedInstance.readConfiguration();
    }

    public static synchronized TypefacesManager sharedInstance() {
        if (sharedInstance == null) {
            // Without initialize, the application itself is used to create the instance.
            if (LOMCoreApplication.get() == null) {
                throw new IllegalStateException("TypefacesManager.initialize() must be called first");
            }
            initialize(LOMCoreApplication.get());
        }
        return sharedInstance;
    }

    @SuppressWarnings("unchecked")
    private void readConfiguration() {
        InputStream inputStream = AssetsManager.Companion.sharedInstance().inputStreamForFile(FONTS_CONFIGURATION_FILE_NAME);
        // Without the configuration no variable or declared file is known. Only fonts found as
        // fonts/<name>, .ttf or .otf resolve.
        if (inputStream == null) {
            LogUtils.e(TAG, "Missing <" + FONTS_CONFIGURATION_FILE_NAME + ">");
            return;
        }
        try {
            // On an error the entries copied so far stay in use.
            Map<String, Object> configuration = JSONUtils.jsonObjectToMap(new JSONObject(FileUtils.stringContent(inputStream)));
            // A "fonts" or "files" value that isn't a JSON object fails the cast, and the error is
            // caught below.
            copyStrings((Map<String, Object>) configuration.get(FONTS_KEY), fontVariables);
            copyStrings((Map<String, Object>) configuration.get(FILES_KEY), fontFiles);
        } catch (Exception e) {
            LogUtils.e(TAG, "Critical error, <" + FONTS_CONFIGURATION_FILE_NAME + "> is malformed: " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copyStrings(Map<String, Object> source, Map<String, String> destination) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            // Null values are skipped, and other values are kept as strings, numbers included.
            if (entry.getValue() != null) {
                destination.put(entry.getKey(), ValuesUtils.stringFromObject(entry.getValue()));
            }
        }
    }

    /** @return the font name of a variable ("$font-regular"), or the name itself */
    private String resolvedName(String name) {
        String resolved = name;
        // variables can name other variables
        for (int depth = 0; resolved != null && resolved.startsWith(VARIABLE_PREFIX) && depth < 5; depth++) {
            resolved = fontVariables.get(resolved);
        }
        return resolved;
    }

    /**
     * @return the path in the assets of the file of a font ({@code fonts/<file>}), null when the font
     * is unknown
     */
    public synchronized String typefaceFileForName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Null results are cached too, so a font not found is looked up again only after
        // initialize.
        if (resolvedFiles.containsKey(name)) {
            return resolvedFiles.get(name);
        }
        String path = null;
        String fontName = resolvedName(name);
        if (!TextUtils.isEmpty(fontName)) {
            String declaredFile = fontFiles.get(fontName);
            AssetsManager assetsManager = AssetsManager.Companion.sharedInstance();
            if (!TextUtils.isEmpty(declaredFile)) {
                // A declared file may be given with or without "fonts/", and its existence is not
                // checked here.
                path = declaredFile.startsWith(FONTS_FOLDER) ? declaredFile : FONTS_FOLDER + declaredFile;
            } else {
                // The exact name is tried first, then .ttf, then .otf, and the first existing file
                // wins.
                for (String extension : FONT_EXTENSIONS) {
                    String candidate = FONTS_FOLDER + fontName + extension;
                    if (assetsManager.fileExists(candidate)) {
                        path = candidate;
                        break;
                    }
                }
            }
        }
        // Keyed by the name asked for (variable or font name), not the resolved one.
        resolvedFiles.put(name, path);
        return path;
    }

    /** @return the font of that name (or font variable), null when it is unknown or can't be read */
    public synchronized Typeface typefaceForName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Null is cached too: an unreadable font is logged and read once per instance only.
        if (typefaces.containsKey(name)) {
            return typefaces.get(name);
        }
        Typeface typeface = null;
        String path = typefaceFileForName(name);
        if (path != null) {
            typeface = loadTypeface(path);
        }
        if (typeface == null) {
            LogUtils.w(TAG, "Unknown font: " + name);
        }
        typefaces.put(name, typeface);
        return typeface;
    }

    // The file may be in the APK or in the updated content: it is copied to the cache to be read
    private Typeface loadTypeface(String path) {
        InputStream inputStream = AssetsManager.Companion.sharedInstance().inputStreamForFile(path);
        if (inputStream == null) {
            return null;
        }
        File fontsCache = new File(context.getCacheDir(), "typefaces");
        // "fonts/sub/A.ttf" is cached as "typefaces/sub_A.ttf".
        File file = new File(fontsCache, path.substring(FONTS_FOLDER.length()).replace('/', '_'));
        try {
            if (!fontsCache.exists() && !fontsCache.mkdirs()) {
                throw new IOException("Can't create " + fontsCache);
            }
            // A file already in the cache is overwritten at each load.
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
            } finally {
                outputStream.close();
            }
            return Typeface.createFromFile(file);
        } catch (Exception e) {
            LogUtils.e(TAG, "Can't read the font <" + path + ">: " + e.getMessage());
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
