/*
 * Maps article layout codes, given as strings or integers, to one of three layouts, each tied to
 * the wall item class that renders it. Both lookups use maps built once from values() in the
 * companion object, and TOP is passed as the default for codes not in them.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.wall.items.article.WallArticleLeftItem
import com.cylelix.lom.wall.items.article.WallArticleRightItem
import com.cylelix.lom.wall.items.article.WallArticleTopItem
import com.cylelix.lom.wall.items.common.WallItemInterface

enum class ArticleLayoutType(val value: String, val intValue: Int, val itemClass: Class<out WallItemInterface>) {
	TOP("top", 101, WallArticleTopItem::class.java),
	LEFT("left", 102, WallArticleLeftItem::class.java),
	RIGHT("right", 103, WallArticleRightItem::class.java);

	companion object {
		/**
		 * Codes 101 to 103 must stay unique, because associateBy keeps only the last constant for
		 * a repeated key.
		 */
		private val intTypeMap: Map<Int, ArticleLayoutType> = ArticleLayoutType.values().associateBy { it.intValue }
		private var stringTypeMap: Map<String, ArticleLayoutType> = ArticleLayoutType.values().associateBy { it.value }

		@JvmStatic
		fun fromInteger(integerValue: Int): ArticleLayoutType {
			return CollectionUtils.getOrDefault(intTypeMap, integerValue, TOP)
		}

		@JvmStatic
		fun fromString(stringValue: String?): ArticleLayoutType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, TOP)
		}
	}
}
