package com.cylelix.lom.sequences.gdx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.AssetsManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Helpers of the libGDX games: colors and texts coming from the application's style and data, bitmap fonts made
 * from the application's font files (glyphs drawn by Android), and the start of a game inside a fragment through the
 * gdx-backend-android {@link AndroidFragmentApplication}.
 */
public class LibGDXUtils {

    public static final String TAG = "LibGDXUtils";

    public static final String GAME_FRAGMENT_TAG = "libgdx_game_fragment";

    // Characters always present in the generated fonts
    private static final String BASE_CHARACTERS = " ?!.,:;-+%/()0123456789";

    /**
     * A transparent margin on each side of a glyph in the atlas, so that antialiased edges are not
     * cut off.
     */
    private static final int GLYPH_PADDING = 2;
    /**
     * The atlas never grows taller than this; glyphs that don't fit are dropped.
     */
    private static final int MAX_ATLAS_SIZE = 4096;

    /**
     * Typeface per font path. A failed load is stored as null, so it is not retried.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private LibGDXUtils() {
    }

    /*
    Colors and texts
     */

    /**
     * The libGDX color of an Android color int (0xAARRGGBB), as returned by the style manager.
     */
    public static Color colorFromIntegerRepresentation(int color) {
        Color gdxColor = new Color();
        // For 0xFF336699 this gives r 0.2, g 0.4, b 0.6, a 1.
        Color.argb8888ToColor(gdxColor, color);
        return gdxColor;
    }

    /**
     * The plain text of a data value: markup tags are removed (line breaks kept), so that a label shows the text only.
     */
    public static String getText(String value) {
        if (value == null) {
            return "";
        }
        // Line breaks are turned into newlines before the other tags are removed, or they would be
        // lost. For example "A<br/>b <i>c</i>" becomes "A\nb c".
        String text = value.replaceAll("(?i)<br\\s*/?>", "\n");
        // A "<" with no closing ">" stays in the text.
        text = text.replaceAll("<[^>]*>", "");
        // Leading and trailing newlines are trimmed too.
        return text.trim();
    }

    /*
    Fonts
     */

    /**
     * A white bitmap font at the given pixel size holding the given characters, drawn with the font file of the
     * application's style (or the system font when the file is missing or lacks some of the characters).
     * Must run on the rendering thread (it creates a texture).
     */
    public static BitmapFont loadFont(String languageCode, String fontPath, int size, String characters) {
        Typeface typeface = typefaceForFile(fontPath);
        Paint paint = glyphPaint(languageCode, size);
        // When one character is missing, the whole font falls back to the system font, not that
        // character alone.
        if (typeface == null || !hasAllGlyphs(paint, typeface, characters)) {
            if (typeface != null) {
                LogUtils.d(TAG, "The font " + fontPath + " lacks characters of the game, the system font is used");
            }
            typeface = Typeface.DEFAULT;
        }
        paint.setTypeface(typeface);
        return generateFont(paint, characters);
    }

    /**
     * Same as {@link #loadFont(String, String, int, String)}, in the given color.
     */
    public static BitmapFont findFontWithAllCharacters(String languageCode, String fontPath, int size, Color color, String characters) {
        BitmapFont font = loadFont(languageCode, fontPath, size, characters);
        if (color != null) {
            // The glyphs are drawn white, so the color shows as given.
            font.setColor(color);
        }
        return font;
    }

    private static Paint glyphPaint(String languageCode, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setColor(android.graphics.Color.WHITE);
        // Sizes below 1 are raised to 1.
        paint.setTextSize(Math.max(1, size));
        if (!TextUtils.isEmpty(languageCode)) {
            try {
                // The locale picks the language-specific glyph variants when a font has several.
                paint.setTextLocale(Locale.forLanguageTag(languageCode));
            } catch (Exception ignored) {
                // Keep the default locale
            }
        }
        return paint;
    }

