package com.cylelix.lom.wall.items.featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cylelix.lom.data.model.impl.Communication;
import com.cylelix.lom.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the featured carousel of the wall: one {@link HomeFeaturedView} per featured communication. A click
 * on a page opens its communication (origin 0: featured).
 */
public class HomeFeaturedAdapter extends PagerAdapter {

    /**
     * Origin given to showCommunications for a communication opened from the featured carousel.
     */
    private static final int ORIGIN_FEATURED = 0;

    private final Context context;
    private final List<Communication> communications = new ArrayList<>();

    public HomeFeaturedAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param communications the featured communications, in their order; null empties the carousel
     */
    public void setData(List<Communication> communications) {
        // Nothing is notified here. The pager only rebuilds its pages after notifyDataSetChanged,
        // which getItemPosition's POSITION_NONE then makes apply to every page.
        this.communications.clear();
        if (communications != null) {
            this.communications.addAll(communications);
        }
    }

    public Communication getItem(int position) {
        return communications.get(position);
    }

    //region PagerAdapter
    @Override
    public int getCount() {
        return communications.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Captured for the click listener, so a page opens its own communication even after the
        // list has been replaced.
        final Communication communication = communications.get(position);

        HomeFeaturedView featuredView = new HomeFeaturedView(context);
        featuredView.bind(communication);
        featuredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.INSTANCE.showCommunications(v.getContext(), communication, ORIGIN_FEATURED);
            }
        });

        // The page adds itself to the container. destroyItem removes it, and the returned key is
        // the view itself, which isViewFromObject compares by identity.
        container.addView(featuredView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return featuredView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // the pages are rebuilt whenever the featured communications change
        return POSITION_NONE;
    }
    //endregion
}
