/*
 * Gives each existing Card starting values for the six fields that the version 3 migration adds.
 */
package com.cylelix.lom.data.realm

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

class MigrationToVersion3CardFunction constructor(private val cachedAttributedCommentCaption: String, private val noAnswerAllowed: String, private val question: String, private val commentEnabled: String, private val commentCaption: String, private val commentThreshold: String) : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        // Strings get null, booleans false and the threshold 0, so every old card starts with
        // comments disabled and noAnswerAllowed false.
        realmObject.set(cachedAttributedCommentCaption, null)
        realmObject.set(noAnswerAllowed, false)
        realmObject.set(question, null)
        realmObject.set(commentEnabled, false)
        realmObject.set(commentCaption, null)
        realmObject.set(commentThreshold, 0)
    }
}
