/*
 * A migration function that writes false into the given field, multipleLaunchesEnabled, on each
 * existing Sequence object.
 */
package com.cylelix.lom.data.realm

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class MigrationToVersion3MultipleLaunchesFunction constructor(private val multipleLaunchesEnabled: String) : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        realmObject.set(multipleLaunchesEnabled, false)
    }
}
