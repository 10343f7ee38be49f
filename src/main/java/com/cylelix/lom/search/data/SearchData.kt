/*
 * Gson model for a search response: the "articles" object holds paging counters and an optional
 * list of article entries, each field filled from the JSON key named in its annotation.
 */
package com.cylelix.lom.search.data

import com.google.gson.annotations.SerializedName

class SearchData(

    @SerializedName("articles")
    val articles: ArticlesData?

) {

    /**
     * Inner class, so each instance keeps a reference to an enclosing SearchData; list defaults to
     * null when the key is absent.
     */
    inner class ArticlesData(

        @SerializedName("list")
        val list: List<ArticleData>? = null,

        @SerializedName("count")
        val count: Int,

        @SerializedName("page")
        val page: Int,

        @SerializedName("pagecount")
        val pagecount: Int,

        @SerializedName("index")
        val index: Int,

        @SerializedName("pageSize")
        val pageSize: Int

    )

    /**
     * SearchItemView reads timestamp as seconds since the epoch and views as a count; image is
     * passed through DrawableUtils.getImageDownloadUrl before loading.
     */
    inner class ArticleData(

        @SerializedName("id")
        val id: String?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("image")
        val image: String?,

        @SerializedName("locale")
        val locale: String?,

        @SerializedName("views")
        val views: Int,

        @SerializedName("timestamp")
        val timestamp: Int
    )
}
