package com.cylelix.lom.events

import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData

// The learner answered true/false to one answer of a multiple choice question.
class SequenceMultipleChoiceQuestionAnswerEvent(val answer: MultipleChoiceAnswerData)
