/*
 * Adds two nullable string fields about recommendations to Training, and skips the step when the
 * schema has no Training class.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion26 : RealmManager.RealmManagerMigration(25) {
    override fun onMigration(schema: RealmSchema) {
        schema.get(Training.REALM_CLASS.simpleName)
            ?.apply {
                addField("recommendationSource", String::class.java)
                addField("recommendationAlgorithm", String::class.java)
            }
    }
}
