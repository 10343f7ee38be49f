/*
 * Adds themes. It creates a Theme class linked to a Learner and a ThemeUpdate class that points at
 * a Theme, then links Theme to its update and swaps Learner's theme field for currentTheme. Each
 * class is created before anything links to it, so ThemeUpdate comes after Theme, and the update
 * link is added only once ThemeUpdate exists.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Theme
import com.cylelix.lom.data.model.impl.ThemeUpdate
import io.realm.RealmSchema
import java.util.Date

class MigrationToVersion25 : RealmManager.RealmManagerMigration(24) {
    override fun onMigration(schema: RealmSchema) {

        val theme = schema.create(Theme.REALM_CLASS.simpleName)
                .also {
                    it.addField("uid", String::class.java)
                    it.addField("files", String::class.java)
                    it.addField("lastUseDate", Date::class.java)
                    it.addField("timestamp", Long::class.javaPrimitiveType)
                    it.addRealmObjectField("learner", schema.get(Learner.REALM_CLASS.simpleName)!!)
                }

        schema.create(ThemeUpdate.REALM_CLASS.simpleName)
                .apply {
                    addField("files", String::class.java)
                    addField("timestamp", Long::class.javaPrimitiveType)
                    addRealmObjectField("theme", schema.get(Theme.REALM_CLASS.simpleName)!!)
                }
                .apply {
                    theme?.addRealmObjectField("update", schema.get(ThemeUpdate.REALM_CLASS.simpleName)!!)
                }

        schema.get(Learner.REALM_CLASS.simpleName)
                ?.apply {
                    addRealmObjectField("currentTheme", schema.get(Theme.REALM_CLASS.simpleName)!!)
                    // Removing the old field drops whatever it held, and existing learners are
                    // left with an empty currentTheme link.
                    removeField("theme")
                }

    }
}
