/*
 * Holds one recorded answer to a multiple-choice question and converts it to a session map.
 */
package com.cylelix.lom.sequences.mcq

data class MultipleChoiceAnswerData(
        val questionID: String,
        val answerID: String,
        val userAnswer: Boolean,
        val answerIsCorrect: Boolean
) {
    /**
     * Only three keys are written (question, answer and right), so userAnswer is left out of the
     * map.
     */
    fun toSessionMap(): Map<String, Any> = hashMapOf<String, Any>().apply {
        put("question", questionID)
        put("answer", answerID)
        put("right", answerIsCorrect)
    }
}
