/*
 * Introduces skill data. It first creates the Skill, SkillAssessmentResult and SequenceSkill
 * classes with plain columns, then adds flags to Training and Coaching, and only then adds links
 * among the new classes, Sequence and the existing SequenceSkillAssessment class. The links come
 * later because each link target must already be in the schema. Missing optional classes are
 * skipped with return@run, while link targets are asserted with !!, which throws and stops the
 * migration.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceSkill
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment
import com.cylelix.lom.data.model.impl.Skill
import com.cylelix.lom.data.model.impl.SkillAssessmentResult
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion17 : RealmManager.RealmManagerMigration(16) {

    override fun onMigration(schema: RealmSchema) {
        run {
            val skillSchema = schema.create(Skill.REALM_CLASS.simpleName)
            skillSchema.apply {
                addField("uid", String::class.java)
                addField("title", String::class.java)
                addField("localizedTitle", String::class.java)
                addField("timestamp", Long::class.java)
            }
        }

        run {
            val skillAssessmentResultSchema = schema.create(SkillAssessmentResult.REALM_CLASS.simpleName)
            skillAssessmentResultSchema.apply {
                addField("uid", String::class.java)
                // from, position and to are primitive int columns and therefore required; title
                // and text stay nullable.
                addField("from", Int::class.java)
                addField("position", Int::class.java)
                addField("text", String::class.java)
                addField("to", Int::class.java)
                addField("title", String::class.java)
            }
        }

        run {
            val sequenceSkillSchema = schema.create(SequenceSkill.REALM_CLASS.simpleName)
            sequenceSkillSchema.apply {
                addField("uid", String::class.java)
                addField("maxPoints", Int::class.java)
                addField("successText", String::class.java)
                addField("threshold", Double::class.java)
                addField("failureText", String::class.java)
                addField("position", Int::class.java)
                // recommendedTrainings is a single String column, not a link list.
                addField("recommendedTrainings", String::class.java)
            }
        }

        run {
            val trainingSchema = schema.get(Training.REALM_CLASS.simpleName) ?: return@run
            trainingSchema.apply {
                addField("certificationEnabled", Boolean::class.java)
                addField("certified", Boolean::class.java)
                addField("recommended", Boolean::class.java)

                transform {
                    it["recommended"] = false
                    it["certificationEnabled"] = false
                    it["certified"] = false
                }
            }
        }

        // Sequence
        run {
            val sequenceSchema = schema.get(Sequence.REALM_CLASS.simpleName) ?: return@run
            sequenceSchema.apply {
                // These lookups succeed only because the create calls at the top of onMigration
                // ran first; moving this step earlier would make !! throw.
                val skillResultsSchema = schema.get(SkillAssessmentResult.REALM_CLASS.simpleName)!!
                addRealmListField("skillResults", skillResultsSchema)
                val sequencesSkillsSchema = schema.get(SequenceSkill.REALM_CLASS.simpleName)!!
                addRealmListField("sequencesSkills", sequencesSkillsSchema)
            }
        }

        // Coaching
        run {
            val coachingSchema = schema.get(Coaching.REALM_CLASS.simpleName) ?: return@run
            coachingSchema.apply {
                addField("certification", Boolean::class.java)
                transform {
                    it["certification"] = false
                }
            }
        }

        // Skill
        run {
            val skillSchema = schema.get(Skill.REALM_CLASS.simpleName) ?: return@run
            skillSchema.apply {
                // parentSchema and childrenSchema are the same Skill schema, so parent and
                // children make Skill a self-referencing tree with one optional parent and a list
                // of children.
                val parentSchema = schema.get(Skill.REALM_CLASS.simpleName)!!
                addRealmObjectField("parent", parentSchema)
                val childrenSchema = schema.get(Skill.REALM_CLASS.simpleName)!!
                addRealmListField("children", childrenSchema)
                val sequencesSkillsSchema = schema.get(SequenceSkill.REALM_CLASS.simpleName)!!
                addRealmListField("sequencesSkills", sequencesSkillsSchema)
            }
        }

        // Skill Assessment Result
        run {
            val skillAssessmentResultSchema = schema.get(SkillAssessmentResult.REALM_CLASS.simpleName) ?: return@run
            // SequenceSkillAssessment is not created here, so it must already be in the schema.
            val sequenceSkillAssessmentSchema = schema.get(SequenceSkillAssessment.REALM_CLASS.simpleName)!!
            skillAssessmentResultSchema.apply {
                addRealmObjectField("sequenceSkillAssessment", sequenceSkillAssessmentSchema)
            }
        }

        // Sequence Skill
        run {
            // A bare return ends onMigration when SequenceSkill is absent; as this is the last
            // step, nothing else is skipped.
            val sequenceSkillSchema = schema.get(SequenceSkill.REALM_CLASS.simpleName) ?: return
            sequenceSkillSchema.apply {
                val parentSchema = schema.get(SequenceSkillAssessment.REALM_CLASS.simpleName)!!
                // The field named sequence targets SequenceSkillAssessment, not Sequence; the
                // skill field links each entry to one Skill.
                addRealmObjectField("sequence", parentSchema)
                val parentSkillSchema = schema.get(Skill.REALM_CLASS.simpleName)!!
                addRealmObjectField("skill", parentSkillSchema)
            }
        }
    }
}
