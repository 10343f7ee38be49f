/*
 * Adds a nullable String previousResult to Sequence and sets it to null on every stored Sequence,
 * doing nothing when the schema has no Sequence class.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import io.realm.RealmSchema

/*
 * Sequence: previousResult
 */
class MigrationToVersion19 : RealmManager.RealmManagerMigration(18) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(Sequence.REALM_CLASS.simpleName)?.run {
            addField("previousResult", String::class.java)
            transform { it.set("previousResult", null) }
        }
    }

}
