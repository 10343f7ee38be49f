package com.cylelix.lom.wsTom.services.response

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/** Preview of a link written in a comment (title, description and image of the page) */
class GetLinkPreviewResponse(meta: Map<String, Any>?, response: LinkPreview) :
    BaseResponse<GetLinkPreviewResponse.LinkPreview>(meta, response) {

    data class LinkPreview(
        @SerializedName("url") val url: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("thumbnail") val thumbnail: String?,
        @SerializedName("siteName") val siteName: String?
    ) {

        /** The page's title, or the site's name when the page has none */
        fun getPreviewTitle(): String? = if (TextUtils.isEmpty(title)) siteName else title

        /**
         * Returned as is, so it may be null or empty, unlike the thumbnail below.
         */
        fun getPreviewDescription(): String? = description

        /**
         * TextUtils.isEmpty treats null and "" alike, so an empty thumbnail becomes null and
         * callers need only a null check before loading an image.
         */
        fun getPreviewThumbnail(): String? = if (TextUtils.isEmpty(thumbnail)) null else thumbnail
    }
}
