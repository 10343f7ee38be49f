/*
 * Hosts one badge's description in a dialog container. The factories store only the badge uid, the
 * training uid and a fromSettings flag in the arguments. onCreate turns those ids back into a
 * Badge through Badge.badgeForTraining. onViewCreated then hands the badge and this fragment to
 * descriptionView and calls updateDialog.
 */
package com.cylelix.lom.dialogs.badges

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import kotlinx.android.synthetic.main.fragment_badge_dialog.*

class BadgeDialogFragment : AbstractDialogContainerFragment() {

    private var badge: Badge? = null
    private var fromSettings: Boolean = false

    companion object {
        private const val ARG_BADGE_ID = "arg_badge_id"
        private const val ARG_BADGE_TRAINING_ID = "arg_badge_training_id"
        private const val ARG_FROM_SETTINGS = "arg_from_settings"

        @JvmStatic
        fun newInstanceForUnlocking(badge: Badge?) = newInstance(badge, false)

        @JvmStatic
        fun newInstance(badge: Badge?, fromSettings: Boolean) =
            BadgeDialogFragment().apply {
                arguments = Bundle().apply {
                    // A null badge writes no id keys. getString then returns null,
                    // TextUtils.isEmpty is true, and badge stays null.
                    if (null != badge) {
                        putString(ARG_BADGE_ID, badge.uid)
                        putString(ARG_BADGE_TRAINING_ID, badge.training.uid)
                    }
                    putBoolean(ARG_FROM_SETTINGS, fromSettings)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val badgeId = requireArguments().getString(ARG_BADGE_ID)
        if (!TextUtils.isEmpty(badgeId)) {
            // The badge is looked up again from its two ids, so the bundle holds only strings and
            // a boolean.
            badge = Badge.badgeForTraining(badgeId, requireArguments().getString(ARG_BADGE_TRAINING_ID))
        }
        fromSettings = requireArguments().getBoolean(ARG_FROM_SETTINGS)
    }

    // This layout provides the descriptionView used in onViewCreated.
    override val layoutResource: Int get() {
        return R.layout.fragment_badge_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this lets the view's thanks button dismiss this fragment; updateDialog runs only
        // once the view has its badge.
        descriptionView.configureWithBadge(badge, this)
        updateDialog()
    }
}
