/*
 * Adds and renames fields on Training, Sequence and Learner, each only when the schema has that
 * class. Training and Learner keep their old userScore values under totalPoints, while Sequence
 * gets a fresh userScore next to a new totalPoints.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

/*
 * Training: indexFilename - demo - userScore rename to totalPoints
 * Sequence: indexFilename - overallTimeSpent - userScore - totalPoints
 * Learner: userScore rename to totalPoints
 */
class MigrationToVersion21 : RealmManager.RealmManagerMigration(20) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(Training.REALM_CLASS.simpleName)?.run {
            addField("indexFilename", String::class.java)
            addField("demo", Boolean::class.java)
            // Renaming keeps stored values, so a Training with userScore 120 reads totalPoints 120
            // afterwards; the transform below sets only the two new fields.
            renameField("userScore", "totalPoints")
            transform {
                it.set("indexFilename", null)
                it.set("demo", false)
            }
        }

        schema.get(Sequence.REALM_CLASS.simpleName)?.run {
            addField("indexFilename", String::class.java)
            addField("overallTimeSpent", Double::class.java)
            // Sequence has no rename: userScore is new here as a Double and totalPoints as a Long,
            // and both start at zero.
            addField("userScore", Double::class.java)
            addField("totalPoints", Long::class.java)
            transform {
                it.set("indexFilename", null)
                it.set("overallTimeSpent", 0.0)
                it.set("userScore", 0.0)
                it.set("totalPoints", 0L)
            }
        }

        schema.get(Learner.REALM_CLASS.simpleName)?.run {
            renameField("userScore", "totalPoints")
        }
    }

}
