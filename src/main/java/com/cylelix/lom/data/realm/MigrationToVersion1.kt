/*
 * Adds an int requiredPlatformVersion to TrainingUpdate and a boolean
 * userNotifiedWrongPlatformVersion to Learner, then sets them to 0 and false on every existing
 * row. A class missing from the schema is skipped by ?.run, while the other one is still migrated.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.TrainingUpdate
import io.realm.RealmSchema

/*
 * TrainingUpdate: requiredPlatformVersion
 * Learner: userNotifiedWrongPlatformVersion
 */
class MigrationToVersion1 : RealmManager.RealmManagerMigration(0) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(TrainingUpdate.REALM_CLASS.simpleName)?.run {
            addField("requiredPlatformVersion", Int::class.javaPrimitiveType)
            transform { it.set("requiredPlatformVersion", 0) }
        }

        schema.get(Learner.REALM_CLASS.simpleName)?.run {
            addField("userNotifiedWrongPlatformVersion", Boolean::class.javaPrimitiveType)
            transform { it.set("userNotifiedWrongPlatformVersion", false) }
        }
    }

}
