/*
 * Stand-in for android-image-cropper (com.theartofdev.edmodo.cropper), which is not served here; written for LOM from its callers.
 * LOM only starts the picker: a chooser between the galleries (image/*) and, when the device has one, the camera.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.provider.MediaStore;

public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    private static final String CHOOSER_TITLE = "Select source";

    private CropImage() {
    }

    /** Starts the image source chooser; the result comes back with PICK_IMAGE_CHOOSER_REQUEST_CODE. */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(getPickImageChooserIntent(activity), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static Intent getPickImageChooserIntent(Context context) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(galleryIntent, CHOOSER_TITLE);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // Unlike the library, no EXTRA_OUTPUT is set, so the camera returns only a small
            // thumbnail.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        }
        return chooser;
    }
}
