/*
 * Adds a Boolean forumEnabled to Training, set false on stored rows, and a nullable String
 * deeplink to Tip, set null on stored rows; either step is skipped if its class is absent.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Tip
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

/*
 * Training: forumEnabled
 * Tip: deeplink
 */
class MigrationToVersion23 : RealmManager.RealmManagerMigration(22) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(Training.REALM_CLASS.simpleName)?.run {
            addField("forumEnabled", Boolean::class.java)
            transform {
                it.set("forumEnabled", false)
            }
        }

        schema.get(Tip.REALM_CLASS.simpleName)?.run {
            addField("deeplink", String::class.java)
            transform {
                it.set("deeplink", null)
            }
        }
    }

}
