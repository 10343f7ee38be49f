package com.cylelix.lom.events.comments.mentions

import com.cylelix.lom.wsTom.services.response.social.Author

// The user picked a user to mention in the comment being written.
class SelectMentionedUserEvent(val mentionedUser: Author)
