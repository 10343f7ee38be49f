package com.cylelix.lom.events

// The home configuration (tabs, plugins, featured communications) was refreshed from the server.
class HomeUpdatedEvent
