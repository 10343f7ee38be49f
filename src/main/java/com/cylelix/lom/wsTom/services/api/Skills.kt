package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.SkillsWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Skills : RetrofitService {

    private lateinit var service: SkillsWS

    /**
     * The levels of the current learner in the skills of a training.
     * @return the server's answer (`response`: {"skills": [{"id", "score", "level"}]}); an error when the
     * learner has no uid yet
     */
    @JvmStatic
    fun skills(training: Training): Observable<JSONObject> {
        val learnerId = ModelHelper.getLearnerId()
        // A null or "" uid gives an error Observable and no request, unlike UserProfile.refresh,
        // which answers with an empty object.
        if (TextUtils.isEmpty(learnerId)) {
            return Observable.error(IllegalStateException("No skills without a learner uid"))
        }
        // isEmpty covers null, so the assertion holds.
        return service.skills(learnerId!!, training.uid)
    }

    override fun updateService() {
        service = RetrofitProvider.create(SkillsWS::class.java)
    }
}
