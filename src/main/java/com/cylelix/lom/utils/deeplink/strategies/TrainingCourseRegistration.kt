/*
 * Routes a training-course registration deeplink. A training UID that resolves to an entity opens
 * that training directly. Otherwise the registration screen opens, pre-filled with the code when
 * one is given.
 */
package com.cylelix.lom.utils.deeplink.strategies

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.NavigationUtils

object TrainingCourseRegistration: DeeplinkStrategy {
    override val action
        get() = "trainingcourseregistration"

    override fun execute(context: Context, options: Bundle?) {
        LogUtils.d("Deeplink", "Processing Training course registration")
        val code = options?.getString("code")
        val trainingUid = options?.getString("training")
        if(!TextUtils.isEmpty(trainingUid)){
            // A UID that resolves to no entity falls through to the code path instead of failing,
            // so a stale training still lands on registration.
            val training = EntitiesFactory.entityForUID("Training", trainingUid) as Training?
            if(training != null){
                NavigationUtils.showTraining(context, training)
                return
            }
        }

        if(TextUtils.isEmpty(code)){
            NavigationUtils.showTrainingRegistration(context)
            return
        }
        NavigationUtils.showTrainingRegistration(context, code)
    }
}
