package com.cylelix.lom.wsTom.services.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of the OAuth2 API to a comment posted (or edited) with its media: the identifier and
 * revision of the comment (this answer is not wrapped in "response").
 */
data class NewCommentOAuth2Response(
    @SerializedName("uid") val uid: String,
    @SerializedName("revision") val revision: String?
)
