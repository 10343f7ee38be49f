/*
 * Creates the SequenceGapFillSentence class, each sentence linking back to its Sequence, and gives
 * Sequence a sentences list of it. When Sequence is absent, the migration returns before creating
 * anything.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence
import io.realm.RealmSchema

/*
 * SequenceGapFillSentence: creation (gap fill game)
 * Sequence: sentences
 */
class MigrationToVersion10 : RealmManager.RealmManagerMigration(9) {

    override fun onMigration(schema: RealmSchema) {
        val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return

        val sentenceSchema = schema.create(SequenceGapFillSentence.REALM_CLASS.simpleName).apply {
            addField("uid", String::class.java)
            addField("timestamp", Long::class.javaPrimitiveType)
            addField("sentence", String::class.java)
            addField("answers", String::class.java)
            addField("distractors", String::class.java)
            addRealmObjectField("sequence", sequenceSchema)
        }

        // This must come after the create call, because the list field needs the new class's
        // schema object to point at.
        sequenceSchema.addRealmListField("sentences", sentenceSchema)
    }

}
