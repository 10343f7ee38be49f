package com.cylelix.lom.events.activities

import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card

// An audio block of a card was started: the ActivitiesTracker adds it to the current session.
class ActivitiesTrackerAudioEvent(val block: BlockInterface, val card: Card)
