package com.cylelix.lom.dialogs.views;

import android.graphics.drawable.Drawable;

/**
 * A screen of a dialog container (AbstractDialogContainerFragment): the container shows the screen's picto above it,
 * an animation (Lottie resource), a vector resource, an image file of the assets or a drawable, -1/null when unused.
 */
public interface DialogView {

    /**
     * Resource ID of the animation, or -1 when the picto is not an animation; LoadingDialogView
     * derives isLottie() from that -1.
     */
    int getIconLottieResourceID();

    int getIconVectorResourceID();

    String getIconStaticPath();

    Drawable getIconDrawable();

    /** Whether the picto is an animation */
    boolean isLottie();

    /** The screen is now the one shown */
    void notifyIsShown();
}
