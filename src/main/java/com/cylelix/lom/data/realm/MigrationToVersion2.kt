/*
 * Adds localizedTitle to TrainingCategory, seeded from each stored row's title.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.TrainingCategory
import io.realm.RealmSchema

/*
 * TrainingCategory: localizedTitle
 */
class MigrationToVersion2 : RealmManager.RealmManagerMigration(1) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(TrainingCategory.REALM_CLASS.simpleName)?.run {
            addField("localizedTitle", String::class.java)?.run {
                // getString needs title to exist as a string field; a row titled "Safety" gets
                // localizedTitle "Safety".
                transform { it.set("localizedTitle", it.getString("title")) }
            }
        }
    }

}
