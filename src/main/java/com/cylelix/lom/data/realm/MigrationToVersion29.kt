/*
 * Adds multiple-choice answers. A new SequenceMultipleChoiceAnswer class holds a list of blocks
 * and a link to its CardMultipleChoiceQuestion, and Card gets an answers list. The answer class is
 * created first because Card's list field needs it as a target.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Block
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import io.realm.RealmSchema

class MigrationToVersion29 : RealmManager.RealmManagerMigration(28) {
    override fun onMigration(schema: RealmSchema) {
        schema.create(SequenceMultipleChoiceAnswer.REALM_CLASS.simpleName)
            .apply {
                addField("uid", String::class.java)
                addField("correct", Boolean::class.javaPrimitiveType)
                addField("position", Int::class.javaPrimitiveType)
                // Block and CardMultipleChoiceQuestion must already be in the schema, or these !!
                // lookups throw.
                addRealmListField("data", schema.get(Block.REALM_CLASS.simpleName)!!)
                addRealmObjectField("question", schema.get(CardMultipleChoiceQuestion.REALM_CLASS.simpleName)!!)
            }

        schema.get(Card.REALM_CLASS.simpleName)
            ?.apply {
                addRealmListField("answers", schema.get(SequenceMultipleChoiceAnswer.REALM_CLASS.simpleName)!!)
            }
    }
}
