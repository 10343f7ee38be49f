package com.cylelix.lom.wsTom.services.response

import com.cylelix.lom.wsTom.services.response.social.CommentsList

/** A page of comments (or of the replies to a comment) */
class CommentsListResponse(meta: Map<String, Any>?, response: CommentsList) : BaseResponse<CommentsList>(meta, response)
