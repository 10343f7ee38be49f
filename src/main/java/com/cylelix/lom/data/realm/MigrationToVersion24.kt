/*
 * Adds publishers to the schema. It drops the deeplink field from Tip, creates a Publisher class
 * that holds a list of trainings, and gives Training a publisher link pointing back. Publisher
 * must exist before Training can reference it, so the back link is added last, inside the chain
 * that follows the create.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Publisher
import com.cylelix.lom.data.model.impl.Tip
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion24 : RealmManager.RealmManagerMigration(23) {
    override fun onMigration(schema: RealmSchema) {
        schema.get(Tip.REALM_CLASS.simpleName)
                ?.apply {
                    removeField("deeplink")
                }

        schema.create(Publisher.REALM_CLASS.simpleName)
                .apply {
                    addField("uid", String::class.java)
                    addField("name", String::class.java)
                    addField("publisherDescription", String::class.java)
                    addField("image", String::class.java)
                    addField("email", String::class.java)
                    addField("timestamp", Long::class.javaPrimitiveType)
                    // Requires a Training class in the schema; if there is none, the !! throws and
                    // the migration stops.
                    addRealmListField("trainings", schema.get(Training.REALM_CLASS.simpleName)!!)
                }
                .apply {
                    schema.get(Training.REALM_CLASS.simpleName)?.apply {
                        addRealmObjectField("publisher", schema.get(Publisher.REALM_CLASS.simpleName)!!)
                    }
                }
    }
}
