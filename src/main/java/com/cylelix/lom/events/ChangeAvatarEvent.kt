package com.cylelix.lom.events

// The user asked to pick a new avatar picture.
class ChangeAvatarEvent
