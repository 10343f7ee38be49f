/*
 * Adds comment and notification fields to Communication, then runs a transform over every existing
 * Communication object.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Communication
import io.realm.RealmSchema

class MigrationToVersion27 : RealmManager.RealmManagerMigration(26) {
    override fun onMigration(schema: RealmSchema) {
        val commentEnabled = "commentEnabled"
        val commentsCount = "commentsCount"
        val socialActivityId = "socialActivityId"
        val notificationsEnabled = "notificationsEnabled"
        val communicationSchema = schema.get(Communication.REALM_CLASS.simpleName)

        communicationSchema?.apply {
            addField(commentEnabled, Boolean::class.java)
            addField(commentsCount, Long::class.javaPrimitiveType)
            addField(socialActivityId, String::class.java)
            addField(notificationsEnabled, Boolean::class.javaPrimitiveType)

            // The same name values go to the function so that it writes the columns just added; it
            // has to run after the addField calls, or those fields would not exist yet.
            transform(MigrationToVersion27NotificationsFunction(commentEnabled, commentsCount, socialActivityId, notificationsEnabled))
        }
    }
}
