/*
 * Completion callback for the summary comment request; it only logs that the request finished.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils

internal object CommentsViewModelUpdateCommentDataClosure3 : () -> Unit {

    override fun invoke() {
        LogUtils.i("getSummaryComment ON COMPLETE")
    }

}
