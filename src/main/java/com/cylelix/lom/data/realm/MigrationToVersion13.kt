/*
 * Creates TrainingGameResult and lets each Sequence hold a results list of it. A missing Sequence
 * class stops the migration before anything is created.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.TrainingGameResult
import io.realm.RealmSchema

/*
 * TrainingGameResult: creation (training game results)
 * Sequence: results
 */
class MigrationToVersion13 : RealmManager.RealmManagerMigration(12) {

    override fun onMigration(schema: RealmSchema) {
        val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return

        val resultSchema = schema.create(TrainingGameResult.REALM_CLASS.simpleName).apply {
            addField("uid", String::class.java)
            addField("from", Int::class.javaPrimitiveType)
            addField("to", Int::class.javaPrimitiveType)
            addField("message", String::class.java)
            addField("image", String::class.java)
            addField("position", Int::class.javaPrimitiveType)
            // The link back from a result is named sequenceTrainingGame, not sequence as in the
            // other classes created here, so queries on it must use this name.
            addRealmObjectField("sequenceTrainingGame", sequenceSchema)
        }

        sequenceSchema.addRealmListField("results", resultSchema)
    }

}
