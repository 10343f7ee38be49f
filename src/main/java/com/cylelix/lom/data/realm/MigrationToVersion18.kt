/*
 * Adds theme and metadata String columns to Learner, sets them to null for stored learners, and
 * does nothing when Learner is absent.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import io.realm.RealmSchema

class MigrationToVersion18 : RealmManager.RealmManagerMigration(17) {

    override fun onMigration(schema: RealmSchema) {
        run {
            val learnerSchema = schema.get(Learner.REALM_CLASS.simpleName) ?: return
            learnerSchema.apply {
                addField("theme", String::class.java)
                addField("metadata", String::class.java)
                transform {
                    it["theme"] = null
                    it["metadata"] = null
                }
            }
        }
    }
}
