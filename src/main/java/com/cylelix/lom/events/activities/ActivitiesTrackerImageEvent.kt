package com.cylelix.lom.events.activities

import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card

// An image block of a card was displayed: the ActivitiesTracker adds it to the current session.
class ActivitiesTrackerImageEvent(val block: BlockInterface, val card: Card)
