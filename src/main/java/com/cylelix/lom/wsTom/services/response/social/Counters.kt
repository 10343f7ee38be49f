/*
 * Counts one reaction type on a comment or activity and records whether the learner reacted. The
 * count and selfReacted fields can be changed; the class is mapped by Gson and is Parcelable.
 */
package com.cylelix.lom.wsTom.services.response.social

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Count of one kind of reaction ("Like", "Comment"...) to a comment or social activity, and whether the learner made one */
data class Counters(
        @SerializedName("reactionType") val reactionType: String,
        @SerializedName("count") var count: Int,
        @SerializedName("selfReacted") var selfReacted: Boolean) : Parcelable {

        // -------------------------------------------------------
        // Parcelable
        // -------------------------------------------------------

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(reactionType)
                parcel.writeInt(count)
                // selfReacted is stored as a byte, 1 for true and 0 for false, and the parcel
                // constructor turns any nonzero byte back into true. Both sides use the order
                // reactionType, count, then the byte.
                parcel.writeByte(if (selfReacted) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Named CREATOR so Android finds it when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<Counters> {
                override fun createFromParcel(parcel: Parcel): Counters {
                        return Counters(parcel)
                }

                override fun newArray(size: Int): Array<Counters?> {
                        return arrayOfNulls(size)
                }
        }
}
