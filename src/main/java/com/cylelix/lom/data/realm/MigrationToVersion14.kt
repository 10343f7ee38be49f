/*
 * Creates LearnerActivity, holding an id, a Date and a link to its Learner, and gives Learner a
 * learnerActivities list of it. When Learner is not in the schema, the migration returns before
 * creating anything.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.LearnerActivity
import io.realm.RealmSchema
import java.util.Date

/*
 * LearnerActivity: creation (days the learner was active)
 * Learner: learnerActivities
 */
class MigrationToVersion14 : RealmManager.RealmManagerMigration(13) {

    override fun onMigration(schema: RealmSchema) {
        val learnerSchema = schema.get(Learner.REALM_CLASS.simpleName) ?: return

        val activitySchema = schema.create(LearnerActivity.REALM_CLASS.simpleName).apply {
            addField("uid", String::class.java)
            // Date is an object type, so this column accepts null.
            addField("date", Date::class.java)
            addRealmObjectField("learner", learnerSchema)
        }

        learnerSchema.addRealmListField("learnerActivities", activitySchema)
    }

}
