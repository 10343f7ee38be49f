package com.cylelix.lom.utils.matisse;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The kinds of media that the media picker (Matisse) can offer: each with its MIME type and the file
 * extensions it covers. A picker is given a set of them ({@link #of}, {@link #ofImage}...).
 */
public enum MimeType {

    // images
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    // videos
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    TS("video/mp2ts", "ts"),
    AVI("video/avi", "avi");

    private static final String IMAGE_PREFIX = "image/";
    private static final String VIDEO_PREFIX = "video/";

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        // The extensions are lower case and the set cannot be modified, so callers of
        // getExtensions cannot alter a constant.
        this.extensions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(extensions)));
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public Set<String> getExtensions() {
        return extensions;
    }

    public boolean isImage() {
        return mimeTypeName.startsWith(IMAGE_PREFIX);
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith(VIDEO_PREFIX);
    }

    /** @return true when the file name has one of the extensions of this kind of media */
    public boolean matchesFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        // The text after the last dot is lowercased with Locale.US so that the device locale
        // cannot change letters. "photo.JPG" gives "jpg" (JPEG), "a.tar.gz" gives "gz", and
        // "name." gives "", which matches nothing.
        return dot >= 0 && extensions.contains(fileName.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        // EnumSet.of needs at least one type, and duplicates collapse.
        return EnumSet.of(type, rest);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        // The set is built from the MIME prefix, so a new "image/" constant joins it without other
        // changes.
        Set<MimeType> types = EnumSet.noneOf(MimeType.class);
        for (MimeType type : values()) {
            if (type.isImage()) {
                types.add(type);
            }
        }
        return types;
    }

    public static Set<MimeType> ofVideo() {
        Set<MimeType> types = EnumSet.noneOf(MimeType.class);
        for (MimeType type : values()) {
            if (type.isVideo()) {
                types.add(type);
            }
        }
        return types;
    }

    /** @return true for an image MIME type ("image/...") */
    public static boolean isImage(String mimeType) {
        // This accepts any MIME string, not only the listed ones: "image/svg+xml" is true. Null is
        // false.
        return mimeType != null && mimeType.startsWith(IMAGE_PREFIX);
    }

    /** @return true for a video MIME type ("video/...") */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith(VIDEO_PREFIX);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
