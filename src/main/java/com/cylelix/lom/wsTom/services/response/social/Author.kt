/*
 * Holds the identity shown for a comment's author or for a user who can be mentioned; it is mapped
 * by Gson and is Parcelable. A second constructor builds one from a Learner's uid, fullName and
 * avatarImageDownloadUrl.
 */
package com.cylelix.lom.wsTom.services.response.social

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cylelix.lom.data.model.impl.Learner

/** The author of a comment (or a user that can be mentioned) */
data class Author(
        @SerializedName("identifier") val identifier: String,
        @SerializedName("displayName") val displayName: String?,
        @SerializedName("avatar") val avatar: String?) : Parcelable {

        /** The current learner as the author of the comment being posted */
        constructor(learner: Learner) : this(learner.uid, learner.fullName, learner.avatarImageDownloadUrl)

        // -------------------------------------------------------
        // Parcelable
        // -------------------------------------------------------

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString())

        /**
         * Written as identifier, displayName, avatar, the same order the parcel constructor reads
         * them. The identifier is read back with !!, so it must be non-null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(identifier)
                parcel.writeString(displayName)
                parcel.writeString(avatar)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Named CREATOR so Android finds it when unparcelling; newArray returns an array of nulls
         * of the given size.
         */
        companion object CREATOR : Parcelable.Creator<Author> {
                override fun createFromParcel(parcel: Parcel): Author {
                        return Author(parcel)
                }

                override fun newArray(size: Int): Array<Author?> {
                        return arrayOfNulls(size)
                }
        }
}
