/*
 * Creates SequenceWordsPoolCategory, each category linked to its Sequence, and adds to Sequence a
 * wordsPoolCategories list and four int counters. If Sequence is missing from the schema, the
 * whole migration returns and no class is created.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory
import io.realm.RealmSchema

/*
 * SequenceWordsPoolCategory: creation (words pool game)
 * Sequence: wordsPoolCategories - categoriesCount - totalWordsCount - totalCorrectWordsCount - totalWrongWordsCount
 */
class MigrationToVersion12 : RealmManager.RealmManagerMigration(11) {

    override fun onMigration(schema: RealmSchema) {
        val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return

        // The category class is created first because addRealmListField on Sequence below needs
        // its schema object.
        val categorySchema = schema.create(SequenceWordsPoolCategory.REALM_CLASS.simpleName).apply {
            addField("uid", String::class.java)
            addField("position", Int::class.javaPrimitiveType)
            addField("name", String::class.java)
            addField("image", String::class.java)
            addField("words", String::class.java)
            addRealmObjectField("sequence", sequenceSchema)
        }

        sequenceSchema.run {
            addRealmListField("wordsPoolCategories", categorySchema)
            addField("categoriesCount", Int::class.javaPrimitiveType)
            addField("totalWordsCount", Int::class.javaPrimitiveType)
            addField("totalCorrectWordsCount", Int::class.javaPrimitiveType)
            addField("totalWrongWordsCount", Int::class.javaPrimitiveType)
            // A single transform walks each existing Sequence once and sets all four counters to 0
            // in that one pass.
            transform {
                it.set("categoriesCount", 0)
                it.set("totalWordsCount", 0)
                it.set("totalCorrectWordsCount", 0)
                it.set("totalWrongWordsCount", 0)
            }
        }
    }

}
