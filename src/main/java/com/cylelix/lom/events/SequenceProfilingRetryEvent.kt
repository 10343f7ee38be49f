package com.cylelix.lom.events

import android.view.View

// The end card of a profiling activity asks to play it again; the card view is removed.
class SequenceProfilingRetryEvent(val view: View)
