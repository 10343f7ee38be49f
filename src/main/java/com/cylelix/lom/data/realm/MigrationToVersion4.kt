/*
 * Updates the Realm schema passed to onMigration: it adds a cached question string to CardSurvey,
 * creates the IAPRequest and Product classes, and links Training and Product in both directions.
 * Each block looks up its class by the simple name of the model's REALM_CLASS. The order of the
 * blocks matters because a link field needs its target class to be in the schema already.
 * Product's training link needs Training, and Training's products list needs the Product created
 * just before it.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.CardSurvey
import com.cylelix.lom.data.model.impl.IAPRequest
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

/**
 * The 3L is handed to RealmManagerMigration, and that base class decides how the number is used.
 */
class MigrationToVersion4 : RealmManager.RealmManagerMigration(3L) {

    override fun onMigration(schema: RealmSchema) {
        // migration of CardSurvey
        CardSurvey.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                // String fields are nullable in Realm, so transform can set the new column to null
                // on every stored CardSurvey. If CardSurvey is not in the schema, ?.apply skips
                // the whole block.
                addField("cachedAttributedQuestion", String::class.java)
                transform { obj ->
                    obj.set("cachedAttributedQuestion", null)
                }
            }
        }

        // creation of IAP
        IAPRequest.REALM_CLASS.simpleName.let { className ->
            schema.create(className)?.apply {
                // In Kotlin, Long::class.java and Boolean::class.java resolve to primitive long
                // and boolean, which Realm stores as required, non-null fields. products here is a
                // plain string, not a link to Product.
                addField("date", Long::class.java)
                addField("reference", String::class.java)
                addField("uid", String::class.java)
                addField("learnerId", String::class.java)
                addField("trainingId", String::class.java)
                addField("uploading", Boolean::class.java)
                addField("products", String::class.java)
            }
        }

        // creation of Product
        Product.REALM_CLASS.simpleName.let { className ->
            schema.create(className)?.apply {
                addField("uid", String::class.java)
                addField("localizedName", String::class.java)
                addField("localizedProductDescription", String::class.java)
                addField("name", String::class.java)
                addField("sku", String::class.java)
                addField("productDescription", String::class.java)
                addField("timestamp", Long::class.java)
                addField("purchased", Boolean::class.java)
                addField("params", String::class.java)
                // The !! throws NullPointerException and aborts the migration if Training is
                // missing from the schema.
                addRealmObjectField("training", schema.get(Training.REALM_CLASS.simpleName)!!)
            }
        }

        // modification of Training
        Training.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                // This block has to come after Product is created, or schema.get returns null and
                // the !! throws.
                addRealmListField("products", schema.get(Product.REALM_CLASS.simpleName)!!)
            }
        }
    }
}
