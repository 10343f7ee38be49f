/*
 * Creates the SequenceWordsPickerLevel class and links it both ways with Sequence: each level
 * points to its sequence, and Sequence gains a levels list plus its own fallingImage string.
 * Nothing is done when Sequence is not in the schema.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel
import io.realm.RealmSchema

/*
 * SequenceWordsPickerLevel: creation (words picker game)
 * Sequence: levels - fallingImage
 */
class MigrationToVersion11 : RealmManager.RealmManagerMigration(10) {

    override fun onMigration(schema: RealmSchema) {
        val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return

        val levelSchema = schema.create(SequenceWordsPickerLevel.REALM_CLASS.simpleName).apply {
            addField("uid", String::class.java)
            addField("timestamp", Long::class.javaPrimitiveType)
            // Fields added with a primitive class such as Int or Double cannot hold null, unlike
            // the String fields here.
            addField("position", Int::class.javaPrimitiveType)
            addField("title", String::class.java)
            addField("duration", Int::class.javaPrimitiveType)
            addField("speed", Double::class.javaPrimitiveType)
            addField("correctWords", String::class.java)
            addField("wrongWords", String::class.java)
            addField("backgroundImage", String::class.java)
            addField("fallingImage", String::class.java)
            addRealmObjectField("sequence", sequenceSchema)
        }

        sequenceSchema.run {
            addRealmListField("levels", levelSchema)
            addField("fallingImage", String::class.java)
            // Runs once per existing Sequence row, setting fallingImage explicitly to null.
            transform { it.set("fallingImage", null) }
        }
    }

}
