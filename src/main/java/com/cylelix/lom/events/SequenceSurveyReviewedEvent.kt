package com.cylelix.lom.events

// The learner closed the end card of a survey.
class SequenceSurveyReviewedEvent
