/*
 * Moves the schema from version 7 to 8. It adds an int interval to trainings, renames one training
 * field while keeping its stored values, and adds a nullable manifest string to training updates,
 * setting the new fields on existing objects.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingUpdate
import io.realm.RealmSchema

class MigrationToVersion8 : RealmManager.RealmManagerMigration(7) {

    override fun onMigration(schema: RealmSchema) {
        schema[Training.REALM_CLASS.simpleName]
            ?.addField("defaultTrainingPathDaysInterval", Int::class.javaPrimitiveType!!)
            ?.renameField("lockStepsBeforeDueDates", "microLearningEnabled")
            ?.transform {
                it["defaultTrainingPathDaysInterval"] = 0
            }

        schema[TrainingUpdate.REALM_CLASS.simpleName]
            ?.addField("archiveManifest", String::class.java)
            ?.transform {
                it["archiveManifest"] = null
            }
    }
}
