/*
 * Adds an RTL flag to Training, set false on stored rows, and links Card and Block both ways: Card
 * holds a list of Blocks and Block holds one Card.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Block
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

/*
 * Training: currentLanguageIsRTL
 * Card: cardBlocks
 * Block: card
 */
class MigrationToVersion20 : RealmManager.RealmManagerMigration(19) {

    override fun onMigration(schema: RealmSchema) {
        schema.get(Training.REALM_CLASS.simpleName)?.run {
            addField("currentLanguageIsRTL", Boolean::class.java)
            transform { it.set("currentLanguageIsRTL", false) }
        }

        schema.get(Card.REALM_CLASS.simpleName)?.run {
            // The !! throws if Block is absent from the schema; the new list starts empty, so Card
            // needs no transform.
            addRealmListField("cardBlocks", schema[Block.REALM_CLASS.simpleName]!!)
        }

        schema.get(Block.REALM_CLASS.simpleName)?.run {
            addRealmObjectField("card", schema[Card.REALM_CLASS.simpleName]!!)
            // Existing Blocks start with no Card link.
            transform { it.set("card", null) }
        }
    }

}
