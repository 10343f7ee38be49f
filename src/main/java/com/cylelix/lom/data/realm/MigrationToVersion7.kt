/*
 * Upgrades the stored schema from version 6 to 7 by adding live-session fields to four model
 * classes and giving every existing object starting values. RealmManager's migration chain calls
 * onMigration only when the database is at version 6.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema
import java.util.Date

class MigrationToVersion7 : RealmManager.RealmManagerMigration(6) {

    override fun onMigration(schema: RealmSchema) {
        // A class missing from the schema makes the lookup return null, so the ?. chain skips it.
        // Primitive boolean fields are created as required, and String fields as nullable.
        schema[Sequence.REALM_CLASS.simpleName]
            ?.addField("liveEnabled", Boolean::class.javaPrimitiveType!!)
            ?.addField("succeeded", Boolean::class.javaPrimitiveType!!)
            ?.transform {
                it["liveEnabled"] = false
                it["succeeded"] = false
            }

        schema[Session.REALM_CLASS.simpleName]
            ?.addField("liveSessionId", String::class.java)
            ?.transform {
                it["liveSessionId"] = null
            }

        schema[Training.REALM_CLASS.simpleName]
            ?.addField("liveEnabled", Boolean::class.javaPrimitiveType!!)
            ?.addField("liveSessionId", String::class.java)
            ?.addField("liveSessionCode", String::class.java)
            ?.transform {
                it["liveEnabled"] = false
                it["liveSessionId"] = null
                it["liveSessionCode"] = null
            }

        schema[Learner.REALM_CLASS.simpleName]
            ?.addField("userNotifiedOfAvatarConfigurationOnLive", Boolean::class.javaPrimitiveType!!)
            ?.addField("lastLaunch", Long::class.javaPrimitiveType!!)
            ?.transform {
                it["userNotifiedOfAvatarConfigurationOnLive"] = false
                // Dividing milliseconds by 1000 stores seconds, so 1700000000123 becomes
                // 1700000000. Every existing learner gets this same migration-time value.
                it["lastLaunch"] = Date().time / 1000
            }
    }
}
