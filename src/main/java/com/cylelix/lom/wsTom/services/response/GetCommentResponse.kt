package com.cylelix.lom.wsTom.services.response

import com.cylelix.lom.wsTom.services.response.social.Comment

/** One comment (with its counters and last replier) */
class GetCommentResponse(meta: Map<String, Any>?, response: Comment) : BaseResponse<Comment>(meta, response)
