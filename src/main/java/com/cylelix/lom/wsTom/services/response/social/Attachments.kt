/*
 * Describes one media attached to a comment. Gson fills it from the JSON keys named in the
 * annotations, and it implements Parcelable so it can be written to and rebuilt from an Android
 * Parcel. The parcel constructor and writeToParcel must stay in step: each handles the eleven
 * fields in declaration order. Only width and height can be changed after construction.
 */
package com.cylelix.lom.wsTom.services.response.social

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A media attached to a comment: image ("image/jpeg"), video ("video/mp4") or link preview ("text/html").
 * Sizes and duration are -1 when unknown.
 */
data class Attachments(
        @SerializedName("contentType") val contentType: String,
        @SerializedName("url") val url: String,
        @SerializedName("identifier") val identifier: String,
        @SerializedName("width") var width: Int,
        @SerializedName("height") var height: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
        @SerializedName("thumbnailWidth") val thumbnailWidth: Int,
        @SerializedName("thumbnailHeight") val thumbnailHeight: Int,
        @SerializedName("duration") val duration: Int) : Parcelable {

        // -------------------------------------------------------
        // Parcelable
        // -------------------------------------------------------

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt())

        /**
         * Fields are written as three strings, two ints, three nullable strings, then three ints.
         * Moving a line here without moving the matching read in the parcel constructor puts
         * values into the wrong fields. The first three strings are read back with !!, so a null
         * one there fails when the parcel is read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(contentType)
                parcel.writeString(url)
                parcel.writeString(identifier)
                parcel.writeInt(width)
                parcel.writeInt(height)
                parcel.writeString(title)
                parcel.writeString(description)
                parcel.writeString(thumbnailUrl)
                parcel.writeInt(thumbnailWidth)
                parcel.writeInt(thumbnailHeight)
                parcel.writeInt(duration)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * The object must be named CREATOR for Android to find it when rebuilding an Attachments
         * from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<Attachments> {
                override fun createFromParcel(parcel: Parcel): Attachments {
                        return Attachments(parcel)
                }

                override fun newArray(size: Int): Array<Attachments?> {
                        return arrayOfNulls(size)
                }
        }
}
