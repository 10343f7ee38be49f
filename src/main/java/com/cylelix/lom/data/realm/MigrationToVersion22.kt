/*
 * Extends six classes, each block running only when its class is in the schema. Each block adds
 * fields that its transform sets to null, false or zero on every stored object. Training instead
 * loses defaultSubtitlesLanguageCode. Learner gains a field with that same name, but nothing
 * copies the Training values across, so every Learner starts with it null.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Block
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

/*
 * Sequence: typeName
 * Training: remove defaultSubtitlesLanguageCode
 * Communication: layout - favorite - viewsCount - viewed
 * Learner: title - defaultSubtitlesLanguageCode - completedTrainings
 * Block: imageWidth - imageHeight - subtitles
 * Session: communicationId
 */
class MigrationToVersion22 : RealmManager.RealmManagerMigration(21) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(Sequence.REALM_CLASS.simpleName)?.run {
            addField("typeName", String::class.java)
            transform {
                it.set("typeName", null)
            }
        }

        schema.get(Training.REALM_CLASS.simpleName)?.run {
            // Dropping the column discards its stored values, and no earlier step reads them.
            removeField("defaultSubtitlesLanguageCode")
        }

        schema.get(Communication.REALM_CLASS.simpleName)?.run {
            addField("layout", String::class.java)
            addField("favorite", Boolean::class.java)
            addField("viewsCount", Long::class.java)
            addField("viewed", Boolean::class.java)
            transform {
                it.set("layout", null)
                it.set("favorite", false)
                it.set("viewsCount", 0L)
                it.set("viewed", false)
            }
        }

        schema.get(Learner.REALM_CLASS.simpleName)?.run {
            addField("title", String::class.java)
            addField("defaultSubtitlesLanguageCode", String::class.java)
            // completedTrainings is an Int field while viewsCount above is a Long; both start at
            // zero.
            addField("completedTrainings", Int::class.java)
            transform {
                it.set("title", null)
                it.set("defaultSubtitlesLanguageCode", null)
                it.set("completedTrainings", 0)
            }
        }

        schema.get(Block.REALM_CLASS.simpleName)?.run {
            // Image sizes are Doubles starting at 0.0, so every existing Block reads a 0.0 by 0.0
            // image.
            addField("imageWidth", Double::class.java)
            addField("imageHeight", Double::class.java)
            addField("subtitles", String::class.java)
            transform {
                it.set("imageWidth", 0.0)
                it.set("imageHeight", 0.0)
                it.set("subtitles", null)
            }
        }

        // Existing Sessions get a null communicationId.
        schema.get(Session.REALM_CLASS.simpleName)?.run {
            addField("communicationId", String::class.java)
            transform {
                it.set("communicationId", null)
            }
        }
    }

}
