/*
 * A Realm migration function that is applied to each existing Communication object.
 */
package com.cylelix.lom.data.realm

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class MigrationToVersion27NotificationsFunction constructor(val commentEnabled: String,
                                                            val commentsCount: String,
                                                            val socialActivityId: String,
                                                            val notificationsEnabled: String) : RealmObjectSchema.Function {
    /**
     * Writes only notificationsEnabled, setting it to true; the other three fields keep the values
     * Realm gave them when they were added.
     */
    override fun apply(obj: DynamicRealmObject) {
        obj.set(notificationsEnabled, true)
    }
}
