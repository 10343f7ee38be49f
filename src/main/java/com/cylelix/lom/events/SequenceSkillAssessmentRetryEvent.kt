package com.cylelix.lom.events

import android.view.View

// The end card of a skill assessment asks to play it again; the card view is removed.
class SequenceSkillAssessmentRetryEvent(val view: View)
