package com.cylelix.lom.events

import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData

// The learner validated the answers of a multiple choice question.
class SequenceMultipleChoiceQuestionValidateEvent(val questionID: String?, val answers: List<MultipleChoiceAnswerData>)
