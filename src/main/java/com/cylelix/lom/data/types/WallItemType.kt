/*
 * Describes each wall item kind with its string and integer keys, an optional WallItemInterface
 * class and whether it can be bookmarked. fromInteger and fromString look constants up in maps
 * built once from values(), and pass UNKNOWN as the fallback.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.wall.items.WallImageItem
import com.cylelix.lom.wall.items.WallLinkItem
import com.cylelix.lom.wall.items.WallPushItem
import com.cylelix.lom.wall.items.WallQuizDuelItem
import com.cylelix.lom.wall.items.WallTrainingItem
import com.cylelix.lom.wall.items.WallVideoItem
import com.cylelix.lom.wall.items.article.WallArticleTopItem
import com.cylelix.lom.wall.items.common.WallItemInterface

/**
 * itemClass is null for UNKNOWN and ARTICLE, and only UNKNOWN, PUSH and QUIZ_DUEL cannot be
 * bookmarked.
 */
enum class WallItemType private constructor(val value:String, val intValue: Int, val itemClass: Class<out WallItemInterface>?, val canBeBookmarked:Boolean)  {
    UNKNOWN ("unknown", -1, null, false),
    TEXT("longtext",  1, WallArticleTopItem::class.java, true),
    IMAGE("image", 2, WallImageItem::class.java, true),
    VIDEO("video", 3, WallVideoItem::class.java, true),
    TRAINING("training", 4, WallTrainingItem::class.java, true),
    PUSH("push", 5, WallPushItem::class.java, false),
    LINK("weblink", 6, WallLinkItem::class.java, true),
    QUIZ_DUEL("quizduel", 7, WallQuizDuelItem::class.java, false),
    ARTICLE("article", 8, null, true);

    companion object {
        /**
         * The integer keys skip 0: UNKNOWN is -1 and the rest run from 1 to 8, so fromInteger(0)
         * finds no entry and falls back to UNKNOWN.
         */
        private val intTypeMap = WallItemType.values().associateBy { it.intValue }

        private var stringTypeMap: Map<String, WallItemType>
        init {
            stringTypeMap = WallItemType.values().associateBy { it.value }
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): WallItemType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, UNKNOWN)
        }

        @JvmStatic
        fun fromString(stringValue: String?): WallItemType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, UNKNOWN)
        }
    }


}
