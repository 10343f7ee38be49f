package com.cylelix.lom.events.activities

import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card

// A video block of a card was played: the ActivitiesTracker adds it to the current session.
class ActivitiesTrackerVideoEvent(val block: BlockInterface, val card: Card)
