package com.cylelix.lom.data.quizManager.types

/**
 * Outcome of a quiz duel for the current learner, once both learners have played the same questions.
 * Unknown while the opponent's score is not known (duel just created, or no score in the duel data).
 */
enum class QuizDuelResult {
    /**
     * Adds no duel points; stored as "unknown".
     */
    Unknown,
    Win,
    Lose,
    Draw
}
