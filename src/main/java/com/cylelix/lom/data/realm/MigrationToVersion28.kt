/*
 * Adds recommendation quizzes to sequences. Two new classes, RecommendationQuizResult and
 * RecommendationQuizTheme, each link back to a Sequence. Sequence then gains a list of each and an
 * enabled flag, and Training gets its own quiz flag. Both new classes are created before Sequence
 * references them, because addRealmListField needs the target class to exist in the schema.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.RecommendationQuizResult
import com.cylelix.lom.data.model.impl.RecommendationQuizTheme
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion28 : RealmManager.RealmManagerMigration(27) {
    override fun onMigration(schema: RealmSchema) {
        // The !! on the Sequence lookup throws if that class is absent, which stops the migration.
        schema.create(RecommendationQuizResult.REALM_CLASS.simpleName)
            .apply {
                addField("uid", String::class.java)
                addRealmObjectField("sequenceRecommendationQuiz", schema.get(Sequence.REALM_CLASS.simpleName)!!)
                // from and to are primitive ints, so they cannot hold null.
                addField("from", Int::class.javaPrimitiveType)
                addField("text", String::class.java)
                addField("to", Int::class.javaPrimitiveType)
                addField("title", String::class.java)
            }

        schema.create(RecommendationQuizTheme.REALM_CLASS.simpleName)
            .apply {
                addField("uid", String::class.java)
                addField("maxPoints", Int::class.javaPrimitiveType)
                addField("recommendedTrainingsFailure", String::class.java)
                addField("recommendedTrainingsSuccess", String::class.java)
                addField("successText", String::class.java)
                addRealmObjectField("sequenceRecommendationQuiz", schema.get(Sequence.REALM_CLASS.simpleName)!!)
                // threshold is a primitive double, and no range is enforced on it here.
                addField("threshold", Double::class.javaPrimitiveType)
                addField("failureText", String::class.java)
                addField("title", String::class.java)
            }

        schema.get(Training.REALM_CLASS.simpleName)
            ?.apply {
                addField("recommendationQuizEnabled", Boolean::class.javaPrimitiveType)
            }

        schema.get(Sequence.REALM_CLASS.simpleName)
            ?.apply {
                // Each list holds links to objects of the named class; the !! relies on the two
                // classes created above.
                addRealmListField("globalEvaluation", schema.get(RecommendationQuizResult.REALM_CLASS.simpleName)!!)
                addRealmListField("sequencesThemes", schema.get(RecommendationQuizTheme.REALM_CLASS.simpleName)!!)
                addField("globalEvaluationEnabled", Boolean::class.javaPrimitiveType!!)
            }
    }
}
