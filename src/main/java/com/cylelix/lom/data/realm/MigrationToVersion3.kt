/*
 * Adds locking, relaunch and comment settings to Training, Sequence and Card. For each class it
 * adds the fields, then runs a transform that writes a starting value into every existing object.
 * A class that is missing from the schema is skipped entirely. The field names are kept in local
 * values so that addField and the transform functions use the same columns.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion3 : RealmManager.RealmManagerMigration(2){
    override fun onMigration(schema: RealmSchema) {
        val lockStepsBeforeDueDates = "lockStepsBeforeDueDates"
        schema.get(Training.REALM_CLASS.simpleName)
                ?.apply {
                    addField(lockStepsBeforeDueDates, Boolean::class.javaPrimitiveType)
                    // transform must follow addField, because the function sets a field that
                    // exists only once it has been added.
                    transform(MigrationToVersion3LockStepsFunction(lockStepsBeforeDueDates))
                }

        val multipleLaunchesEnabled = "multipleLaunchesEnabled"
        schema.get(Sequence.REALM_CLASS.simpleName)
                ?.apply {
                    addField(multipleLaunchesEnabled, Boolean::class.javaPrimitiveType)
                    transform(MigrationToVersion3MultipleLaunchesFunction(multipleLaunchesEnabled))
                }

        val cachedAttributedCommentCaption = "cachedAttributedCommentCaption"
        val noAnswerAllowed = "noAnswerAllowed"
        val question = "question"
        val commentEnabled = "commentEnabled"
        val commentCaption = "commentCaption"
        val commentThreshold = "commentThreshold"
        schema.get(Card.REALM_CLASS.simpleName)
                ?.apply {
                    addField(cachedAttributedCommentCaption, String::class.java)
                    addField(noAnswerAllowed, Boolean::class.javaPrimitiveType)
                    addField(question, String::class.java)
                    addField(commentEnabled, Boolean::class.javaPrimitiveType)
                    addField(commentCaption, String::class.java)
                    // Integer::class.javaPrimitiveType gives int, so commentThreshold is a
                    // non-null integer field.
                    addField(commentThreshold, Integer::class.javaPrimitiveType)

                    transform(MigrationToVersion3CardFunction(cachedAttributedCommentCaption, noAnswerAllowed, question, commentEnabled, commentCaption, commentThreshold))
                }
    }
}
