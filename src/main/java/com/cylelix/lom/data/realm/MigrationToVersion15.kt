/*
 * Upgrades the stored Realm schema: it creates the Communication, sushi game category and category
 * item classes, and adds columns and links to SequenceGapFillSentence and Sequence. Each step runs
 * in its own run block, so a missing class that is looked up with get skips only that block
 * through return@run. Classes are created before any step links to them, because
 * addRealmObjectField and addRealmListField need the target schema object.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceGapFillSentence
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem
import io.realm.RealmSchema
import java.util.Date

class MigrationToVersion15 : RealmManager.RealmManagerMigration(14) {

    override fun onMigration(schema: RealmSchema) {
        // Communications
        run {
            val communicationSchema = schema.create(Communication.REALM_CLASS.simpleName)
            communicationSchema.apply {
                // Kotlin Int, Long and Boolean ::class.java resolve to JVM primitive classes, so
                // those columns are required; the String and Date columns are nullable, which is
                // why transform gives only them null.
                addField("authorAvatarImage", String::class.java)
                addField("date", Date::class.java)
                addField("shareEnabled", Boolean::class.java)
                addField("shared", Boolean::class.java)
                addField("data", String::class.java)
                addField("sharesCount", Long::class.java)
                addField("authorDisplayName", String::class.java)
                addField("title", String::class.java)
                addField("type", String::class.java)
                addField("liked", Boolean::class.java)
                addField("likesCount", Long::class.java)
                addField("uid", String::class.java)
                addField("likeEnabled", Boolean::class.java)
                addField("shareUrl", String::class.java)
                addField("position", Int::class.java)
                addField("featured", Boolean::class.java)
                // transform visits each stored Communication and sets a default for every column:
                // false for flags, 0 for counters and position, null for text and date.
                transform {
                    it["authorAvatarImage"] = null
                    it["date"] = null
                    it["shareEnabled"] = false
                    it["shared"] = false
                    it["data"] = null
                    it["sharesCount"] = 0
                    it["authorDisplayName"] = null
                    it["title"] = null
                    it["type"] = null
                    it["liked"] = false
                    it["likesCount"] = 0
                    it["uid"] = null
                    it["likeEnabled"] = false
                    it["shareUrl"] = null
                    it["position"] = 0
                    it["featured"] = false
                }
            }
        }

        // Gap fill sentence
        run {
            // Unlike the create steps, a missing SequenceGapFillSentence class is tolerated:
            // return@run leaves only this block, and the sushi steps still run.
            val gapFillSentenceSchema = schema.get(SequenceGapFillSentence.REALM_CLASS.simpleName) ?: return@run
            gapFillSentenceSchema.apply {
                addField("position", Int::class.java)
                transform {
                    it["position"] = 0
                }
            }
        }

        // Sushi game category
        run {
            val sushiGameCategorySchema = schema.create(SequenceSushiGameCategory.REALM_CLASS.simpleName)
            sushiGameCategorySchema.apply {
                addField("uid", String::class.java)
                addField("image", String::class.java)
                addField("name", String::class.java)
                addField("position", Int::class.java)
                addField("itemsCount", Long::class.java)
                // Sequence must already exist in the schema; if get returns null, the !! throws
                // and the migration stops before the Sequence step below.
                addRealmObjectField("sequence", schema.get(Sequence.REALM_CLASS.simpleName)!!)
            }
        }

        run {
            val sushiGameCategoryItemSchema = schema.create(SequenceSushiGameCategoryItem.REALM_CLASS.simpleName)
            sushiGameCategoryItemSchema.apply {
                addField("uid", String::class.java)
                addField("type", String::class.java)
                addField("value", String::class.java)
            }
        }

        // The item class was created in the step just above, so the !! lookup holds; reordering
        // these steps would make it throw.
        run {
            val sequenceSushiGameCategorySchema = schema.get(SequenceSushiGameCategory.REALM_CLASS.simpleName)
                    ?: return@run
            val sequenceSushiGameCategoryItemSchema = schema.get(SequenceSushiGameCategoryItem.REALM_CLASS.simpleName)!!
            sequenceSushiGameCategorySchema.apply {
                addRealmListField("items", sequenceSushiGameCategoryItemSchema)
            }
        }

        // Adds the reverse link from an item to its single category, alongside the category's
        // items list; these are two separate columns, so the code that writes objects must keep
        // them in step.
        run {
            val sequenceSushiGameCategoryItemSchema = schema.get(SequenceSushiGameCategoryItem.REALM_CLASS.simpleName)
                    ?: return@run
            val sequenceSushiGameCategorySchema = schema.get(SequenceSushiGameCategory.REALM_CLASS.simpleName)!!
            sequenceSushiGameCategoryItemSchema.apply {
                addRealmObjectField("category", sequenceSushiGameCategorySchema)
            }
        }

        // Sequence
        run {
            // This uses a bare return instead of return@run; because this is the last step,
            // leaving onMigration and leaving the block have the same effect when Sequence is
            // absent.
            val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName)
                    ?: return
            val sequenceSushiGameCategorySchema = schema.get(SequenceSushiGameCategory.REALM_CLASS.simpleName)!!
            sequenceSchema.apply {
                addRealmListField("sushiGameCategories", sequenceSushiGameCategorySchema)
                addField("backgroundTopImage", String::class.java)
                addField("backgroundBottomImage", String::class.java)
                addField("itemsImages", String::class.java)
                // Only the three new image columns get defaults; Realm starts the new
                // sushiGameCategories list empty on each existing Sequence.
                transform {
                    it["backgroundTopImage"] = null
                    it["backgroundBottomImage"] = null
                    it["itemsImages"] = null
                }
            }
        }
    }
}
