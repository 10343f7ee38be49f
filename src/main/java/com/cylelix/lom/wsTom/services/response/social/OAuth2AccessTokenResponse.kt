package com.cylelix.lom.wsTom.services.response.social

import com.cylelix.lom.wsTom.services.response.BaseResponse
import com.google.gson.annotations.SerializedName

/** An access token of the OAuth2 API (`{server}/_/api/`) for the logged learner */
class OAuth2AccessTokenResponse(meta: Map<String, Any>?, response: AccessToken) :
    BaseResponse<OAuth2AccessTokenResponse.AccessToken>(meta, response) {

    /**
     * Gson does not check Kotlin nullability, so a missing accessToken still yields an instance.
     * expiresIn 3600 means the token lasts one hour from when it was received.
     */
    data class AccessToken(
        @SerializedName("accessToken") val accessToken: String,
        @SerializedName("tokenType") val tokenType: String?,
        /** Lifetime of the token, in seconds */
        @SerializedName("expiresIn") val expiresIn: Long
    )
}
