package com.cylelix.lom.utils.deeplink.strategies

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.utils.NavigationUtils

/**
 * `training?training=<id>[&activity=<id>]`: opens the training (its description is loaded when the training is not
 * known yet); the other parameters go to the training's screen (an activity to open...).
 */
object TrainingDetail : DeeplinkStrategy {
    override val action
        get() = "training"

    override fun execute(context: Context, options: Bundle?) {
        LogUtils.d("Deeplink", "Processing Training")
        val trainingUid = options?.getString("training")
        if (TextUtils.isEmpty(trainingUid)) {
            return
        }
        NavigationUtils.refreshTrainingDescriptionIfNeeded(context, trainingUid!!) { context2, training ->
            if (training != null) {
                NavigationUtils.showTraining(context2, training, options)
            }
        }
    }
}
