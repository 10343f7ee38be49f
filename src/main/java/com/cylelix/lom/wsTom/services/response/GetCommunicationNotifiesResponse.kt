package com.cylelix.lom.wsTom.services.response

import com.google.gson.annotations.SerializedName

/** Whether the learner is notified of the new comments of a communication (or of the replies to a comment) */
class GetCommunicationNotifiesResponse(meta: Map<String, Any>?, response: CommunicationNotifies) :
    BaseResponse<GetCommunicationNotifiesResponse.CommunicationNotifies>(meta, response) {

    /**
     * Gson fills the fields without calling the constructor, so a missing "notifies" reads false.
     */
    data class CommunicationNotifies(
        @SerializedName("subjectIdentifier") val subjectIdentifier: String?,
        @SerializedName("notifies") val notifies: Boolean
    )
}
