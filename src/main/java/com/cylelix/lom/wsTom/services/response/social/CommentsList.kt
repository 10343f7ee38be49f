/*
 * Holds one page of comments with its offset, limit and total count, as mapped from JSON by Gson.
 */
package com.cylelix.lom.wsTom.services.response.social

import com.google.gson.annotations.SerializedName

data class CommentsList(
        @SerializedName("offset")  val offset: Int, @SerializedName("limit")  val limit: Int,
        @SerializedName("totalCount")  val totalCount: Int,
        @SerializedName("items")  val items: List<Comment>){

}
