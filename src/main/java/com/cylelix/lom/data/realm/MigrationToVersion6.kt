/*
 * Updates the Realm schema in three stages. First it creates ApplicationEvent, SequenceQuizAnswer
 * and SequenceQuizQuestion. Then it adds fields to Sequence, Session and the two quiz classes, and
 * fills the new columns on existing rows through transform. Last it drops the cachedAttributed
 * string columns from eight model classes. The two quiz classes refer to each other, and neither
 * link can be added before both classes exist. So the answers list and the question back-link are
 * added in a second pass, after both creates.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.ApplicationEvent
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Block
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Profile
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceQuizAnswer
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingGameResult
import io.realm.RealmSchema
import java.util.Date

/**
 * The 5L is handed to RealmManagerMigration, and that base class decides how the number is used.
 */
class MigrationToVersion6 : RealmManager.RealmManagerMigration(5L) {

    override fun onMigration(schema: RealmSchema) {

        // Date::class.java gives a nullable date column. Integer.TYPE is primitive int, so type is
        // required and cannot hold null.
        ApplicationEvent.REALM_CLASS.simpleName.let { className ->
            schema.create(className)?.apply {
                addField("uid", String::class.java)
                addField("date", Date::class.java)
                addField("trainingUid", String::class.java)
                addField("type", Integer.TYPE)
                addField("content", String::class.java)
            }
        }

        // SequenceQuizAnswer is created before SequenceQuizQuestion because the question's
        // rightAnswer link looks up this class with !!.
        SequenceQuizAnswer.REALM_CLASS.simpleName.let { className ->
            schema.create(className).apply {
                addField("uid", String::class.java)
                addField("caption", String::class.java)
                // Kotlin's Short::class.java is primitive short, while the question's position
                // field below uses int.
                addField("position", Short::class.java)
            }
        }

        SequenceQuizQuestion.REALM_CLASS.simpleName.let { className ->
            schema.create(className).apply {
                addField("uid", String::class.java)
                addField("image", String::class.java)
                // Sequence has to exist already. If it does not, the !! throws and the migration
                // stops.
                addRealmObjectField("sequence", schema.get(Sequence.REALM_CLASS.simpleName)!!)
                addRealmObjectField("rightAnswer", schema.get(SequenceQuizAnswer.REALM_CLASS.simpleName)!!)
                addField("commentLink", String::class.java)
                addField("question", String::class.java)
                addField("comment", String::class.java)
                addField("position", Integer.TYPE)
                addField("tag", String::class.java)
                addField("rightAnswered", Boolean::class.java)
                addField("commentImage", String::class.java)
                addField("presentedCount", Integer.TYPE)
            }
        }

        Sequence.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                addField("drawMethod", String::class.java)
                addField("end", String::class.java)
                addField("targetImage", String::class.java)
                addField("correctionEnabled", Boolean::class.java)
                addField("opponentCursorImage", String::class.java)
                // This list can only be added because SequenceQuizQuestion was created in an
                // earlier block.
                addRealmListField("questions", schema.get(SequenceQuizQuestion.REALM_CLASS.simpleName)!!)

                // Runs once for every stored Sequence. The new strings start as null and
                // correctionEnabled starts as false, because a primitive boolean column cannot
                // hold null.
                transform {
                    it.set("drawMethod", null)
                    it.set("end", null)
                    it.set("targetImage", null)
                    it.set("correctionEnabled", false)
                    it.set("opponentCursorImage", null)
                }
            }
        }

        Session.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                addField("opponentId", String::class.java)
                addField("hostSessionId", String::class.java)
                addField("canBeUploaded", Boolean::class.java)

                // Each existing Session gets null ids and canBeUploaded set to false.
                transform {
                    it.set("opponentId", null)
                    it.set("hostSessionId", null)
                    it.set("canBeUploaded", false)
                }
            }
        }

        // This second pass over SequenceQuizQuestion adds the answers list now that
        // SequenceQuizAnswer exists. Together with the question link below, it gives the two
        // classes references in both directions.
        SequenceQuizQuestion.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                addRealmListField("answers", schema.get(SequenceQuizAnswer.REALM_CLASS.simpleName)!!)
                transform {
                    it.set("answers", null)
                }
            }
        }

        SequenceQuizAnswer.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                // The back-link to the question is added only here, because SequenceQuizQuestion
                // did not exist when SequenceQuizAnswer was created.
                addRealmObjectField("question", schema.get(SequenceQuizQuestion.REALM_CLASS.simpleName)!!)
                transform {
                    it.set("question", null)
                }
            }
        }

        // Removing a field drops its stored values, so the cached strings on existing objects are
        // lost. If the class is missing from the schema, ?. skips the removal.
        TrainingGameResult.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedMessage")
        }

        Training.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedTrainingDescription")
        }

        Profile.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedProfileDescription")
        }

        Coaching.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedCoachingDescription")
        }

        Block.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedTextDescription")
        }

        Badge.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.removeField("cachedAttributedBadgeDescription")
        }

        // Sequence gets both additions earlier in this method and these removals, so in this
        // method its fields are added first and removed later.
        Sequence.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                removeField("cachedAttributedSequenceIntroduction")
                removeField("cachedAttributedSequenceCompletion")
                removeField("cachedAttributedNoRecommandationText")
            }
        }

        // The three cached strings removed from Card include cachedAttributedQuestion, the same
        // field name that CardSurvey received in the earlier migration.
        Card.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                removeField("cachedAttributedCommentCaption")
                removeField("cachedAttributedQuestion")
                removeField("cachedAttributedSituation")
            }
        }
    }
}
