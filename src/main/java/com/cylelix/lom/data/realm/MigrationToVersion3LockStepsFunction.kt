/*
 * A migration function that writes false into the given field on each existing Training object.
 */
package com.cylelix.lom.data.realm

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class MigrationToVersion3LockStepsFunction constructor(private val lockStepBeforeDueDates: String) : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        realmObject.set(lockStepBeforeDueDates, false)
    }
}
