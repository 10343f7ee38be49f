package com.cylelix.lom.utils.deeplink.strategies

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.NavigationUtils

/**
 * `duel?duel=<id>&training=<id>&activity=<id>`: offers to answer the duel, as its wall item does.
 */
object QuizDuel : DeeplinkStrategy {
    override val action
        get() = "duel"

    override fun execute(context: Context, options: Bundle?) {
        LogUtils.d("Deeplink", "Processing Quiz duel")
        val duelId = options?.getString("duel")
        if (TextUtils.isEmpty(duelId)) {
            return
        }
        NavigationUtils.showDialogFragment(
            QuizDuelDialogFragment.newInstance(
                null,
                null,
                "DuelPopupViewController.popup.title".localized(),
                null,
                duelId,
                options?.getString("activity"),
                options?.getString("training"),
                BackstackCode.COMMUNICATION_LIST,
                true
            )
        )
    }
}
