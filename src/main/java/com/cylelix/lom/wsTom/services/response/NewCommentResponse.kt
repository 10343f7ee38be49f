package com.cylelix.lom.wsTom.services.response

import com.cylelix.lom.wsTom.services.response.social.Comment

/** The comment (or reply) just created */
class NewCommentResponse(meta: Map<String, Any>?, response: Comment) : BaseResponse<Comment>(meta, response)
