package com.cylelix.lom.events

import com.cylelix.lom.data.model.impl.Training

// An update of the displayed training is available: the training screen is reopened.
class TrainingUpdatedEvent(val training: Training)
