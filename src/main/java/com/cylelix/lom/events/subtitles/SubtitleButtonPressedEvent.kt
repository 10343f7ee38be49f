package com.cylelix.lom.events.subtitles

// The subtitles button of the video player was pressed.
class SubtitleButtonPressedEvent
