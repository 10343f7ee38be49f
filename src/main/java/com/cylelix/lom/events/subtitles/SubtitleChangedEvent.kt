package com.cylelix.lom.events.subtitles

// The user chose a subtitle track in the video player (null: no subtitles).
class SubtitleChangedEvent(val subtitleID: String?)
