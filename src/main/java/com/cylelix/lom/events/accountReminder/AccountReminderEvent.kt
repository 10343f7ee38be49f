package com.cylelix.lom.events.accountReminder

// Shows (true) or hides (false) the reminder asking a guest to create an account.
class AccountReminderEvent(val show: Boolean)
