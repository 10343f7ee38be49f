/*
 * Adds an amount and a currency code to every stored IAPRequest, so each existing request starts
 * with amount 0.0 and currencyCode null.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.IAPRequest
import io.realm.RealmSchema

class MigrationToVersion5 : RealmManager.RealmManagerMigration(4L) {

    override fun onMigration(schema: RealmSchema) {
        IAPRequest.REALM_CLASS.simpleName.let { className ->
            schema.get(className)?.apply {
                // Double::class.java is primitive double, so amount is a required field and cannot
                // hold null.
                addField("amount", Double::class.java)
                addField("currencyCode", String::class.java)
                transform {
                    it.set("amount", 0.0)
                    it.set("currencyCode", null)
                }
            }
        }
    }
}
