/*
 * Binds HomeCarouselView's pager, dummy featured view and page indicator by id under the source
 * view, which defaults to the view itself. unbind sets those three fields and the stored target to
 * null.
 */
package com.cylelix.lom.wall.items.featured;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jrejaud.viewpagerindicator2.CirclePageIndicator;
import com.cylelix.lom.R;

public class HomeCarouselView_ViewBinding implements Unbinder {
    private HomeCarouselView target;

    public HomeCarouselView_ViewBinding(HomeCarouselView target) {
        this(target, target);
    }

    public HomeCarouselView_ViewBinding(HomeCarouselView target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent or has another type, and the message names the
        // field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_carousel_view_pager, "field 'viewPager'", ViewPager.class);
        target.dummyFeaturedView = Utils.findRequiredViewAsType(source, R.id.home_carousel_dummy, "field 'dummyFeaturedView'", HomeFeaturedView.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.home_carousel_view_pager_indicator, "field 'viewPagerIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        HomeCarouselView target = this.target;
        // Throws on a second unbind, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.dummyFeaturedView = null;
        target.viewPagerIndicator = null;
    }
}
