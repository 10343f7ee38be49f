/*
 * Moves the schema from version 8 to 9. It adds step-generation settings to trainings, a tester
 * flag to learners, and first/last markers and a quiz mode to sequences and coachings. Each class
 * block adds its fields and then transforms every existing object so old rows get explicit
 * starting values.
 */
package com.cylelix.lom.data.realm

import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import io.realm.RealmSchema

class MigrationToVersion9 : RealmManager.RealmManagerMigration(8) {

    override fun onMigration(schema: RealmSchema) {

        schema[Training.REALM_CLASS.simpleName]
            ?.addField("generatedStepsPeriod", Int::class.javaPrimitiveType!!)
            ?.addField("generateStepsDuringWeekEnd", Boolean::class.javaPrimitiveType!!)
            ?.addField("trainingPathGenerated", Boolean::class.javaPrimitiveType!!)
            ?.transform {
                // Existing trainings get a period of 1 and weekend generation switched on, rather
                // than the type defaults of 0 and false.
                it["generatedStepsPeriod"] = 1
                it["generateStepsDuringWeekEnd"] = true
                it["trainingPathGenerated"] = false
            }

        schema[Learner.REALM_CLASS.simpleName]
            ?.addField("sandboxTester", Boolean::class.javaPrimitiveType!!)
            ?.transform { it["sandboxTester"] = false }

        schema[Sequence.REALM_CLASS.simpleName]
            ?.addField("firstSequence", Boolean::class.javaPrimitiveType!!)
            ?.addField("quizMode", String::class.java)
            ?.transform {
                it["firstSequence"] = false
                // quizMode was added as a String, so it is nullable, and old sequences carry no
                // mode.
                it["quizMode"] = null
            }

        schema[Coaching.REALM_CLASS.simpleName]
            ?.addField("firstCoaching", Boolean::class.javaPrimitiveType!!)
            ?.addField("lastCoaching", Boolean::class.javaPrimitiveType!!)
            ?.transform {
                it["firstCoaching"] = false
                it["lastCoaching"] = false
            }
    }
}
