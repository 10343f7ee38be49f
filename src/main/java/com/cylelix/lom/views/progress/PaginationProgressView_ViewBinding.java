/*
 * Wires a PaginationProgressView to its child views: the constructor finds the progress bar and
 * the pagination text view by id under the source view and stores them in the target's fields.
 * unbind clears those fields and the target reference.
 */
package com.cylelix.lom.views.progress;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.cylelix.tom5.acquadiparma.R;

public final class PaginationProgressView_ViewBinding implements Unbinder {
    private PaginationProgressView target;

    public PaginationProgressView_ViewBinding(PaginationProgressView target) {
        this(target, target);
    }

    public PaginationProgressView_ViewBinding(PaginationProgressView target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RoundCornerProgressBar.class);
        target.paginationTextView = Utils.findRequiredViewAsType(source, com.cylelix.lom.R.id.paginationTextView, "field 'paginationTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PaginationProgressView target = this.target;
        // A second unbind call throws, because the first call already cleared the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.paginationTextView = null;
    }
}
