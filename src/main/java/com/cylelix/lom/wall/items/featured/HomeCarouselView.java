/*
 * Shows featured communications from Realm in a ViewPager that advances by itself on a timer, with
 * a circle page indicator. The constructors inflate the layout, bind the views, style the
 * indicator and set the timer interval, once. Attaching to a window queries the featured
 * communications, registers a change listener, installs the adapter and starts the timer;
 * detaching stops the timer, removes the adapter and unregisters the listener. One static Handler
 * carries the auto-advance Runnable, which the page-change listener cancels while the user drags
 * and restarts when the pager goes idle.
 */
package com.cylelix.lom.wall.items.featured;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jrejaud.viewpagerindicator2.CirclePageIndicator;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Communication;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.configuration.StyleManager;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class HomeCarouselView extends LinearLayout {
    /**
     * Live Realm query of featured communications, set on each attach. refreshFeaturedContent does
     * nothing while it is null.
     */
    private RealmResults realmCommunications = null;

    protected HomeFeaturedAdapter adapter;
    /**
     * Shared by every instance; each view posts and removes only its own displayNextFeatured
     * Runnable.
     */
    private static final Handler HANDLER = new Handler();
    /**
     * Auto-advance delay in milliseconds, computed once in configureFeatured.
     */
    private long featuredCarouselDuration;

    @BindView(R.id.home_carousel_view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.home_carousel_dummy)
    protected HomeFeaturedView dummyFeaturedView;

    @BindView(R.id.home_carousel_view_pager_indicator)
    protected CirclePageIndicator viewPagerIndicator;


    public HomeCarouselView(Context context) {
        super(context);
        init(context);
    }

    public HomeCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.view_home_carousel, this);
        ButterKnife.bind(this);

        configureStyle();
        configureFeatured();
    }

    //region Lifecycle

    private Runnable displayNextFeatured = new Runnable() {
        // Moves to the next page, wrapping to the first after the last, then reschedules itself.
        // It stops rescheduling once the pager has no adapter, as after detach. With three pages
        // and page 2 showing, 2 + 1 < 3 fails, so page 0 is selected.
        @Override
        public void run() {
            if (viewPager != null && viewPager.getAdapter() != null) {
                int nextIndex = (viewPager.getCurrentItem() + 1 < adapter.getCount()) ? viewPager.getCurrentItem() + 1 : 0;
                viewPager.setCurrentItem(nextIndex, true);
                HANDLER.postDelayed(this, featuredCarouselDuration);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        realmCommunications = Communication.featuredCommunications(RealmManager.getDefaultRealm());
        if (realmCommunications != null) {
            realmCommunications.addChangeListener(messagesListener);
        }

        configureAdapter();
        refreshFeaturedContent();

        HANDLER.postDelayed(displayNextFeatured, featuredCarouselDuration);

        // Runs after layout so that measured heights exist. The pager is sized to the dummy item's
        // height plus the indicator's height.
        UIUtils.postOnGlobalLayout(viewPager, new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layout = viewPager.getLayoutParams();
                layout.height = dummyFeaturedView.getMeasuredHeight() + viewPagerIndicator.getMeasuredHeight();
                viewPager.setLayoutParams(layout);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback and the adapter ends the auto-advance loop, because the Runnable
        // reschedules only while an adapter is set.
        HANDLER.removeCallbacks(displayNextFeatured);
        viewPager.setAdapter(null);
        if (realmCommunications != null) {
            realmCommunications.removeChangeListener(messagesListener);
        }
        super.onDetachedFromWindow();
    }
    //endregion

    //region Configuration
    private void configureStyle() {
        viewPagerIndicator.setFillColor(StyleManager.sharedInstance().colorForKey("wall.featured.bullets.selected"));
        viewPagerIndicator.setPageColor(StyleManager.sharedInstance().colorForKey("wall.featured.bullets.default"));
        viewPagerIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.multi_home_featured_indicator_radius));
    }

    private void configureFeatured() {
        // The configured value is multiplied by 1000 to give milliseconds for postDelayed, so 5
        // gives 5000.
        featuredCarouselDuration = ConfigurationManager.get().getFeaturedCarouselDuration() * 1000L;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager reports 1 while the user drags and 0 when idle. Dragging cancels the
                // pending advance, and idle restarts a full interval; removing first means this
                // listener never queues a second advance. State 2 (settling) leaves the timer as
                // it is.
                if (state == 1) {
                    HANDLER.removeCallbacks(displayNextFeatured);
                } else if (state == 0) {
                    HANDLER.removeCallbacks(displayNextFeatured);
                    HANDLER.postDelayed(displayNextFeatured, featuredCarouselDuration);
                }
            }
        });
    }

    private void configureAdapter() {
        if (adapter == null) {
            adapter = new HomeFeaturedAdapter(this.getContext());
        }
        // Clears any data left from a previous attach before the adapter goes to the pager;
        // content arrives through refreshFeaturedContent.
        adapter.setData(null);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(viewPager);
    }

    RealmChangeListener messagesListener = new RealmChangeListener() {
        @Override
        public void onChange(Object element) {
            // Realm changes that arrive while the view is detached are ignored.
            if (ViewCompat.isAttachedToWindow(HomeCarouselView.this)) refreshFeaturedContent();
        }
    };

    public void refreshFeaturedContent() {
        if (realmCommunications == null) {
            return;
        }

        List communications = EntitiesFactory.entitiesForRealmObjects(realmCommunications);

        if (adapter != null) {
            adapter.setData(null);
            adapter.setData(communications);
            adapter.notifyDataSetChanged();
        }
    }
    //endregion
}
