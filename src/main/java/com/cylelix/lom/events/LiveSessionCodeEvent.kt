package com.cylelix.lom.events

// A training's live session code has changed.
class LiveSessionCodeEvent
