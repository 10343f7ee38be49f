/*
 * Static helpers that decode bitmaps from resources, files or assets, blur a bitmap, and wrap
 * resizing and Base64 JPEG encoding in RxJava Singles. The three scaled decoders share a two-pass
 * pattern: a bounds-only decode fills outWidth and outHeight in the caller's Options,
 * calculateInSampleSize turns those into a sample factor, and a second decode with the same
 * Options produces the pixels. The caller's Options object is changed in place and keeps the
 * chosen inSampleSize afterwards. Failures caught in the decoders are logged and give a null
 * result rather than an exception.
 */
package com.cylelix.framework.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.cylelix.framework.utils.LogUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static Bitmap getScaledBitmapFromResources(Resources resources, BitmapFactory.Options options, int resource, int maxWidth, int maxHeight) {
        Bitmap decodedBitmap = null;
        // With inJustDecodeBounds set, the decode allocates no pixels and only fills
        // options.outWidth and options.outHeight, which calculateInSampleSize reads next.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resource, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        // Must be cleared before the second decode, otherwise it would again read only the bounds
        // and return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            decodedBitmap = BitmapFactory.decodeResource(resources, resource, options);
        } catch (Exception e) {
            LogUtils.e("Can not process Bitmap from resource " + resource + " at " + maxWidth + "x" + maxHeight + ": " + e.getMessage());
        }
        return decodedBitmap;
    }

    public static Bitmap getScaledBitmapFromFile(BitmapFactory.Options options, String filePath, int maxWidth, int maxHeight) {
        Bitmap decodedBitmap = null;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        try {
            decodedBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            LogUtils.e("Can not process Bitmap from File " + filePath + " at " + maxWidth + "x" + maxHeight + ": " + e.getMessage());
        }
        return decodedBitmap;
    }

    public static Bitmap getScaledBitmapFromAssets(Resources resources, BitmapFactory.Options options, String path, int maxWidth, int maxHeight) {
        Bitmap decodedBitmap = null;

        InputStream bitmapInputStream;
        try {
            bitmapInputStream = resources.getAssets().open(path);
        } catch (IOException e) {
            LogUtils.e("Can not process Bitmap from assets " + path + " at " + maxWidth + "x" + maxHeight + ": " + e.getMessage());
            return null;
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bitmapInputStream, null, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        try {
            // The bounds pass consumed the stream, so it is rewound to the start before the real
            // decode; if the rewind throws, the catch below logs it and null is returned.
            bitmapInputStream.reset();
            decodedBitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
        } catch (Exception e) {
            LogUtils.e("Can not process Bitmap from assets " + path + " at " + maxWidth + "x" + maxHeight + ": " + e.getMessage());
        } finally {
            if (bitmapInputStream != null) {
                try {
                    bitmapInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return decodedBitmap;
    }

    public static Bitmap getFullSizeBitmapFromAssets(Resources resources, BitmapFactory.Options options, String path) {
        Bitmap decodedBitmap = null;
        InputStream bitmapInputStream;
        try {
            bitmapInputStream = resources.getAssets().open(path);
        } catch (IOException e) {
            LogUtils.e("Can not process Bitmap from assets " + path + " at full size: " + e.getMessage());
            return null;
        }
        try {
            // Decodes with the Options exactly as the caller passed them, so any sample size
            // already set there applies.
            decodedBitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
        } catch (OutOfMemoryError e) {
            LogUtils.e("Can not process Bitmap from assets " + path + " at full size, resizing... : " + e.getMessage());
            //try again with inSampleSize at 2
            try {
                // After running out of memory, the stream is rewound and decoded again at half
                // width and half height.
                bitmapInputStream.reset();
                options.inSampleSize = 2;
                decodedBitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
            } catch (Exception err) {
                LogUtils.e("Can not process Bitmap from assets " + path + " at full size with inSampleSize at 2 : " + e.getMessage());
            }
        } finally {
            if (bitmapInputStream != null) {
                try {
                    bitmapInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return decodedBitmap;
    }

    /**
     * Returns 1 when the image fits both limits; otherwise it divides the shorter side by its own
     * limit and rounds. For 4000x3000 with limits 1000x1000 the image is landscape, so 3000/1000
     * gives 3 and the decode is about 1333x1000. For 400x3000 it gives round(0.4) = 0, which
     * BitmapFactory treats like 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        int outputHeight = options.outHeight;
        int outputWidth = options.outWidth;
        if (outputHeight > maxHeight || outputWidth > maxWidth) {
            if (outputWidth > outputHeight) {
                inSampleSize = Math.round((float) (outputHeight) / (float) (maxHeight));
            } else {
                inSampleSize = Math.round((float) (outputWidth) / (float) (maxWidth));
            }
        }
        return inSampleSize;
    }

    public static Bitmap createBlurredBitmap(Context context, Bitmap inputBitmap, int radius) {
        // A mutable copy is needed because the blurred pixels are written into it by copyTo,
        // leaving inputBitmap unchanged.
        Bitmap outputBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);

        RenderScript renderScript = RenderScript.create(context);

        Allocation allocationInput = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation allocationOutput = Allocation.createTyped(renderScript, allocationInput.getType());

        // U8_4 means four bytes per pixel, which matches ARGB_8888 bitmaps; setRadius accepts
        // radii above 0 up to 25.
        ScriptIntrinsicBlur script  = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setRadius(radius);
        script.setInput(allocationInput);
        script.forEach(allocationOutput);
        allocationOutput.copyTo(outputBitmap);
        // The allocations, script and RenderScript context are created per call and released only
        // after copyTo has filled outputBitmap.
        allocationInput.destroy();
        allocationOutput.destroy();
        script.destroy();
        renderScript.destroy();

        return outputBitmap;
    }

    public static Single<Bitmap> resizeImage(final Bitmap originalBitmap, final float maxLength) {
        return new Single<Bitmap>() {
            @Override
            protected void subscribeActual(final SingleObserver<? super Bitmap> observer) {
                // The work runs synchronously on the subscribing thread and cannot be cancelled,
                // so an empty Disposable is handed over.
                observer.onSubscribe(Disposable.empty());
                // Taking the smaller ratio makes the longer side equal maxLength and keeps the
                // aspect ratio; 2000x1000 with maxLength 500 gives min(0.25, 0.5) = 0.25 and a
                // 500x250 result. Smaller images are scaled up the same way.
                float ratio = Math.min(maxLength / originalBitmap.getWidth(), maxLength / originalBitmap.getHeight());
                // Rounding up keeps each side at least one pixel for any positive ratio.
                final int newWidth = (int)Math.ceil(originalBitmap.getWidth() * ratio);
                final int newHeight = (int)Math.ceil(originalBitmap.getHeight() * ratio);
                observer.onSuccess(Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true));
            }
        };
    }


    public static Single<String> encodeAsBase64Jpeg(final Bitmap bitmap) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(final SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposable.empty());
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                     Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT)) {
                    // JPEG bytes at quality 80 pass through the Base64 encoder straight into the
                    // byte buffer, with Base64.DEFAULT adding line breaks to the text.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, base64OutputStream);
                    // closing writes the encoder's pending tail and padding
                    base64OutputStream.close();
                    // Base64 output is plain ASCII, so decoding the buffer as UTF-8 gives the
                    // encoded text unchanged.
                    observer.onSuccess(byteArrayOutputStream.toString("UTF-8"));
                } catch (Exception e) {
                    // Any failure while compressing, encoding or converting the buffer reaches the
                    // observer as an error instead of a result.
                    observer.onError(e);
                }
            }

        };
    }
}
