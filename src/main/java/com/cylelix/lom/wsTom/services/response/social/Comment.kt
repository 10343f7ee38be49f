/*
 * Holds one social comment as it is read from JSON through Gson field names, and lets it be passed
 * between Android components as a Parcelable. The `counters` list carries per-reaction entries
 * keyed by `reactionType`: "Like" and "Comment" are read by the count helpers, and "Comment" is
 * also changed in place by the reply methods. The companion object rebuilds instances from a
 * Parcel and copies fields from a newer copy of the same comment into an existing one. The Parcel
 * constructor and `writeToParcel` depend on each other's field order.
 */
package com.cylelix.lom.wsTom.services.response.social

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cylelix.lom.comments.actions.CommentAction
import com.cylelix.lom.comments.actions.CopyCommentAction
import com.cylelix.lom.comments.actions.DeleteCommentAction
import com.cylelix.lom.comments.actions.EditCommentAction
import com.cylelix.lom.comments.actions.ReplyCommentAction
import com.cylelix.lom.comments.actions.ReportCommentAction

data class Comment(
        @SerializedName("identifier")  val identifier: String,
        @SerializedName("message") var message: String?,
        @SerializedName("attachments") var attachments: MutableList<Attachments> = ArrayList(),
        @SerializedName("counters") var counters: MutableList<Counters> = ArrayList(),
        @SerializedName("author") val author: Author,
        @SerializedName("moderated") var moderated: Boolean = false,
        @SerializedName("publicationInProgress") var publicationInProgress: Boolean = false,
        @SerializedName("publicationFailed") var publicationFailed: Boolean = false,
        @SerializedName("repliersCount") var repliersCount: Int = 0,
        @SerializedName("lastReplier") var lastReplier: Author?,
        @SerializedName("creationDate") var creationDate: String,
        @SerializedName("lastModificationDate") var lastModificationDate: String?,
        @SerializedName("revision") var revision: String?,

        var isSubComment:Boolean = false,
        var isParentComment:Boolean = false,
        var deleted: Boolean = false,
        var socialActivityId: String? = null) : Parcelable {

        // -------------------------------------------------------
        // Parcelable
        // -------------------------------------------------------

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                parcel.createTypedArrayList(Attachments.CREATOR)!!,
                parcel.createTypedArrayList(Counters.CREATOR)!!,
                parcel.readParcelable(Author::class.java.classLoader)!!,
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readInt(),
                parcel.readParcelable(Author::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readString())


        /**
         * Builds the five candidate actions in a fixed order and keeps those whose
         * `isEnable(this)` is true, so the result keeps the order Reply, Edit, Report, Delete,
         * Copy. It returns an empty list if none is enabled.
         */
        fun actionList() : List<CommentAction> {
                val actions = arrayListOf<CommentAction>(ReplyCommentAction(), EditCommentAction(), ReportCommentAction(), DeleteCommentAction(), CopyCommentAction())
                val enables = mutableListOf<CommentAction>()
                for (action in actions) {
                    if(action.isEnable(this)) {
                        enables.add(action)
                    }
                }

                return enables
        }

        /**
         * Adds one to every "Comment" counter, so duplicate entries would each grow. If none
         * exists, a new one starting at 1 is appended. For example, [Like 3] becomes [Like 3,
         * Comment 1]. `repliersCount` is not touched.
         */
        fun addReplyToComment(author: Author){
            var alreadyHasComment = false
            this.let {
                for (count in it.counters) {
                    if (count.reactionType == "Comment") {
                        count.count = count.count + 1
                        alreadyHasComment = true
                    }
                }
                if(alreadyHasComment == false){
                    this.counters.add(Counters("Comment", 1, false))
                }
            }

            // Runs whether the counter was found or created.
            this.lastReplier = author

        }

        /**
         * Takes one off every "Comment" counter but never removes the entry. A list with no
         * "Comment" entry is left unchanged.
         */
        fun removeReplyToComment(author: Author?){
            val iterator = this.counters.iterator();
            while(iterator.hasNext()) {
                val count = iterator.next();
                if (count.reactionType == "Comment") {
                    count.count = count.count - 1
                    // `lastReplier` changes only when a counter lands exactly on 0. For example,
                    // Comment 1 becomes 0 and `lastReplier` becomes `author`, which may be null.
                    // Going from Comment 2 to 1 leaves the previous replier.
                    if(count.count == 0) {
                        this.lastReplier = author
                    }
                }
            }

        }

        /**
         * Returns the count of the first "Like" entry, or 0 when there is none.
         */
        fun numberOfLikes(): Int {
                counters?.forEach {
                        if (it.reactionType == "Like"){
                                return it.count
                        }
                }
                return 0
        }

        /**
         * Returns the count of the first "Comment" entry, the same value the reply methods change.
         * It returns 0 when there is no such entry.
         */
        fun numberOfComments(): Int {
                counters?.forEach {
                        if (it.reactionType == "Comment") return it.count
                }
                return 0
        }

        /**
         * Checks every "Like" entry and is true if any of them has `selfReacted` set.
         */
        fun hasSelfLiked(): Boolean {
                counters?.forEach {
                        if (it.reactionType == "Like" && it.selfReacted) return true
                }
                return false
        }

        /**
         * Writes the fields in exactly the order the Parcel constructor reads them, with booleans
         * as bytes 1 or 0. Reordering, adding or dropping a write without the matching read shifts
         * every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(identifier)
                parcel.writeString(message)
                parcel.writeTypedList(attachments)
                parcel.writeTypedList(counters)
                parcel.writeParcelable(author, flags)
                parcel.writeByte(if (moderated) 1 else 0)
                parcel.writeByte(if (publicationInProgress) 1 else 0)
                parcel.writeByte(if (publicationFailed) 1 else 0)
                parcel.writeInt(repliersCount)
                parcel.writeParcelable(lastReplier, flags)
                parcel.writeString(creationDate)
                parcel.writeString(lastModificationDate)
                parcel.writeString(revision)
                parcel.writeByte(if(isSubComment) 1 else 0)
                parcel.writeByte(if(isParentComment) 1 else 0)
                parcel.writeByte(if(deleted) 1 else 0)
                parcel.writeString(socialActivityId)

        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds the Parcelable factory through this object named CREATOR. It also holds
         * the static merge helpers.
         */
        companion object CREATOR : Parcelable.Creator<Comment> {
                override fun createFromParcel(parcel: Parcel): Comment {
                        return Comment(parcel)
                }

                override fun newArray(size: Int): Array<Comment?> {
                        return arrayOfNulls(size)
                }


                /**
                 * Changes `firstComment` in place and returns the same instance. Only the replier,
                 * modification date and revision come from `secondComment`.
                 */
                fun mergeComments(firstComment: Comment, secondComment: Comment): Comment {
                        firstComment.lastReplier =  secondComment.lastReplier
                        firstComment.lastModificationDate =  secondComment.lastModificationDate
                        firstComment.revision =  secondComment.revision
                        return firstComment
                }

                /**
                 * Copies the content and status fields into `firstComment`, leaving its
                 * identifier, author, dates and revision as they were. The lists are assigned by
                 * reference, so both comments share the same `attachments` and `counters` objects
                 * afterwards. A later `addReplyToComment` on either one is then seen by both.
                 */
                fun mergeSummaryComments(firstComment: Comment, secondComment: Comment) {
                        firstComment.message =  secondComment.message
                        firstComment.attachments =  secondComment.attachments
                        firstComment.counters =  secondComment.counters
                        firstComment.moderated =  secondComment.moderated
                        firstComment.publicationInProgress =  secondComment.publicationInProgress
                        firstComment.publicationFailed =  secondComment.publicationFailed
                        firstComment.repliersCount =  secondComment.repliersCount
                        firstComment.lastReplier =  secondComment.lastReplier
                }
        }
}
