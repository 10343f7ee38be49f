/*
 * Binds an IntroductionPageView to its child views: the constructor looks up the required
 * SimpleDraweeView with id image and stores it in the target's imageView field, and unbind clears
 * that field again.
 */
package com.cylelix.lom.introduction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import convalida.ktx.R;

public class IntroductionPageView_ViewBinding implements Unbinder {
    private IntroductionPageView target;

    @UiThread
    public IntroductionPageView_ViewBinding(IntroductionPageView target) {
        // The page view itself is the root that gets searched, so the image must sit inside the
        // target's own hierarchy.
        this(target, target);
    }

    @UiThread
    public IntroductionPageView_ViewBinding(IntroductionPageView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroductionPageView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
