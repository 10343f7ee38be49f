package com.cylelix.lom.trainingDetail.summary

import com.google.gson.annotations.SerializedName

/**
 * A coaching of the summary of a training (`GET trainings/{trainingId}/summary`, "coachings"): what the
 * training page shows of a training that is not downloaded yet. Read with Gson.
 */
data class SummaryCoachingData(
    @SerializedName("id") val uid: String? = null,
    @SerializedName("title") val title: String? = null,
    /** The coaching type ("standard", "toolbox"...) */
    @SerializedName("type") val type: String? = null,
    @SerializedName("order") val position: Int = 0,
    @SerializedName("sequences") val sequences: List<SummarySequenceData>? = null
) {

    /**
     * An activity of a coaching of the summary.
     */
    data class SummarySequenceData(
        @SerializedName("id") val uid: String? = null,
        @SerializedName("title") val title: String? = null,
        /** The sequence type ("standard", "quizGame"...: SequenceType values) */
        @SerializedName("type") val type: String? = null,
        @SerializedName("order") val position: Int = 0
    )
}
