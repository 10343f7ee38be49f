/*
 * Binds the quiz fragment's pagination progress view on top of the views its scroll-fragment base
 * binding handles, and releases that view again on unbind.
 */
package com.cylelix.lom.sequences.mcq;

import android.view.View;

import butterknife.internal.Utils;

import com.cylelix.lom.R;
import com.cylelix.lom.sequences.scroll.SequenceScrollFragment_ViewBinding;
import com.cylelix.lom.views.progress.PaginationProgressView;

public final class SequenceMultipleChoiceQuizFragment_ViewBinding extends SequenceScrollFragment_ViewBinding {
    private SequenceMultipleChoiceQuizFragment target;

    public SequenceMultipleChoiceQuizFragment_ViewBinding(SequenceMultipleChoiceQuizFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType looks up R.id.paginationView under source and casts it to
        // PaginationProgressView; the quoted field name is used only in the error raised when the
        // view is missing.
        target.paginationView = Utils.findRequiredViewAsType(source, R.id.paginationView, "field 'paginationView'", PaginationProgressView.class);
    }

    @Override
    public void unbind() {
        SequenceMultipleChoiceQuizFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.paginationView = null;

        super.unbind();
    }
}
