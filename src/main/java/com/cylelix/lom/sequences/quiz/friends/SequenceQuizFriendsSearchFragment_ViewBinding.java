/*
 * Connects SequenceQuizFriendsSearchFragment to its layout. The constructor looks up each required
 * view by id, stores it in the fragment's field, and makes taps on the clear button call
 * onSearchClear through a debouncing listener. unbind reverses this by nulling every field and the
 * listener, and it may be called only once.
 */
package com.cylelix.lom.sequences.quiz.friends;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.views.NoDataView;

public class SequenceQuizFriendsSearchFragment_ViewBinding implements Unbinder {
    private SequenceQuizFriendsSearchFragment target;

    /**
     * Keeps the clear button so that unbind can detach its click listener.
     */
    private View view7f090104;

    @UiThread
    public SequenceQuizFriendsSearchFragment_ViewBinding(final SequenceQuizFriendsSearchFragment target, View source) {
        this.target = target;

        View view;
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, com.cylelix.tom5.acquadiparma.R.id.search, "field 'searchEditText'", EditText.class);
        // One lookup serves both the field and the click handler, so the message names both in the
        // error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSearchButton' and method 'onSearchClear'");
        target.clearSearchButton = Utils.castView(view, R.id.clear_search, "field 'clearSearchButton'", ImageButton.class);
        view7f090104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClear();
            }
        });
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", NoDataView.class);
        target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SequenceQuizFriendsSearchFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayout = null;
        target.searchEditText = null;
        target.clearSearchButton = null;
        target.titleTextView = null;
        target.recyclerView = null;
        target.noDataView = null;
        // Once this is null, the fragment's loadingBar check in stopLoadingUi skips UI updates
        // from requests that finish late.
        target.loadingBar = null;

        view7f090104.setOnClickListener(null);
        view7f090104 = null;
    }
}
