/*
 * Runs when the communication request for a comment answers. It looks the communication up in the
 * default Realm by the comment's social activity id and stores it in the AtomicReference shared
 * with the "see communication" click handler. The button then shows only when a communication was
 * found.
 */
package com.cylelix.lom.comments

import android.widget.Button
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.wsTom.services.response.social.Comment
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

/**
 * The communication of the comment was loaded: the "see communication" button shows when it is known.
 */
internal class CommentsFragmentConfigureSeeCommunicationTextViewInlinedRunLambda2(
    private val comment: Comment,
    private val commentCommunication: AtomicReference<Communication?>,
    private val fragment: CommentsFragment
) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        LogUtils.i("refreshCommunication ON NEXT : $response")
        commentCommunication.set(Communication.getCommunicationBySocialActivityId(RealmManager.getDefaultRealm(), comment.socialActivityId))

        // If the fragment has no view any more, the reference is still updated but no button is
        // touched.
        val seeCommunicationButton = fragment.view?.findViewById<Button>(R.id.seeCommunicationButton) ?: return
        if (commentCommunication.get() == null) {
            seeCommunicationButton.gone()
        } else {
            seeCommunicationButton.visible()
        }
    }
}
