package com.cylelix.lom.events

import android.view.View

// The learner closed the end card of a skill assessment: its session and result are uploaded.
class SequenceSkillAssessmentCompletedEvent(
    val view: View,
    val sessionData: Map<String, Any>?,
    val profilingResult: Map<String, Any>?
)