    private static boolean hasAllGlyphs(Paint paint, Typeface typeface, String characters) {
        // Paint.hasGlyph exists only from API 23. Before that, and with no characters, the font is
        // taken as complete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || characters == null) {
            return true;
        }
        Typeface previous = paint.getTypeface();
        paint.setTypeface(typeface);
        try {
            for (int i = 0; i < characters.length(); i++) {
                char character = characters.charAt(i);
                // Characters outside the BMP are never checked. generateFont drops them as well.
                if (Character.isWhitespace(character) || Character.isISOControl(character) || Character.isSurrogate(character)) {
                    continue;
                }
                if (!paint.hasGlyph(String.valueOf(character))) {
                    return false;
                }
            }
            return true;
        } finally {
            paint.setTypeface(previous);
        }
    }

    private static Typeface typefaceForFile(String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }
        synchronized (TYPEFACES) {
            // containsKey and not a null check, because failures are stored as null.
            if (TYPEFACES.containsKey(fontPath)) {
                return TYPEFACES.get(fontPath);
            }
            Typeface typeface = null;
            Context context = context();
            if (context != null) {
                InputStream inputStream = null;
                try {
                    // The training's assets are tried first, then the APK assets.
                    inputStream = AssetsManager.Companion.sharedInstance().inputStreamForFile(fontPath);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Cannot read the font " + fontPath + ": " + e.getMessage());
                }
                if (inputStream == null) {
                    try {
                        inputStream = context.getAssets().open(fontPath);
                    } catch (IOException ignored) {
                        // Not in the APK assets either
                    }
                }
                if (inputStream != null) {
                    try {
                        File directory = new File(context.getCacheDir(), "gdxFonts");
                        directory.mkdirs();
                        // Typeface.createFromFile needs a real file, so the stream is copied into
                        // the cache. For example "fonts/Title Bold.ttf" is stored as
                        // "fonts_Title_Bold.ttf".
                        File file = new File(directory, fontPath.replaceAll("[^A-Za-z0-9._-]", "_"));
                        copy(inputStream, file);
                        typeface = Typeface.createFromFile(file);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Cannot load the font " + fontPath + ": " + e.getMessage());
                    }
                }
            }
            TYPEFACES.put(fontPath, typeface);
            return typeface;
        }
    }

    private static void copy(InputStream inputStream, File file) throws IOException {
        // Also closes the given stream. An existing file is overwritten.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static Context context() {
        // Before the Android backend runs, there is no context and no font file is read.
        if (Gdx.app instanceof AndroidApplicationBase) {
            return ((AndroidApplicationBase) Gdx.app).getContext();
        }
        return null;
    }

    /**
     * Draws each glyph with Android in one atlas, then describes it in the AngelCode BMFont text format read by
     * {@link BitmapFont}.
     */
    private static BitmapFont generateFont(Paint paint, String characters) {
        // No duplicates, and the order is kept: the base characters go first, so on overflow the
        // given characters at the end are the ones left out.
        Set<Character> characterSet = new LinkedHashSet<>();
        for (char character : BASE_CHARACTERS.toCharArray()) {
            characterSet.add(character);
        }
        if (characters != null) {
            for (char character : characters.toCharArray()) {
                // Surrogate halves are dropped, so characters outside the BMP can't be shown.
                if (character >= ' ' && !Character.isISOControl(character) && !Character.isSurrogate(character)) {
                    characterSet.add(character);
                }
            }
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Android's ascent is negative. With ascent -37.1, descent 9.8 and leading 0, base is 38
        // and lineHeight is 47.
        int base = (int) Math.ceil(-metrics.ascent);
        int lineHeight = (int) Math.ceil(-metrics.ascent + metrics.descent + metrics.leading);
        // Texts above 48 px get a 2048-pixel-wide atlas.
        int atlasWidth = paint.getTextSize() > 48 ? 2048 : 1024;

        // Place the glyphs in rows
        List<GlyphPlacement> placements = new ArrayList<>();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        Rect bounds = new Rect();
        for (char character : characterSet) {
            String text = String.valueOf(character);
            paint.getTextBounds(text, 0, 1, bounds);
            GlyphPlacement placement = new GlyphPlacement();
            placement.character = character;
            placement.bounds = new Rect(bounds);
            placement.advance = Math.round(paint.measureText(text));
            // A space has empty bounds: it takes no atlas room and only advances the pen.
            boolean empty = bounds.width() <= 0 || bounds.height() <= 0;
            placement.width = empty ? 0 : bounds.width() + 2 * GLYPH_PADDING;
            placement.height = empty ? 0 : bounds.height() + 2 * GLYPH_PADDING;
            // Wrap to a new row, leaving a 1-pixel gap below the tallest glyph of the previous
            // row.
            if (x + placement.width > atlasWidth) {
                x = 0;
                y += rowHeight + 1;
                rowHeight = 0;
            }
            // The characters after this point get no glyph in the font.
            if (y + placement.height > MAX_ATLAS_SIZE) {
                LogUtils.e(TAG, "Too many characters for the game font, some are left out");
                break;
            }
            placement.x = x;
            placement.y = y;
            x += placement.width + 1;
            rowHeight = Math.max(rowHeight, placement.height);
            placements.add(placement);
        }
        // Never 0, because a bitmap can't be created with a height of 0.
        int atlasHeight = Math.max(1, y + rowHeight);

        // Draw them
        Bitmap bitmap = Bitmap.createBitmap(atlasWidth, atlasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder description = new StringBuilder();
        // The padding is 0 here because the glyph margin is already counted in the offsets below.
        description.append("info face=\"generated\" size=").append((int) paint.getTextSize())
                .append(" bold=0 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=1,1\n");
        description.append("common lineHeight=").append(lineHeight).append(" base=").append(base)
                .append(" scaleW=").append(atlasWidth).append(" scaleH=").append(atlasHeight).append(" pages=1 packed=0\n");
        description.append("page id=0 file=\"generated.png\"\n");
        description.append("chars count=").append(placements.size()).append('\n');
        for (GlyphPlacement placement : placements) {
            if (placement.width > 0) {
                canvas.drawText(String.valueOf(placement.character),
                        placement.x + GLYPH_PADDING - placement.bounds.left,
                        placement.y + GLYPH_PADDING - placement.bounds.top, paint);
            }
            int xOffset = placement.width > 0 ? placement.bounds.left - GLYPH_PADDING : 0;
            // Distance from the top of the line to the top of the cell. With base 38 and
            // bounds.top -30 it is 6.
            int yOffset = placement.width > 0 ? base + placement.bounds.top - GLYPH_PADDING : 0;
            // The id is the UTF-16 code unit, which matches a BMP code point.
            description.append("char id=").append((int) placement.character)
                    .append(" x=").append(placement.x)
                    .append(" y=").append(placement.y)
                    .append(" width=").append(placement.width)
                    .append(" height=").append(placement.height)
                    .append(" xoffset=").append(xOffset)
                    .append(" yoffset=").append(yOffset)
                    .append(" xadvance=").append(placement.advance)
                    .append(" page=0 chnl=0\n");
        }

        // Bitmap (ARGB) to pixmap (RGBA)
        int[] pixels = new int[atlasWidth * atlasHeight];
        bitmap.getPixels(pixels, 0, atlasWidth, 0, 0, atlasWidth, atlasHeight);
        bitmap.recycle();
        Pixmap pixmap = new Pixmap(atlasWidth, atlasHeight, Pixmap.Format.RGBA8888);
        ByteBuffer buffer = pixmap.getPixels();
        buffer.position(0);
        for (int pixel : pixels) {
            // Android's ARGB int is reordered into libGDX RGBA bytes.
            buffer.put((byte) ((pixel >> 16) & 0xff));
            buffer.put((byte) ((pixel >> 8) & 0xff));
            buffer.put((byte) (pixel & 0xff));
            buffer.put((byte) ((pixel >>> 24) & 0xff));
        }
        // Rewound so that the texture upload reads from the first pixel.
        buffer.position(0);
        final Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();

        final byte[] descriptionBytes = description.toString().getBytes(Charset.forName("UTF-8"));
        // The description exists only in memory. BitmapFont reads it through read(), and no .fnt
        // or .png file is ever opened.
        FileHandle descriptionFile = new FileHandle("generated.fnt") {
            @Override
            public InputStream read() {
                return new ByteArrayInputStream(descriptionBytes);
            }
        };
        // A font built from given regions doesn't free their texture, so dispose frees it here.
        return new BitmapFont(descriptionFile, new TextureRegion(texture)) {
            @Override
            public void dispose() {
                super.dispose();
                texture.dispose();
            }
        };
    }

    /**
     * x and y are the cell's top-left corner in the atlas, with y going down. Width and height are
     * 0 for empty glyphs.
     */
    private static class GlyphPlacement {
        char character;
        Rect bounds;
        int advance;
        int x;
        int y;
        int width;
        int height;
    }

    /*
    Game inside a fragment
     */

    /**
     * The game's fragment: a headless child fragment of the sequence fragment that runs the libGDX backend.
     * The sequence fragment shows the GL view in its own layout, and implements {@link AndroidFragmentApplication.Callbacks}.
     */
    public static class GameFragment extends AndroidFragmentApplication {
    }

    /**
     * Creates the game and starts its GL view in the container, through a {@link GameFragment} child of the fragment.
     * When the backend can't start (no native libraries, no OpenGL ES 2.0...), nothing is added, the container stays
     * empty and null is returned: the fragment keeps its other views.
     * Call it once the fragment's view exists (onViewCreated).
     */
    public static <T extends ApplicationListener> T attachGame(Fragment fragment, ViewGroup container, Callable<T> gameFactory) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        GameFragment gameFragment = null;
        try {
            // At most one game fragment per parent fragment: any previous one is removed first.
            detachGame(fragment);

            // Creating the backend loads its native libraries
            gameFragment = new GameFragment();
            // Committed now, so the fragment is attached before initializeForView below. This
            // works even after the state was saved.
            fragmentManager.beginTransaction().add(gameFragment, GAME_FRAGMENT_TAG).commitNowAllowingStateLoss();

            // The game is created only once the backend has loaded.
            T game = gameFactory.call();

            // The sensors, the wakelock and immersive mode are all off.
            AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
            configuration.useAccelerometer = false;
            configuration.useCompass = false;
            configuration.useGyroscope = false;
            configuration.useRotationVectorSensor = false;
            configuration.useWakelock = false;
            configuration.useImmersiveMode = false;
            View gameView = gameFragment.initializeForView(game, configuration);
            container.addView(gameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return game;
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "The game can't start: " + throwable);
            if (gameFragment != null) {
                try {
                    // Removed so that no half-started fragment stays behind.
                    fragmentManager.beginTransaction().remove(gameFragment).commitNowAllowingStateLoss();
                } catch (Throwable ignored) {
                    // The fragment was not added
                }
            }
            return null;
        }
    }

    /**
     * Removes the game's fragment of the fragment (the GL view goes with the fragment's view).
     */
    public static void detachGame(Fragment fragment) {
        // Failures are logged and never thrown.
        try {
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Fragment gameFragment = fragmentManager.findFragmentByTag(GAME_FRAGMENT_TAG);
            if (gameFragment != null) {
                fragmentManager.beginTransaction().remove(gameFragment).commitNowAllowingStateLoss();
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "Cannot remove the game: " + throwable);
        }
    }
}
