package com.cylelix.lom.wsTom.services.response

import com.cylelix.lom.wsTom.services.response.social.Author

/** The users that can be mentioned in a comment of a social activity, for what was typed after "@" */
class MentionedUsersResponse(meta: Map<String, Any>?, response: List<Author>) : BaseResponse<List<Author>>(meta, response)
