/*
 * Adds toolbar and navigation-bar flags and two text columns to Sequence, filling stored rows in
 * one transform pass, and returns without changes if Sequence is absent.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import io.realm.RealmSchema

class MigrationToVersion16 : RealmManager.RealmManagerMigration(15) {

    override fun onMigration(schema: RealmSchema) {
        run {
            val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return
            sequenceSchema.apply {
                addField("showToolbar", Boolean::class.java)
                addField("showNavigationBar", Boolean::class.java)
                addField("rootPath", String::class.java)
                addField("backgroundMiddleImage", String::class.java)
                transform {
                    // Both flags start as true for sequences stored earlier.
                    it["showNavigationBar"] = true
                    it["showToolbar"] = true
                    it["rootPath"] = null
                    it["backgroundMiddleImage"] = null
                }
            }
        }
    }
}
