package com.cylelix.lom.wsTom.services.response.social.notifications

import android.os.Parcel
import android.os.Parcelable
import com.cylelix.lom.wsTom.services.response.social.Author
import com.cylelix.lom.wsTom.services.response.social.Comment
import com.google.gson.annotations.SerializedName

/**
 * A social notification of the learner: a reply, a mention, a reaction to one of its comments, the
 * publication of one of its videos ("VideoPublicationFailed" when it failed)...
 */
data class Notification(
        @SerializedName("identifier") val identifier: String,
        @SerializedName("notificationType") val notificationType: String,
        @SerializedName("read") var read: Boolean,
        @SerializedName("creationDate") val creationDate: String?,
        /** The communication (social activity id) or comment (identifier) the notification is about */
        @SerializedName("subjectIdentifier") val subjectIdentifier: String?,
        @SerializedName("socialActivityId") val socialActivityId: String?,
        /** Who did what the notification tells */
        @SerializedName("actor") val actor: Author?,
        /** The comment concerned (the reply, the comment mentioning the learner...) */
        @SerializedName("comment") val comment: Comment?,
        @SerializedName("message") val message: String?) : Parcelable {

        // -------------------------------------------------------
        // Parcelable
        // -------------------------------------------------------

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Author::class.java.classLoader),
                parcel.readParcelable(Comment::class.java.classLoader),
                parcel.readString())

        /**
         * Written in the same order the Parcel constructor reads: identifier, notificationType,
         * read, creationDate, subjectIdentifier, socialActivityId, actor, comment, message. Any
         * change must be made on both sides.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // identifier and notificationType are read back with !!, so a null in either makes
                // unparcelling throw.
                parcel.writeString(identifier)
                parcel.writeString(notificationType)
                // read travels as one byte, 1 or 0; the reader takes any non-zero byte as true.
                parcel.writeByte(if (read) 1 else 0)
                parcel.writeString(creationDate)
                parcel.writeString(subjectIdentifier)
                parcel.writeString(socialActivityId)
                // writeParcelable writes the class name before the object and accepts null, so a
                // missing actor or comment comes back as null. Reading needs the class loaders the
                // constructor passes.
                parcel.writeParcelable(actor, flags)
                parcel.writeParcelable(comment, flags)
                parcel.writeString(message)
        }

        /**
         * 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<Notification> {
                override fun createFromParcel(parcel: Parcel): Notification {
                        return Notification(parcel)
                }

                override fun newArray(size: Int): Array<Notification?> {
                        return arrayOfNulls(size)
                }
        }
}
