package com.cylelix.lom.utils.recyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A linear layout manager without predictive item animations: the lists whose content is replaced while they
 * animate (wall, comments) keep consistent positions.
 */
public class NoAnimationLinearLayoutManager extends LinearLayoutManager {

    public NoAnimationLinearLayoutManager(Context context) {
        super(context);
    }

    public NoAnimationLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Constructor used when the layout manager is named in a layout XML.
     */
    public NoAnimationLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // RecyclerView then skips the pre-layout pass that maps old positions to new ones, and
        // runs only simple animations.
        return false;
    }
}
