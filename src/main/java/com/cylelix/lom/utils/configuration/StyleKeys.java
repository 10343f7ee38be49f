/*
 * Defines a holder class of String constants, each a dot-separated path such as
 * "tabBar.picto.default" that names one style entry, grouped in blocks that share a first segment
 * such as "login." or "sequence.". The class has no methods and no mutable state, only these
 * constants and a private constructor. Every field is a static final String set from a literal, so
 * it is a compile-time constant: javac copies the value into each class that refers to it, and
 * changing a string here only takes effect in those classes once they are recompiled. Equal
 * literals are interned, so two constants that hold the same text are the same String object.
 */
package com.cylelix.lom.utils.configuration;

/**
 * Used only through its static members, e.g. StyleKeys.BUTTON_KEY; each key is a separate
 * constant, so adding a style entry means adding a field here rather than composing the path at
 * runtime.
 */
public class StyleKeys {
    /**
     * The only constructor is private, so no other class can create an instance or extend this
     * one.
     */
    private StyleKeys() {}

    /**
     * Eight keys under "coaching.": picto and bullet each come in two states (default/completed,
     * current/other), and objectives has text, background and a radius for that background.
     */
    public static final String COACHING_PICTO_DEFAULT_KEY = "coaching.picto.default";
    public static final String COACHING_PICTO_COMPLETED_KEY = "coaching.picto.completed";
    public static final String COACHING_HEADER_TEXT_KEY = "coaching.header.text";
    public static final String COACHING_OBJECTIVES_TEXT_KEY = "coaching.objectives.text";
    public static final String COACHING_OBJECTIVES_BACKGROUND_KEY = "coaching.objectives.background";
    /**
     * "coaching.objectives.background" is both a full key and the start of this one, so matching
     * by prefix would see both entries; the radius is held in its own key beside the background.
     */
    public static final String COACHING_OBJECTIVES_BACKGROUND_RADIUS_KEY = "coaching.objectives.background.radius";
    public static final String COACHING_BULLET_CURRENT_KEY = "coaching.bullet.current";
    public static final String COACHING_BULLET_OTHER_KEY = "coaching.bullet.other";

    /**
     * Four keys under "cells." whose last segment is one camelCase word such as
     * "contentBackground" instead of a dotted "content.background"; a different spelling would be
     * a different string.
     */
    public static final String CELL_TEXT_KEY = "cells.text";
    public static final String CELL_CONTENT_BACKGROUND_KEY = "cells.contentBackground";
    public static final String CELL_CONTENT_HIGHLIGHTED_BACKGROUND_KEY = "cells.contentHighlightedBackground";
    public static final String CELL_SUPPORT_BACKGROUND_KEY = "cells.supportBackground";

    /**
     * Six "tabBar." keys; the picto pair differs only in its last segment (default or selected),
     * and the badge text key runs four segments deep, tabBar, badge, text, color, one more than
     * the badge background.
     */
    public static final String TABBAR_BACKGROUND_KEY = "tabBar.background";
    public static final String TABBAR_PICTO_DEFAULT_KEY = "tabBar.picto.default";
    public static final String TABBAR_PICTO_SELECTED_KEY = "tabBar.picto.selected";
    public static final String TABBAR_BADGE_BACKGROUND_KEY = "tabBar.badge.background";
    public static final String TABBAR_BADGE_TEXT_COLOR_KEY = "tabBar.badge.text.color";
    public static final String TABBAR_SEPARATOR_KEY = "tabBar.separator";

    /**
     * Four keys, each one segment below "listProgressIndicator.": text, track, progress and
     * background.
     */
    public static final String LIST_PROGRESS_INDICATOR_TEXT_KEY = "listProgressIndicator.text";
    public static final String LIST_PROGRESS_INDICATOR_TRACK_KEY = "listProgressIndicator.track";
    public static final String LIST_PROGRESS_INDICATOR_PROGRESS_KEY = "listProgressIndicator.progress";
    public static final String LIST_PROGRESS_INDICATOR_BACKGROUND_KEY = "listProgressIndicator.background";

    /**
     * Two keys sharing the three-segment prefix "list.status.", one per status word.
     */
    public static final String LIST_STATUS_ADDED_KEY = "list.status.added";
    public static final String LIST_STATUS_UPDATED_KEY = "list.status.updated";

    /**
     * Two "pullToRefresh." keys; the prefix is camelCase as a single segment.
     */
    public static final String PULL_TO_REFRESH_TEXT_KEY = "pullToRefresh.text";
    public static final String PULL_TO_REFRESH_ARROW_KEY = "pullToRefresh.arrow";

    /**
     * Two "placeholders." keys, text and picto; this prefix is separate from "emptyState." further
     * down.
     */
    public static final String PLACEHOLDERS_TEXT_KEY = "placeholders.text";
    public static final String PLACEHOLDERS_PICTO_KEY = "placeholders.picto";

    /**
     * Twenty-three keys, all under "login.", run through the blurDisabled entry; depth ranges from
     * two segments ("login.button") to four ("login.fields.placeholder.text"), so the constant
     * name alone does not show how deep a string goes.
     */
    public static final String LOGIN_CREATE_TEXT_KEY = "login.create.text";
    public static final String LOGIN_RESET_TEXT_KEY = "login.reset.text";
    public static final String LOGIN_FIELDS_PLACEHOLDER_KEY = "login.fields.placeholder.text";
    /**
     * The string ends in ".text" although the constant name has no TEXT word; search by the string
     * when tracing uses of this entry.
     */
    public static final String LOGIN_FIELDS_KEY = "login.fields.text";
    public static final String LOGIN_FIELDS_BACKGROUND_KEY = "login.fields.background";
    public static final String LOGIN_FIELDS_SEPARATOR_KEY = "login.fields.separator";
    /**
     * As with the fields key, the ".text" ending appears only in the string, not in the constant
     * name.
     */
    public static final String LOGIN_TITLE_KEY = "login.title.text";
    public static final String LOGIN_CLOSE_PICTO_KEY = "login.close.picto";
    /**
     * "login.button" and "login.wechat.button" are distinct strings; the wechat button and picto
     * sit one segment deeper under "login.wechat.".
     */
    public static final String LOGIN_BUTTON_KEY = "login.button";
    public static final String LOGIN_WECHAT_BUTTON_KEY = "login.wechat.button";
    /**
     * "login.separator" on the next line is also the start of this key, so the two share a prefix;
     * changing one string leaves the other untouched.
     */
    public static final String LOGIN_SEPARATOR_TEXT_KEY = "login.separator.text";
    public static final String LOGIN_SEPARATOR_KEY = "login.separator";
    public static final String LOGIN_WECHAT_PICTO_KEY = "login.wechat.picto";
    /**
     * "blurOverlay" here and "blurDisabled" at the end of the block are camelCase final segments,
     * not further dot levels.
     */
    public static final String LOGIN_BLUR_OVERLAY_KEY = "login.blurOverlay";
    /**
     * "login.background" is also the value of WELCOME_BACKGROUND_KEY, so both constants name one
     * entry and, as equal literals, are the same interned String object.
     */
    public static final String LOGIN_BACKGROUND_KEY = "login.background";
    /**
     * The string stops at "login.progress" with no colour segment, and is a different key from
     * "login.loading.progress", which is one level deeper.
     */
    public static final String LOGIN_PROGRESS_COLOR_KEY = "login.progress";
    public static final String LOGIN_LOADING_TEXT_KEY = "login.loading.text";
    public static final String LOGIN_LOADING_PROGRESS_KEY = "login.loading.progress";
    /**
     * Language text and picto share "login.language." and differ only in the last segment.
     */
    public static final String LOGIN_LANGUAGE_TEXT_KEY = "login.language.text";
    public static final String LOGIN_LANGUAGE_PICTO_KEY = "login.language.picto";
    public static final String LOGIN_LOADING_OVERLAY_KEY = "login.loading.overlay";
    /**
     * "registerButton" is one camelCase segment, unlike "login.button" and "login.wechat.button".
     */
    public static final String LOGIN_REGISTER_BUTTON_KEY = "login.registerButton";
    public static final String LOGIN_BLUR_DISABLED_KEY = "login.blurDisabled";

    /**
     * Three "home." keys; the menu pair sits under "home.menu." and the screen background is the
     * two-segment "home.background".
     */
    public static final String HOME_MENU_TEXT_KEY = "home.menu.text";
    public static final String HOME_MENU_BACKGROUND_KEY = "home.menu.background";
    public static final String HOME_BACKGROUND_KEY = "home.background";

    /**
     * The gradient key has four segments, home, featured, gradient, expanded, with no text or
     * background word at the end.
     */
    public static final String HOME_FEATURED_TEXT_KEY = "home.featured.text";
    public static final String HOME_FEATURED_GRADIENT_EXPANDED_KEY = "home.featured.gradient.expanded";

    /**
     * Ten "home.section." keys, from the section text down to the training cell entries.
     */
    public static final String HOME_SECTION_TEXT_KEY = "home.section.text";
    public static final String HOME_SECTION_TITLE_TEXT_KEY = "home.section.title.text";
    public static final String HOME_SECTION_TITLE_BACKGROUND_KEY = "home.section.title.background";
    public static final String HOME_SECTION_BACKGROUND_KEY = "home.section.background";
    /**
     * Training cell keys reach seven segments:
     * "home.section.cell.training.category.action.background" is home, section, cell, training,
     * category, action, background; the action trio (background, text, picto) differs only in its
     * last segment.
     */
    public static final String HOME_SECTION_CELL_TRAINING_IMAGE_BACKGROUND_KEY = "home.section.cell.training.image.background";
    public static final String HOME_SECTION_CELL_TRAINING_TITLE_TEXT_KEY = "home.section.cell.training.title.text";
    public static final String HOME_SECTION_CELL_TRAINING_TITLE_BACKGROUND_KEY = "home.section.cell.training.title.background";
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_ACTION_BACKGROUND_KEY = "home.section.cell.training.category.action.background";
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_ACTION_TEXT_KEY = "home.section.cell.training.category.action.text";
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_ACTION_PICTO_KEY = "home.section.cell.training.category.action.picto";

    /**
     * The default text and background sit under "category.default." while the picto sits directly
     * under "category."; the next-but-two key drops the "training" segment, so it is a separate
     * entry from these.
     */
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_DEFAULT_TEXT_KEY = "home.section.cell.training.category.default.text";
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_PICTO_KEY = "home.section.cell.training.category.picto";
    public static final String HOME_SECTION_CELL_TRAINING_CATEGORY_DEFAULT_BACKGROUND_KEY = "home.section.cell.training.category.default.background";
    public static final String HOME_SECTION_CELL_CATEGORY_BACKGROUND_KEY = "home.section.cell.category.background";
    /**
     * The utils cell has only a text key, under "home.section.cell.utils.".
     */
    public static final String HOME_SECTION_CELL_UTILS_TEXT_KEY = "home.section.cell.utils.text";

    /**
     * Five "home.messages." keys: banner background, title and message text, and a cursor pair.
     */
    public static final String HOME_MESSAGES_BANNER_BACKGROUND_KEY = "home.messages.banner.background";
    public static final String HOME_MESSAGES_TITLE_TEXT_KEY = "home.messages.title.text";
    public static final String HOME_MESSAGES_MESSAGE_TEXT_KEY = "home.messages.message.text";
    /**
     * The cursor has both a background and a color entry, differing only in the last segment.
     */
    public static final String HOME_MESSAGES_CURSOR_BACKGROUND_KEY = "home.messages.cursor.background";
    public static final String HOME_MESSAGES_CURSOR_COLOR_KEY = "home.messages.cursor.color";

    /**
     * Seven "alert." keys: background, picto, text and four status dots.
     */
    public static final String ALERT_BACKGROUND_KEY = "alert.background";
    public static final String ALERT_PICTO_KEY = "alert.picto";
    public static final String ALERT_TEXT_KEY = "alert.text";
    /**
     * Four siblings under "alert.dot."; each constant name ends in the same word as its string:
     * info, check, warning, error.
     */
    public static final String ALERT_DOT_INFO_KEY = "alert.dot.info";
    public static final String ALERT_DOT_CHECK_KEY = "alert.dot.check";
    public static final String ALERT_DOT_WARNING_KEY = "alert.dot.warning";
    public static final String ALERT_DOT_ERROR_KEY = "alert.dot.error";

    /**
     * Twelve "blocks." keys, grouped by block kind: highlight, image zoom, training and quote.
     */
    public static final String BLOCKS_HIGHLIGHT_BACKGROUND_KEY = "blocks.highlight.background";
    public static final String BLOCKS_IMAGE_ZOOM_PICTO_KEY = "blocks.image.zoom.picto";
    public static final String BLOCKS_IMAGE_ZOOM_BACKGROUND_KEY = "blocks.image.zoom.background";
    public static final String BLOCKS_TRAINING_BORDER_KEY = "blocks.training.border";
    /**
     * "openButton" is one camelCase segment, so the string has five segments: blocks, training,
     * openButton, text.
     */
    public static final String BLOCKS_TRAINING_OPEN_BUTTON_TEXT_KEY = "blocks.training.openButton.text";
    public static final String BLOCKS_TRAINING_CONTENT_TEXT_KEY = "blocks.training.content.text";
    public static final String BLOCKS_TRAINING_TITLE_TEXT_KEY = "blocks.training.title.text";
    /**
     * Five "blocks.quote." keys; author and content each add a ".text" ending under their own
     * segment.
     */
    public static final String BLOCKS_QUOTE_PICTO_KEY = "blocks.quote.picto";
    public static final String BLOCKS_QUOTE_BACKGROUND_KEY = "blocks.quote.background";
    public static final String BLOCKS_QUOTE_AUTHOR_TEXT_KEY = "blocks.quote.author.text";
    public static final String BLOCKS_QUOTE_CONTENT_TEXT_KEY = "blocks.quote.content.text";
    public static final String BLOCKS_QUOTE_SEPARATOR_KEY = "blocks.quote.separator";

    /**
     * Six "navbar." keys; the icon pair differs by default or selected, and the badges pair uses
     * the plural "badges".
     */
    public static final String NAVBAR_BACKGROUND_KEY = "navbar.background";
    public static final String NAVBAR_ICON_DEFAULT_KEY = "navbar.icon.default";
    public static final String NAVBAR_ICON_SELECTED_KEY = "navbar.icon.selected";
    public static final String NAVBAR_BASELINE_KEY = "navbar.baseline";
    public static final String NAVBAR_BADGES_BACKGROUND_KEY = "navbar.badges.background";
    public static final String NAVBAR_BADGES_TEXT_KEY = "navbar.badges.text";

    /**
     * Nine keys under "sequence."; many later blocks also start with "sequence.", so that prefix
     * alone does not identify a block.
     */
    public static final String SEQUENCE_BASELINE_KEY = "sequence.baseline";
    public static final String SEQUENCE_HEADER_BACKGROUND_KEY = "sequence.header.background";
    public static final String SEQUENCE_QUIZ_BUTTON_KEY = "sequence.quiz.button";
    /**
     * Verso keys run five segments, e.g. sequence, quiz, verso, question, text; the answer
     * variants use camelCase "userAnswer", "rightAnswer" and "wrongAnswer" as one segment each.
     */
    public static final String SEQUENCE_QUIZ_VERSO_QUESTION_TEXT_KEY = "sequence.quiz.verso.question.text";
    public static final String SEQUENCE_QUIZ_VERSO_COMMENT_TEXT_KEY = "sequence.quiz.verso.comment.text";
    public static final String SEQUENCE_QUIZ_VERSO_SEPARATOR_KEY = "sequence.quiz.verso.separator";
    public static final String SEQUENCE_QUIZ_VERSO_USER_ANSWER_TEXT_KEY = "sequence.quiz.verso.userAnswer.text";
    public static final String SEQUENCE_QUIZ_VERSO_RIGHT_ANSWER_TEXT_KEY = "sequence.quiz.verso.rightAnswer.text";
    public static final String SEQUENCE_QUIZ_VERSO_WRONG_ANSWER_TEXT_KEY = "sequence.quiz.verso.wrongAnswer.text";

    /**
     * Five "sequence.progress." keys; the progression trio adds a fourth segment for text,
     * progress and track.
     */
    public static final String SEQUENCE_PROGRESS_BUTTON_KEY = "sequence.progress.button";
    public static final String SEQUENCE_PROGRESS_SUPPORT_KEY = "sequence.progress.support";
    public static final String SEQUENCE_PROGRESS_PROGRESSION_TEXT_KEY = "sequence.progress.progression.text";
    public static final String SEQUENCE_PROGRESS_PROGRESSION_PROGRESS_KEY = "sequence.progress.progression.progress";
    /**
     * Holds the same string as PROGRESS_PROGRESSION_TRACK_KEY below, so either constant reaches
     * one entry; the two cannot both be case labels in one switch, since Java rejects duplicate
     * labels.
     */
    public static final String SEQUENCE_PROGRESS_PROGRESSION_TRACK_KEY = "sequence.progress.progression.track";

    /**
     * Although named PROGRESS_*, these twelve strings all begin with "sequence.progress.", the
     * same prefix as the block above; the graph keys add bottom, line, text and top as a fifth
     * segment.
     */
    public static final String PROGRESS_BACKGROUND_KEY = "sequence.progress.background";
    public static final String PROGRESS_BORDER_KEY = "sequence.progress.border";
    public static final String PROGRESS_CONTENT_KEY = "sequence.progress.content";
    public static final String PROGRESS_GRAPH_BOTTOM_KEY = "sequence.progress.graph.bottom";
    public static final String PROGRESS_GRAPH_LINE_KEY = "sequence.progress.graph.line";
    public static final String PROGRESS_GRAPH_TEXT_KEY = "sequence.progress.graph.text";
    public static final String PROGRESS_GRAPH_TOP_KEY = "sequence.progress.graph.top";
    public static final String PROGRESS_PROGRESSION_BORDER_KEY = "sequence.progress.progression.border";
    public static final String PROGRESS_PROGRESSION_CONTENT_KEY = "sequence.progress.progression.content";
    /**
     * Same string as SEQUENCE_PROGRESS_PROGRESSION_TRACK_KEY above; the two constants are
     * interchangeable.
     */
    public static final String PROGRESS_PROGRESSION_TRACK_KEY = "sequence.progress.progression.track";
    /**
     * STAT in the constant name becomes the full word "statistic" in the string.
     */
    public static final String PROGRESS_STAT_TEXT_KEY = "sequence.progress.statistic.text";
    public static final String PROGRESS_TITLE_TEXT_KEY = "sequence.progress.title.text";

    /**
     * "background" is a single-segment key with no screen prefix, and the three header keys start
     * directly with "header.".
     */
    public static final String BACKGROUND_KEY = "background";
    public static final String HEADER_BACKGROUND_KEY = "header.background";
    public static final String HEADER_SUBTITLE_TEXT_KEY = "header.subtitle.text";
    public static final String HEADER_TITLE_TEXT_KEY = "header.title.text";

    /**
     * The top-level "loadMore." pair is separate from "wall.loadMore." further down, which has the
     * same two last segments.
     */
    public static final String LOAD_MORE_TEXT_KEY = "loadMore.text";
    public static final String LOAD_MORE_PROGRESS_KEY = "loadMore.progress";

    /**
     * Three "sequence.transition." keys; picto and text end in ".color" while the background does
     * not.
     */
    public static final String SEQUENCE_TRANSITION_PICTO_COLOR_KEY = "sequence.transition.picto.color";
    public static final String SEQUENCE_TRANSITION_BACKGROUND_KEY = "sequence.transition.background";
    public static final String SEQUENCE_TRANSITION_TEXT_COLOR_KEY = "sequence.transition.text.color";

    /**
     * Nine "sequence.cards." keys covering card background, content, scroll, text, title and
     * slider.
     */
    public static final String SEQUENCE_CARDS_BACKGROUND_KEY = "sequence.cards.background";
    public static final String SEQUENCE_CARDS_CONTENT_KEY = "sequence.cards.content";
    public static final String SEQUENCE_CARDS_SCROLL_BACKGROUND_KEY = "sequence.cards.scroll.background";
    /**
     * The string adds a "body" segment that the constant name does not carry.
     */
    public static final String SEQUENCE_CARDS_TEXT_KEY = "sequence.cards.body.text";
    public static final String SEQUENCE_CARDS_TITLE_TEXT_KEY = "sequence.cards.title.text";
    /**
     * Besides text and background, this block has "title.style" and the camelCase "hasMargin" as
     * final segments.
     */
    public static final String SEQUENCE_CARDS_TITLE_STYLE_KEY = "sequence.cards.title.style";
    public static final String SEQUENCE_CARDS_HAS_MARGIN_KEY = "sequence.cards.hasMargin";
    /**
     * The slider pair, progress and text, differs only in its last segment.
     */
    public static final String SEQUENCE_CARDS_SLIDER_PROGRESS_KEY = "sequence.cards.slider.progress";
    public static final String SEQUENCE_CARDS_SLIDER_TEXT_KEY = "sequence.cards.slider.text";

    /**
     * A single key for the flash button, "sequence.flash.button".
     */
    public static final String SEQUENCE_FLASH_BUTTON_KEY = "sequence.flash.button";

    /**
     * Fifteen keys under "wall."; the wall notifications, communications, detail, comments and
     * featured blocks follow under longer prefixes.
     */
    public static final String WALL_SEPARATOR_KEY = "wall.separator";
    public static final String WALL_BACKGROUND_KEY = "wall.background";
    public static final String WALL_ITEM_CONTENT_TITLE_TEXT_KEY = "wall.item.content.title.text";
    public static final String WALL_ITEM_CONTENT_DESCRIPTION_TEXT_KEY = "wall.item.content.description.text";
    public static final String WALL_ITEM_CONTENT_BORDER_KEY = "wall.item.content.border";
    /**
     * Footer keys follow footer.{share|like}.{default|selected}.{picto|text}, giving 2 × 2 × 2 = 8
     * keys; the constant names omit DEFAULT, so WALL_ITEM_FOOTER_SHARE_PICTO_KEY ends in
     * "share.default.picto".
     */
    public static final String WALL_ITEM_FOOTER_SHARE_PICTO_KEY = "wall.item.footer.share.default.picto";
    public static final String WALL_ITEM_FOOTER_SHARE_SELECTED_PICTO_KEY = "wall.item.footer.share.selected.picto";
    public static final String WALL_ITEM_FOOTER_SHARE_TEXT_KEY = "wall.item.footer.share.default.text";
    public static final String WALL_ITEM_FOOTER_SHARE_SELECTED_TEXT_KEY = "wall.item.footer.share.selected.text";
    public static final String WALL_ITEM_FOOTER_LIKE_PICTO_KEY = "wall.item.footer.like.default.picto";
    public static final String WALL_ITEM_FOOTER_LIKE_SELECTED_PICTO_KEY = "wall.item.footer.like.selected.picto";
    public static final String WALL_ITEM_FOOTER_LIKE_TEXT_KEY = "wall.item.footer.like.default.text";
    public static final String WALL_ITEM_FOOTER_LIKE_SELECTED_TEXT_KEY = "wall.item.footer.like.selected.text";
    /**
     * Header author and date differ only in the fifth segment and both end in ".text".
     */
    public static final String WALL_ITEM_HEADER_AUTHOR_TEXT_KEY = "wall.item.header.author.text";
    public static final String WALL_ITEM_HEADER_DATE_TEXT_KEY = "wall.item.header.date.text";

    /**
     * "wall.loadMore." entries are distinct from the top-level "loadMore." pair.
     */
    public static final String WALL_LOAD_MORE_TEXT_KEY = "wall.loadMore.text";
    public static final String WALL_LOAD_MORE_PROGRESS_KEY = "wall.loadMore.progress";


    /**
     * Twenty keys under "wall.notifications.", grouped by header, section, type and items.
     */
    public static final String WALL_NOTIFICATIONS_BACKGROUND_KEY = "wall.notifications.background";
    /**
     * The icon key ends in ".color", and the two icon backgrounds join a digit to "background" as
     * one segment ("background1", "background2") rather than adding a ".1" level.
     */
    public static final String WALL_NOTIFICATIONS_HEADER_ICON_KEY = "wall.notifications.header.icon.color";
    public static final String WALL_NOTIFICATIONS_HEADER_ICONBACKGROUND1_KEY = "wall.notifications.header.icon.background1";
    public static final String WALL_NOTIFICATIONS_HEADER_ICONBACKGROUND2_KEY = "wall.notifications.header.icon.background2";
    /**
     * Primary, secondary and content header keys end in ".text", which the constant names leave
     * out.
     */
    public static final String WALL_NOTIFICATIONS_HEADER_PRIMARY_KEY = "wall.notifications.header.primary.text";
    public static final String WALL_NOTIFICATIONS_HEADER_SECONDARY_KEY = "wall.notifications.header.secondary.text";
    public static final String WALL_NOTIFICATIONS_HEADER_CONTENT_KEY = "wall.notifications.header.content.text";
    /**
     * The string ends in "background.default", a level deeper than the constant name suggests.
     */
    public static final String WALL_NOTIFICATIONS_HEADER_BACKGROUND_KEY = "wall.notifications.header.background.default";
    public static final String WALL_NOTIFICATIONS_SECTION_BACKGROUND_KEY = "wall.notifications.section.background";
    public static final String WALL_NOTIFICATIONS_SECTION_PRIMARY_KEY = "wall.notifications.section.primary.text";
    public static final String WALL_NOTIFICATIONS_SECTION_SECONDARY_KEY = "wall.notifications.section.secondary.text";
    /**
     * Type picto and background differ only in the last segment.
     */
    public static final String WALL_NOTIFICATIONS_TYPE_PICTO_KEY = "wall.notifications.type.picto";
    public static final String WALL_NOTIFICATIONS_TYPE_BACKGROUND_KEY = "wall.notifications.type.background";
    /**
     * Item title, content and date end in ".text", which the constant names leave out.
     */
    public static final String WALL_NOTIFICATIONS_ITEMS_TITLE_KEY = "wall.notifications.items.title.text";
    public static final String WALL_NOTIFICATIONS_ITEMS_CONTENT_KEY = "wall.notifications.items.content.text";
    public static final String WALL_NOTIFICATIONS_ITEMS_DATE_KEY = "wall.notifications.items.date.text";
    public static final String WALL_NOTIFICATIONS_ITEMS_SEPARATOR_KEY = "wall.notifications.items.separator";
    /**
     * Three item background states, selected, unread and read, each one segment under
     * "items.background.".
     */
    public static final String WALL_NOTIFICATIONS_ITEMS_BACKGROUND_SELECTED_KEY = "wall.notifications.items.background.selected";
    public static final String WALL_NOTIFICATIONS_ITEMS_BACKGROUND_UNREAD_KEY = "wall.notifications.items.background.unread";
    public static final String WALL_NOTIFICATIONS_ITEMS_BACKGROUND_READ_KEY = "wall.notifications.items.background.read";

    /**
     * Fifteen "wall.communications." keys; the default and selected backgrounds sit under
     * "background." as two states.
     */
    public static final String WALL_COMMUNICATIONS_BACKGROUND_DEFAULT_KEY = "wall.communications.background.default";
    public static final String WALL_COMMUNICATIONS_BORDER_KEY = "wall.communications.border";
    public static final String WALL_COMMUNICATIONS_BACKGROUND_SELECTED_KEY = "wall.communications.background.selected";
    public static final String WALL_COMMUNICATIONS_TITLE_TEXT_KEY = "wall.communications.title.text";
    public static final String WALL_COMMUNICATIONS_DESCRIPTION_TEXT_KEY = "wall.communications.description.text";
    public static final String WALL_COMMUNICATIONS_HEADER_AUTHOR_TEXT_KEY = "wall.communications.header.author.text";
    public static final String WALL_COMMUNICATIONS_HEADER_DATE_TEXT_KEY = "wall.communications.header.date.text";
    /**
     * Duel backgrounds use the joined "background1" and "background2" segments, and the icon is a
     * sibling under "duels.".
     */
    public static final String WALL_COMMUNICATIONS_DUELS_BACKGROUND1_KEY = "wall.communications.duels.background1";
    public static final String WALL_COMMUNICATIONS_DUELS_BACKGROUND2_KEY = "wall.communications.duels.background2";
    public static final String WALL_COMMUNICATIONS_DUELS_ICON_KEY = "wall.communications.duels.icon";
    /**
     * In the footer the state comes before "text" but after "icon": "footer.default.text" against
     * "footer.icon.default".
     */
    public static final String WALL_COMMUNICATIONS_FOOTER_DEFAULT_TEXT_KEY = "wall.communications.footer.default.text";
    public static final String WALL_COMMUNICATIONS_FOOTER_ICON_DEFAULT_KEY = "wall.communications.footer.icon.default";
    public static final String WALL_COMMUNICATIONS_FOOTER_SELECTED_TEXT_KEY = "wall.communications.footer.selected.text";
    public static final String WALL_COMMUNICATIONS_FOOTER_ICON_SELECTED_KEY = "wall.communications.footer.icon.selected";
    public static final String WALL_COMMUNICATIONS_SEPARATOR_KEY = "wall.communications.separator";

    /**
     * Five "wall.detail." keys; the action background and picto share "wall.detail.action.".
     */
    public static final String WALL_DETAIL_BACKGROUND_KEY = "wall.detail.background";
    public static final String WALL_DETAIL_TITLE_TEXT_KEY = "wall.detail.title.text";
    public static final String WALL_DETAIL_CONTENT_TEXT_KEY = "wall.detail.content.text";
    public static final String WALL_DETAIL_ACTION_BACKGROUND_KEY = "wall.detail.action.background";
    public static final String WALL_DETAIL_ACTION_PICTO_KEY = "wall.detail.action.picto";
    /**
     * Wall comment item keys begin here and run through the replies key below; background has
     * default and selected states.
     */
    public static final String WALL_COMMENTS_ITEMS_BACKGROUND_DEFAULT_KEY = "wall.comments.items.background.default";
    public static final String WALL_COMMENTS_ITEMS_BACKGROUND_SELECTED_KEY = "wall.comments.items.background.selected";
    public static final String WALL_COMMENTS_ITEMS_AUTHOR_TEXT_KEY = "wall.comments.items.author.text";
    public static final String WALL_COMMENTS_ITEMS_CONTENT_TEXT_KEY = "wall.comments.items.content.text";
    public static final String WALL_COMMENTS_ITEMS_BORDER_KEY = "wall.comments.items.border";

    /**
     * Item status, video and link keys sit under "wall.comments.items."; the status pair is picto
     * and text.
     */
    public static final String WALL_COMMENTS_ITEMS_SEPARATOR_KEY = "wall.comments.items.separator";
    public static final String WALL_COMMENTS_ITEMS_STATUS_PICTO_KEY = "wall.comments.items.status.picto";
    public static final String WALL_COMMENTS_ITEMS_STATUS_TEXT_KEY = "wall.comments.items.status.text";
    public static final String WALL_COMMENTS_ITEMS_VIDEO_DURATION_TEXT_KEY = "wall.comments.items.video.duration.text";
    /**
     * Link keys add a fifth segment; one ends in "link.link", and its constant name repeats LINK
     * to match.
     */
    public static final String WALL_COMMENTS_ITEMS_LINK_BORDER_KEY = "wall.comments.items.link.border";
    public static final String WALL_COMMENTS_ITEMS_LINK_DESCRIPTION_TEXT_KEY = "wall.comments.items.link.description.text";
    public static final String WALL_COMMENTS_ITEMS_LINK_LINK_KEY = "wall.comments.items.link.link";
    public static final String WALL_COMMENTS_ITEMS_LINK_TITLE_TEXT_KEY = "wall.comments.items.link.title.text";
    /**
     * The replies text is the last key under "wall.comments.items.".
     */
    public static final String WALL_COMMENTS_ITEMS_REPLIES_TEXT_KEY = "wall.comments.items.replies.text";
    /**
     * Sixteen keys under "wall.comments.input." run from here through the message text key.
     */
    public static final String WALL_COMMENTS_INPUT_BACKGROUND_KEY = "wall.comments.input.background";
    public static final String WALL_COMMENTS_INPUT_ICON_KEY = "wall.comments.input.icon";
    public static final String WALL_COMMENTS_INPUT_EDITION_TEXT_KEY = "wall.comments.input.edition.text";
    public static final String WALL_COMMENTS_INPUT_EDITION_CLOSE_KEY = "wall.comments.input.edition.close";
    /**
     * Mention keys split between "mentions.list." and "mentions.item."; the item text colour
     * string ends in "mentions.text.color", without the "item" segment its constant name carries.
     */
    public static final String WALL_COMMENTS_INPUT_MENTIONS_LIST_BACKGROUND_KEY = "wall.comments.input.mentions.list.background";
    public static final String WALL_COMMENTS_INPUT_MENTIONS_ITEM_PICTO_BACKGROUND_KEY = "wall.comments.input.mentions.item.picto.background";
    public static final String WALL_COMMENTS_INPUT_MENTIONS_ITEM_PICTO_COLOR_KEY = "wall.comments.input.mentions.item.picto.color";
    public static final String WALL_COMMENTS_INPUT_MENTIONS_ITEM_TEXT_KEY = "wall.comments.input.mentions.item.text";
    public static final String WALL_COMMENTS_INPUT_MENTIONS_ITEM_TEXT_COLOR_KEY = "wall.comments.input.mentions.text.color";
    public static final String WALL_COMMENTS_INPUT_MENTIONS_LIST_SEPARATOR_KEY = "wall.comments.input.mentions.list.separator";
    public static final String WALL_COMMENTS_INPUT_SEPARATOR_KEY = "wall.comments.input.separator";
    /**
     * The preview close control has icon, background and border keys, differing only in the last
     * segment.
     */
    public static final String WALL_COMMENTS_INPUT_PREVIEW_CLOSE_ICON_KEY = "wall.comments.input.preview.close.icon";
    public static final String WALL_COMMENTS_INPUT_PREVIEW_CLOSE_BACKGROUND_KEY = "wall.comments.input.preview.close.background";
    public static final String WALL_COMMENTS_INPUT_PREVIEW_CLOSE_BORDER_KEY = "wall.comments.input.preview.close.border";
    /**
     * Message placeholder and message text share "input.message."; the placeholder adds one more
     * segment.
     */
    public static final String WALL_COMMENTS_INPUT_MESSAGE_PLACEHOLDER_TEXT_KEY = "wall.comments.input.message.placeholder.text";
    public static final String WALL_COMMENTS_INPUT_MESSAGE_TEXT_KEY = "wall.comments.input.message.text";
    /**
     * The communication button pair, text and background, sits under
     * "wall.comments.communication.button.".
     */
    public static final String WALL_COMMENTS_COMMUNICATION_BUTTON_TEXT_KEY = "wall.comments.communication.button.text";
    public static final String WALL_COMMENTS_COMMUNICATION_BUTTON_BACKGROUND_KEY = "wall.comments.communication.button.background";
    public static final String WALL_COMMENTS_LOAD_MORE_TEXT_KEY = "wall.comments.loadMore.text";
    /**
     * Five "wall.featured." keys; the bullets pair has selected and default states.
     */
    public static final String WALL_FEATURED_BACKGROUND_KEY = "wall.featured.background";
    public static final String WALL_FEATURED_TITLE_TEXT_KEY = "wall.featured.title.text";
    public static final String WALL_FEATURED_TITLE_BACKGROUND_KEY = "wall.featured.title.background";
    public static final String WALL_FEATURED_BULLETS_SELECTED_KEY = "wall.featured.bullets.selected";
    public static final String WALL_FEATURED_BULLETS_DEFAULT_KEY = "wall.featured.bullets.default";

    /**
     * Nineteen "search." keys; the see-more text opens the block.
     */
    public static final String SEARCH_SEE_MORE_TEXT_KEY = "search.seeMore.text";
    /**
     * The header backgrounds use the joined "background1" and "background2" segments, as the wall
     * and leaderboard headers do.
     */
    public static final String SEARCH_HEADER_BACKGROUND1_KEY = "search.header.background1";
    public static final String SEARCH_HEADER_BACKGROUND2_KEY = "search.header.background2";
    /**
     * The query control has background, text, picto and placeholder keys under
     * "search.header.query.".
     */
    public static final String SEARCH_HEADER_QUERY_BACKGROUND_KEY = "search.header.query.background";
    public static final String SEARCH_HEADER_QUERY_TEXT_KEY = "search.header.query.text";
    public static final String SEARCH_HEADER_QUERY_PICTO_KEY = "search.header.query.picto";
    public static final String SEARCH_HEADER_QUERY_PLACEHOLDER_TEXT_KEY = "search.header.query.placeholder.text";
    public static final String SEARCH_BACKGROUND_KEY = "search.background";
    /**
     * Title, subtitle and content each come in query and default variants, giving 3 × 2 = 6 keys
     * under "search.item.".
     */
    public static final String SEARCH_ITEM_TITLE_QUERY_TEXT_KEY = "search.item.title.query.text";
    public static final String SEARCH_ITEM_TITLE_DEFAULT_TEXT_KEY = "search.item.title.default.text";
    public static final String SEARCH_ITEM_SUBTITLE_QUERY_TEXT_KEY = "search.item.subtitle.query.text";
    public static final String SEARCH_ITEM_SUBTITLE_DEFAULT_TEXT_KEY = "search.item.subtitle.default.text";
    public static final String SEARCH_ITEM_CONTENT_QUERY_TEXT_KEY = "search.item.content.query.text";
    public static final String SEARCH_ITEM_CONTENT_DEFAULT_TEXT_KEY = "search.item.content.default.text";
    public static final String SEARCH_SEPARATOR_KEY = "search.separator";
    /**
     * The loader key ends in ".color"; the empty title and caption share "search.empty.".
     */
    public static final String SEARCH_LOADER_COLOR_KEY = "search.loader.color";
    public static final String SEARCH_EMPTY_TITLE_TEXT_KEY = "search.empty.title.text";
    public static final String SEARCH_EMPTY_CAPTION_TEXT_KEY = "search.empty.caption.text";
    public static final String SEARCH_SECTION_TEXT_KEY = "search.section.text";

    /**
     * Five welcome keys; the two overlays join a digit to "overlay" as one segment.
     */
    public static final String WELCOME_OVERLAY_1_KEY = "welcome.overlay1";
    public static final String WELCOME_OVERLAY_2_KEY = "welcome.overlay2";
    public static final String WELCOME_TITLE_TEXT_KEY = "welcome.title.text";
    public static final String WELCOME_BUTTON_KEY = "welcome.button";
    /**
     * The value is "login.background", not a "welcome." path, so it names the same entry as
     * LOGIN_BACKGROUND_KEY.
     */
    public static final String WELCOME_BACKGROUND_KEY = "login.background";

    /**
     * Eight "sequence.conclusion." keys; the back button is the camelCase segment "backButton".
     */
    public static final String SEQUENCE_CONCLUSION_TITLE_TEXT_KEY = "sequence.conclusion.title.text";
    public static final String SEQUENCE_CONCLUSION_DESCRIPTION_TEXT_KEY = "sequence.conclusion.description.text";
    public static final String SEQUENCE_CONCLUSION_PICTO_KEY = "sequence.conclusion.picto";
    public static final String SEQUENCE_CONCLUSION_SEPARATOR_KEY = "sequence.conclusion.separator";
    public static final String SEQUENCE_CONCLUSION_BACKGROUND_KEY = "sequence.conclusion.background";
    public static final String SEQUENCE_CONCLUSION_BACK_BUTTON_KEY = "sequence.conclusion.backButton";
    /**
     * The next activity keys add the camelCase segment "nextActivity" before title and type.
     */
    public static final String SEQUENCE_CONCLUSION_NEXT_ACTIVITY_TITLE_TEXT_KEY = "sequence.conclusion.nextActivity.title.text";
    public static final String SEQUENCE_CONCLUSION_NEXT_ACTIVITY_TYPE_TEXT_KEY = "sequence.conclusion.nextActivity.type.text";

    /**
     * Five "sequence.end." keys: text, caption, background, and a support background with its
     * radius.
     */
    public static final String SEQUENCE_END_TEXT_KEY = "sequence.end.text";
    public static final String SEQUENCE_END_CAPTION_TEXT_KEY = "sequence.end.caption.text";
    public static final String SEQUENCE_END_BACKGROUND_KEY = "sequence.end.background";
    public static final String SEQUENCE_END_SUPPORT_BACKGROUND_KEY = "sequence.end.support.background";
    /**
     * "sequence.end.support.background" is also a full key, so this radius key shares its whole
     * path as a prefix.
     */
    public static final String SEQUENCE_END_SUPPORT_BACKGROUND_RADIUS_KEY = "sequence.end.support.background.radius";

    /**
     * Five "nearablePopup." keys using camelCase segments such as "diskView" and "strokeColor".
     */
    public static final String NEARABLE_POPUP_DISKVIEW_STROKE_COLOR_KEY = "nearablePopup.diskView.strokeColor";
    public static final String NEARABLE_POPUP_DISKVIEW_FILL_COLOR_KEY = "nearablePopup.diskView.fillColor";
    /**
     * The checkbox has stroke, fill and check colours, one more than the disk view above.
     */
    public static final String NEARABLE_POPUP_CHECKBOX_STROKE_COLOR_KEY = "nearablePopup.checkBox.strokeColor";
    public static final String NEARABLE_POPUP_CHECKBOX_FILL_COLOR_KEY = "nearablePopup.checkBox.fillColor";
    public static final String NEARABLE_POPUP_CHECKBOX_CHECK_COLOR_KEY = "nearablePopup.checkBox.checkColor";

    /**
     * Four button keys with no screen prefix: "defaultButton", "button" and "buttonBordered" are
     * single segments.
     */
    public static final String DEFAULT_BUTTON_KEY = "defaultButton";
    public static final String BUTTON_KEY = "button";
    public static final String BUTTON_BORDERED_KEY = "buttonBordered";
    /**
     * "buttonBordered" is both a full key and the start of "buttonBordered.text.color".
     */
    public static final String BUTTON_BORDERED_TEXT_COLOR_KEY = "buttonBordered.text.color";

    /**
     * Seven "messages." keys; "messages.text" and "messages.title.text" are different entries.
     */
    public static final String MESSAGES_BACKGROUND_KEY = "messages.background";
    /**
     * "unreadMessage" is one camelCase segment and carries no text or background ending.
     */
    public static final String MESSAGES_UNREADMESSAGE_KEY = "messages.unreadMessage";
    public static final String MESSAGES_DATE_TEXT_KEY = "messages.date.text";
    public static final String MESSAGES_PICTO_BACKGROUND_KEY = "messages.picto.background";
    public static final String MESSAGES_TITLE_TEXT_KEY = "messages.title.text";
    public static final String MESSAGES_TEXT_KEY = "messages.text";
    public static final String MESSAGES_EMPTY_TEXT_KEY = "messages.empty.text";

    /**
     * Two prefixes share this block: one "publisherDetail." key and seven "publisherContact."
     * keys.
     */
    public static final String PUBLISHER_DETAIL_DESCRIPTION_BACKGROUND_KEY = "publisherDetail.description.background";
    public static final String PUBLISHER_CONTACT_MESSAGE_TEXT_KEY = "publisherContact.message.text";
    public static final String PUBLISHER_CONTACT_FOOTER_TEXT_KEY = "publisherContact.footer.text";
    /**
     * The footer has text and switch keys, differing only in the last segment.
     */
    public static final String PUBLISHER_CONTACT_FOOTER_SWITCH_KEY = "publisherContact.footer.switch";
    public static final String PUBLISHER_CONTACT_BACKGROUND_KEY = "publisherContact.background";
    /**
     * Field title, border and error text share "publisherContact.field.".
     */
    public static final String PUBLISHER_CONTACT_FIELD_TITLE_TEXT_KEY = "publisherContact.field.title.text";
    public static final String PUBLISHER_CONTACT_FIELD_BORDER_KEY = "publisherContact.field.border";
    public static final String PUBLISHER_CONTACT_FIELD_ERROR_TEXT_KEY = "publisherContact.field.error.text";


    /**
     * Four "messagePopup." keys; the constant MESSAGE_POPUP_CONTENT_KEY maps to "content.color"
     * and its radius sibling to "content.radius".
     */
    public static final String MESSAGE_POPUP_BACKGROUND_KEY = "messagePopup.background";
    public static final String MESSAGE_POPUP_TEXT_KEY = "messagePopup.text";
    public static final String MESSAGE_POPUP_CONTENT_KEY = "messagePopup.content.color";
    public static final String MESSAGE_POPUP_CONTENT_RADIUS_KEY = "messagePopup.content.radius";

    /**
     * Seven "popup." keys; the progress bar pair uses the camelCase segment "progressBar".
     */
    public static final String POPUP_BACKGROUND_KEY = "popup.background";
    public static final String POPUP_TITLE_TEXT_KEY = "popup.title.text";
    public static final String POPUP_DESCRIPTION_TEXT_KEY = "popup.description.text";
    public static final String POPUP_PICTO_KEY = "popup.picto";
    public static final String POPUP_BUTTON_KEY = "popup.button";
    public static final String POPUP_PROGRESSBAR_PROGRESS_KEY = "popup.progressBar.progress";
    public static final String POPUP_PROGRESSBAR_TRACK_KEY = "popup.progressBar.track";

    /**
     * Four "accountReminder." keys: two buttons and two texts.
     */
    public static final String ACCOUNT_REMINDER_COUNTINUE_BUTTON_KEY = "accountReminder.continue.button";
    public static final String ACCOUNT_REMINDER_LOGOUT_BUTTON_KEY = "accountReminder.logout.button";
    public static final String ACCOUNT_REMINDER_CAPTION_TEXT_KEY = "accountReminder.caption.text";
    public static final String ACCOUNT_REMINDER_NAME_TEXT_KEY = "accountReminder.name.text";

    /**
     * Five "dashboard." keys; DASHBOARD_BULLET_SUPPORT_KEY maps to "dashboard.bullet.background",
     * not a "support" segment.
     */
    public static final String DASHBOARD_BASELINE_KEY = "dashboard.baseline";
    public static final String DASHBOARD_HEADER_BACKGROUND_KEY = "dashboard.header.background";
    public static final String DASHBOARD_BULLET_SUPPORT_KEY = "dashboard.bullet.background";
    public static final String DASHBOARD_BULLET_CURRENT_KEY = "dashboard.bullet.current";
    public static final String DASHBOARD_BULLET_OTHER_KEY = "dashboard.bullet.other";

    /**
     * Thirty-five keys, all under "profile.", run from here to the skills see-more key.
     */
    public static final String PROFILE_AVATAR_PLACEHOLDER_BACKGROUND_KEY = "profile.avatar.placeholder.background";
    public static final String PROFILE_AVATAR_PLACEHOLDER_TEXT_COLOR_KEY = "profile.avatar.placeholder.text.color";
    public static final String PROFILE_AVATAR_BORDER_KEY = "profile.avatar.border";
    public static final String PROFILE_BACKGROUND_KEY = "profile.background";
    public static final String PROFILE_PICTO_KEY = "profile.picto";
    public static final String PROFILE_TITLE_TEXT_KEY = "profile.title.text";
    public static final String PROFILE_SUBTITLE_TEXT_KEY = "profile.subtitle.text";
    /**
     * The KPI pair differs by primary or secondary, each ending in ".text".
     */
    public static final String PROFILE_KPI_PRIMARY_TEXT_KEY = "profile.kpi.primary.text";
    public static final String PROFILE_KPI_SECONDARY_TEXT_KEY = "profile.kpi.secondary.text";
    /**
     * The level progress bar keys run six segments, profile, level, progress, bar, progress, with
     * "track" as the sibling.
     */
    public static final String PROFILE_LEVEL_PROGRESS_BAR_PROGRESS_KEY = "profile.level.progress.bar.progress";
    public static final String PROFILE_LEVEL_PROGRESS_BAR_TRACK_KEY = "profile.level.progress.bar.track";
    /**
     * Five "profile.guest." keys, including a login button under "guest.login.".
     */
    public static final String PROFILE_GUEST_BACKGROUND_KEY = "profile.guest.background";
    public static final String PROFILE_GUEST_PICTO_KEY = "profile.guest.picto";
    public static final String PROFILE_GUEST_TITLE_TEXT_KEY = "profile.guest.title.text";
    public static final String PROFILE_GUEST_DESCRIPTION_TEXT_KEY = "profile.guest.description.text";
    public static final String PROFILE_GUEST_LOGIN_BUTTON_KEY = "profile.guest.login.button";
    /**
     * Section text and separator share "profile.section.".
     */
    public static final String PROFILE_SECTION_TEXT_KEY = "profile.section.text";
    public static final String PROFILE_SECTION_SEPARATOR_KEY = "profile.section.separator";
    /**
     * The level separator pair sits under "profile.level.progress.separator.", a level above the
     * bar keys.
     */
    public static final String PROFILE_LEVEL_PROGRESS_SEPARATOR_COLOR_KEY = "profile.level.progress.separator.color";
    public static final String PROFILE_LEVEL_PROGRESS_SEPARATOR_SIZE_KEY = "profile.level.progress.separator.text";
    /**
     * Nine "profile.badges." keys; the picto group has background, default and selected.
     */
    public static final String PROFILE_BADGES_BACKGROUND_KEY = "profile.badges.background";
    public static final String PROFILE_BADGES_TITLE_TEXT_KEY = "profile.badges.title.text";
    public static final String PROFILE_BADGES_CATEGORY_TEXT_KEY = "profile.badges.category.text";
    public static final String PROFILE_BADGES_SEPARATOR_COLOR_KEY = "profile.badges.separator.color";
    public static final String PROFILE_BADGES_MORE_BACKGROUND_KEY = "profile.badges.more.background";
    public static final String PROFILE_BADGES_MORE_TEXT_KEY = "profile.badges.more.text";
    public static final String PROFILE_BADGES_PICTO_BACKGROUND_KEY = "profile.badges.picto.background";
    public static final String PROFILE_BADGES_PICTO_DEFAULT_KEY = "profile.badges.picto.default";
    public static final String PROFILE_BADGES_PICTO_SELECTED_KEY = "profile.badges.picto.selected";
    /**
     * Four "profile.metrics." keys; the badge background string uses the plural "badges".
     */
    public static final String PROFILE_METRICS_TITLE_TEXT_KEY = "profile.metrics.title.text";
    public static final String PROFILE_METRICS_STUDIOUSNESS_TEXT_KEY = "profile.metrics.studiousness.text";
    public static final String PROFILE_METRICS_VALUE_TEXT_KEY = "profile.metrics.value.text";
    public static final String PROFILE_METRICS_BADGE_BACKGROUND_KEY = "profile.metrics.badges.background";
    /**
     * Two "profile.skills." keys; "seeMore" is one camelCase segment.
     */
    public static final String PROFILE_SKILLS_TITLE_TEXT_KEY = "profile.skills.title.text";
    public static final String PROFILE_SKILLS_SEE_MORE_TEXT_KEY = "profile.skills.seeMore.text";

    /**
     * Nine top-level "badges." keys, separate from the "profile.badges." entries above.
     */
    public static final String BADGES_ITEM_BACKGROUND_KEY = "badges.item.background.text";
    public static final String BADGES_ITEM_DESCRIPTION_TEXT_KEY = "badges.item.description.text";
    public static final String BADGES_ITEM_PICTO_BACKGROUND_KEY = "badges.item.picto.background";
    public static final String BADGES_ITEM_PICTO_DEFAULT_KEY = "badges.item.picto.default";
    /**
     * Default and selected picto keys differ only in the last segment.
     */
    public static final String BADGES_ITEM_PICTO_SELECTED_KEY = "badges.item.picto.selected";
    public static final String BADGES_ITEM_TITLE_TEXT_KEY = "badges.item.title.text";
    /**
     * Section background and the primary and secondary texts share "badges.section.".
     */
    public static final String BADGES_SECTION_BACKGROUND_KEY = "badges.section.background";
    public static final String BADGES_SECTION_PRIMARY_TEXT_KEY = "badges.section.primary.text";
    public static final String BADGES_SECTION_SECONDARY_TEXT_KEY = "badges.section.secondary.text";

    /**
     * Nineteen "leaderboard." keys in three groups, header, list and user, each with name, rank
     * and score text; header and list also have placeholder background and text.
     */
    public static final String LEADERBOARD_HEADER_BACKGROUND1_KEY = "leaderboard.header.background1";
    public static final String LEADERBOARD_HEADER_BACKGROUND2_KEY = "leaderboard.header.background2";
    /**
     * Only the header has a border key.
     */
    public static final String LEADERBOARD_HEADER_BORDER_KEY = "leaderboard.header.border";
    public static final String LEADERBOARD_HEADER_NAME_TEXT_KEY = "leaderboard.header.name.text";
    public static final String LEADERBOARD_HEADER_PLACEHOLDER_BACKGROUND_KEY = "leaderboard.header.placeholder.background";
    public static final String LEADERBOARD_HEADER_PLACEHOLDER_TEXT_KEY = "leaderboard.header.placeholder.text";
    public static final String LEADERBOARD_HEADER_RANK_TEXT_KEY = "leaderboard.header.rank.text";
    public static final String LEADERBOARD_HEADER_SCORE_TEXT_KEY = "leaderboard.header.score.text";
    /**
     * List keys mirror the header names, with an added separator.
     */
    public static final String LEADERBOARD_LIST_BACKGROUND_KEY = "leaderboard.list.background";
    public static final String LEADERBOARD_LIST_NAME_TEXT_KEY = "leaderboard.list.name.text";
    public static final String LEADERBOARD_LIST_PLACEHOLDER_BACKGROUND_KEY = "leaderboard.list.placeholder.background";
    public static final String LEADERBOARD_LIST_PLACEHOLDER_TEXT_KEY = "leaderboard.list.placeholder.text";
    public static final String LEADERBOARD_LIST_RANK_TEXT_KEY = "leaderboard.list.rank.text";
    public static final String LEADERBOARD_LIST_SCORE_TEXT_KEY = "leaderboard.list.score.text";
    public static final String LEADERBOARD_LIST_SEPARATOR_KEY = "leaderboard.list.separator";
    /**
     * The user group has a background and the three text keys, but no placeholder.
     */
    public static final String LEADERBOARD_USER_BACKGROUND_KEY = "leaderboard.user.background";
    public static final String LEADERBOARD_USER_NAME_TEXT_KEY = "leaderboard.user.name.text";
    public static final String LEADERBOARD_USER_RANK_TEXT_KEY = "leaderboard.user.rank.text";
    public static final String LEADERBOARD_USER_SCORE_TEXT_KEY = "leaderboard.user.score.text";


    /**
     * Thirteen keys under "sequence.challenge."; the progress group has seven last segments:
     * progression, track, wrongAnswer, rightAnswer, success, radius and border.
     */
    public static final String CHALLENGE_PROGRESS_PROGRESSION_KEY = "sequence.challenge.progress.progression";
    public static final String CHALLENGE_PROGRESS_TRACK_KEY = "sequence.challenge.progress.track";
    public static final String CHALLENGE_PROGRESS_WRONG_ANSWER_KEY = "sequence.challenge.progress.wrongAnswer";
    public static final String CHALLENGE_PROGRESS_RIGHT_ANSWER_KEY = "sequence.challenge.progress.rightAnswer";
    public static final String CHALLENGE_PROGRESS_SUCCESS_KEY = "sequence.challenge.progress.success";
    public static final String CHALLENGE_PROGRESS_RADIUS_KEY = "sequence.challenge.progress.radius";
    public static final String CHALLENGE_PROGRESS_BORDER_KEY = "sequence.challenge.progress.border";
    /**
     * Status background and the timer keys share "sequence.challenge." but not "progress.".
     */
    public static final String CHALLENGE_STATUS_BACKGROUND_KEY = "sequence.challenge.status.background";
    public static final String CHALLENGE_TIMER_BORDER_KEY = "sequence.challenge.timer.border";
    public static final String CHALLENGE_TIMER_PROGRESS_KEY = "sequence.challenge.timer.progress";
    /**
     * Timer text comes in two variants, "normal" and the camelCase "finishedSoon".
     */
    public static final String CHALLENGE_TIMER_NORMAL_TEXT_KEY = "sequence.challenge.timer.normal.text";
    public static final String CHALLENGE_TIMER_FINISHED_SOON_TEXT_KEY = "sequence.challenge.timer.finishedSoon.text";
    public static final String CHALLENGE_TIMER_BACKGROUND_KEY = "sequence.challenge.timer.background";

    /**
     * Three "sequence.challenge.end." keys; the constant names drop the ".text" ending of each
     * string.
     */
    public static final String CHALLENGE_END_TITLE_KEY = "sequence.challenge.end.title.text";
    public static final String CHALLENGE_END_COACHING_NAME_KEY = "sequence.challenge.end.coachingName.text";
    public static final String CHALLENGE_END_RESULT_KEY = "sequence.challenge.end.result.text";

    /**
     * Twelve "sequence.wordsPicker." keys; the progress group uses the same seven last segments as
     * the challenge progress group.
     */
    public static final String GAME_WORDS_PICKER_STATUS_BACKGROUND_KEY = "sequence.wordsPicker.status.background";
    public static final String GAME_WORDS_PICKER_LEVEL_TEXT_KEY = "sequence.wordsPicker.level.text";
    /**
     * The answer has text, background and border keys.
     */
    public static final String GAME_WORDS_PICKER_ANSWER_TEXT_KEY = "sequence.wordsPicker.answer.text";
    public static final String GAME_WORDS_PICKER_ANSWER_BACKGROUND_KEY = "sequence.wordsPicker.answer.background";
    public static final String GAME_WORDS_PICKER_ANSWER_BORDER_KEY = "sequence.wordsPicker.answer.border";
    public static final String GAME_WORDS_PICKER_PROGRESS_RADIUS_KEY = "sequence.wordsPicker.progress.radius";
    public static final String GAME_WORDS_PICKER_PROGRESS_PROGRESSION_KEY = "sequence.wordsPicker.progress.progression";
    public static final String GAME_WORDS_PICKER_PROGRESS_TRACK_KEY = "sequence.wordsPicker.progress.track";
    public static final String GAME_WORDS_PICKER_PROGRESS_SUCCESS_KEY = "sequence.wordsPicker.progress.success";
    public static final String GAME_WORDS_PICKER_PROGRESS_WRONG_ANSWER_KEY = "sequence.wordsPicker.progress.wrongAnswer";
    public static final String GAME_WORDS_PICKER_PROGRESS_RIGHT_ANSWER_KEY = "sequence.wordsPicker.progress.rightAnswer";
    public static final String GAME_WORDS_PICKER_PROGRESS_BORDER_KEY = "sequence.wordsPicker.progress.border";

    /**
     * Seven "sequence.gapfill." keys; the wrong and right answer keys sit directly under
     * "gapfill." with no further segment.
     */
    public static final String GAME_GAPFILL_ANSWER_TEXT_KEY = "sequence.gapfill.answer.text";
    public static final String GAME_GAPFILL_ANSWER_BACKGROUND_KEY = "sequence.gapfill.answer.background";
    public static final String GAME_GAPFILL_ANSWER_BORDER_KEY = "sequence.gapfill.answer.border";
    public static final String GAME_GAPFILL_QUESTION_TEXT_KEY = "sequence.gapfill.question.text";
    public static final String GAME_GAPFILL_QUESTION_BACKGROUND_KEY = "sequence.gapfill.question.background";
    public static final String GAME_GAPFILL_WRONG_ANSWER_KEY = "sequence.gapfill.wrongAnswer";
    public static final String GAME_GAPFILL_RIGHT_ANSWER_KEY = "sequence.gapfill.rightAnswer";

    /**
     * Twelve "sequence.wordsPool." keys; the five points colours use the same last segments as the
     * sushiGame points below: fillColor, correctColor, wrongColor, emptyColor and separatorColor.
     */
    public static final String GAME_WORDS_POOL_POINTS_FILL_COLOR_KEY = "sequence.wordsPool.points.fillColor";
    public static final String GAME_WORDS_POOL_POINTS_CORRECT_COLOR_KEY = "sequence.wordsPool.points.correctColor";
    public static final String GAME_WORDS_POOL_POINTS_WRONG_COLOR_KEY = "sequence.wordsPool.points.wrongColor";
    public static final String GAME_WORDS_POOL_POINTS_EMPTY_COLOR_KEY = "sequence.wordsPool.points.emptyColor";
    public static final String GAME_WORDS_POOL_POINTS_SEPARATOR_COLOR_KEY = "sequence.wordsPool.points.separatorColor";
    public static final String GAME_WORDS_POOL_CATEGORIES_TEXT_KEY = "sequence.wordsPool.categories.text";
    /**
     * The dots pair uses the camelCase segments "rightAnsweredColor" and "normalColor".
     */
    public static final String GAME_WORDS_POOL_DOTS_RIGHT_ANSWERED_COLOR_KEY = "sequence.wordsPool.dots.rightAnsweredColor";
    public static final String GAME_WORDS_POOL_DOTS_NORMAL_COLOR_KEY = "sequence.wordsPool.dots.normalColor";
    /**
     * The timer texts reuse the "normal" and "finishedSoon" pair seen in the challenge timer.
     */
    public static final String GAME_WORDS_POOL_TIMER_FINISHED_SOON_TEXT_KEY = "sequence.wordsPool.timer.finishedSoon.text";
    public static final String GAME_WORDS_POOL_TIMER_NORMAL_TEXT_KEY = "sequence.wordsPool.timer.normal.text";
    /**
     * The current word has text and background keys under "currentWord.".
     */
    public static final String GAME_WORDS_POOL_CURRENT_WORD_TEXT_KEY = "sequence.wordsPool.currentWord.text";
    public static final String GAME_WORDS_POOL_CURRENT_WORD_BACKGROUND_KEY = "sequence.wordsPool.currentWord.background";

    /**
     * Nine "sequence.sushiGame." keys; points and timer mirror the wordsPool ones, and items text
     * replaces the word keys.
     */
    public static final String GAME_SUSHI_GAME_POINTS_FILL_COLOR_KEY = "sequence.sushiGame.points.fillColor";
    public static final String GAME_SUSHI_GAME_POINTS_CORRECT_COLOR_KEY = "sequence.sushiGame.points.correctColor";
    public static final String GAME_SUSHI_GAME_POINTS_WRONG_COLOR_KEY = "sequence.sushiGame.points.wrongColor";
    public static final String GAME_SUSHI_GAME_POINTS_EMPTY_COLOR_KEY = "sequence.sushiGame.points.emptyColor";
    public static final String GAME_SUSHI_GAME_POINTS_SEPARATOR_COLOR_KEY = "sequence.sushiGame.points.separatorColor";
    public static final String GAME_SUSHI_GAME_CATEGORIES_TEXT_KEY = "sequence.sushiGame.categories.text";
    public static final String GAME_SUSHI_GAME_ITEMS_TEXT_KEY = "sequence.sushiGame.items.text";
    public static final String GAME_SUSHI_GAME_TIMER_FINISHED_SOON_TEXT_KEY = "sequence.sushiGame.timer.finishedSoon.text";
    public static final String GAME_SUSHI_GAME_TIMER_NORMAL_TEXT_KEY = "sequence.sushiGame.timer.normal.text";

    /**
     * Eleven "sequence.quizGame." keys start here; twelve more follow after the blank line.
     */
    public static final String SEQUENCE_QUIZ_GAME_OVERLAY_KEY = "sequence.quizGame.overlay";
    public static final String SEQUENCE_QUIZ_GAME_COUNTDOWN_OVERLAY_KEY = "sequence.quizGame.countdown.overlay";
    public static final String SEQUENCE_QUIZ_GAME_QUESTION_TEXT_KEY = "sequence.quizGame.question.text";
    /**
     * Cells have four states, default, right, correct and wrong, each one segment under "cells.".
     */
    public static final String SEQUENCE_QUIZ_GAME_CELLS_DEFAULT_KEY = "sequence.quizGame.cells.default";
    public static final String SEQUENCE_QUIZ_GAME_CELLS_RIGHT_KEY = "sequence.quizGame.cells.right";
    public static final String SEQUENCE_QUIZ_GAME_CELLS_CORRECT_KEY = "sequence.quizGame.cells.correct";
    public static final String SEQUENCE_QUIZ_GAME_CELLS_WRONG_KEY = "sequence.quizGame.cells.wrong";
    /**
     * Correction keys sit under "quizGame.correction."; the right and wrong constants map to
     * "userAnswerRight.text" and "userAnswerWrong.text".
     */
    public static final String SEQUENCE_QUIZ_GAME_CORRECTION_QUESTION_TEXT_KEY = "sequence.quizGame.correction.question.text";
    public static final String SEQUENCE_QUIZ_GAME_CORRECTION_RIGHT_ANSWER_TEXT_COLOR_KEY = "sequence.quizGame.correction.userAnswerRight.text";
    public static final String SEQUENCE_QUIZ_GAME_CORRECTION_WRONG_ANSWER_TEXT_COLOR_KEY = "sequence.quizGame.correction.userAnswerWrong.text";
    public static final String SEQUENCE_QUIZ_GAME_CORRECTION_COMMENT_TEXT_KEY = "sequence.quizGame.correction.comment.text";

    /**
     * Countdown text and timer text are separate keys; the countdown overlay above is a different
     * entry.
     */
    public static final String SEQUENCE_QUIZ_GAME_COUNTDOWN_TEXT_KEY = "sequence.quizGame.countdown.text";
    public static final String SEQUENCE_QUIZ_GAME_TIMER_TEXT_KEY = "sequence.quizGame.timer.text";
    /**
     * The opponent name key adds a "message" segment before the camelCase "opponentName".
     */
    public static final String SEQUENCE_QUIZ_GAME_MESSAGE_OPPONENT_NAME_TEXT_KEY = "sequence.quizGame.message.opponentName.text";
    /**
     * Five "opponentView." keys; the avatar border string is the single segment "avatarBorder",
     * without the colour word in its constant name.
     */
    public static final String SEQUENCE_QUIZ_GAME_OPPONENT_VIEW_BACKGROUND_KEY = "sequence.quizGame.opponentView.background";
    public static final String SEQUENCE_QUIZ_GAME_OPPONENT_VIEW_TITLE_TEXT_KEY = "sequence.quizGame.opponentView.title.text";
    public static final String SEQUENCE_QUIZ_GAME_OPPONENT_VIEW_NAME_TEXT_KEY = "sequence.quizGame.opponentView.name.text";
    public static final String SEQUENCE_QUIZ_GAME_OPPONENT_VIEW_AVATAR_BORDER_COLOR_KEY = "sequence.quizGame.opponentView.avatarBorder";
    public static final String SEQUENCE_QUIZ_GAME_OPPONENT_VIEW_SEPARATOR_COLOR_KEY = "sequence.quizGame.opponentView.separator";
    /**
     * Progress keys use camelCase final segments: "circleFillDefault", "circleFillValidated",
     * "circleStroke" and "line".
     */
    public static final String SEQUENCE_QUIZ_GAME_PROGRESS_CIRCLE_FILL_DEFAULT_COLOR_KEY = "sequence.quizGame.progress.circleFillDefault";
    public static final String SEQUENCE_QUIZ_GAME_PROGRESS_CIRCLE_FILL_VALIDATED_COLOR_KEY = "sequence.quizGame.progress.circleFillValidated";
    public static final String SEQUENCE_QUIZ_GAME_PROGRESS_CIRCLE_STROKE_COLOR_KEY = "sequence.quizGame.progress.circleStroke";
    public static final String SEQUENCE_QUIZ_GAME_PROGRESS_LINE_COLOR_KEY = "sequence.quizGame.progress.line";

    /**
     * Two "sequence.tagCloud.question." keys, text and background.
     */
    public static final String SEQUENCE_TAG_CLOUD_QUESTION_TEXT_KEY = "sequence.tagCloud.question.text";
    public static final String SEQUENCE_TAG_CLOUD_QUESTION_BACKGROUND_KEY = "sequence.tagCloud.question.background";

    /**
     * Five "tagCloud.wordEntry." keys; the footer background has start and end entries.
     */
    public static final String SEQUENCE_TAG_CLOUD_WORD_ENTRY_TEXT_KEY = "sequence.tagCloud.wordEntry.text";
    public static final String SEQUENCE_TAG_CLOUD_WORD_ENTRY_PLACHOLDER_KEY = "sequence.tagCloud.wordEntry.placeholder";
    public static final String SEQUENCE_TAG_CLOUD_WORD_ENTRY_BACKGROUND_KEY = "sequence.tagCloud.wordEntry.background";
    public static final String SEQUENCE_TAG_CLOUD_WORD_ENTRY_FOOTER_BACKGROUND_START_KEY = "sequence.tagCloud.wordEntry.footer.background.start";
    public static final String SEQUENCE_TAG_CLOUD_WORD_ENTRY_FOOTER_BACKGROUND_END_KEY = "sequence.tagCloud.wordEntry.footer.background.end";

    /**
     * The suggestions block opens with its background; the item keys that follow sit under
     * "suggestions.items.".
     */
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_BACKGROUND_KEY = "sequence.tagCloud.suggestions.background";
    /**
     * Items have four states: default and selected with text, picto and background, and deletion
     * and result adding likes, giving 3 + 3 + 4 + 4 = 14 keys.
     */
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DEFAULT_TEXT_KEY = "sequence.tagCloud.suggestions.items.default.text";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DEFAULT_PICTO_KEY = "sequence.tagCloud.suggestions.items.default.picto";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DEFAULT_BACKGROUND_KEY = "sequence.tagCloud.suggestions.items.default.background";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_SELECTED_TEXT_KEY = "sequence.tagCloud.suggestions.items.selected.text";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_SELECTED_PICTO_KEY = "sequence.tagCloud.suggestions.items.selected.picto";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_SELECTED_BACKGROUND_KEY = "sequence.tagCloud.suggestions.items.selected.background";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DELETION_TEXT_KEY = "sequence.tagCloud.suggestions.items.deletion.text";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DELETION_PICTO_KEY = "sequence.tagCloud.suggestions.items.deletion.picto";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DELETION_BACKGROUND_KEY = "sequence.tagCloud.suggestions.items.deletion.background";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_DELETION_LIKES_KEY = "sequence.tagCloud.suggestions.items.deletion.likes";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_RESULT_TEXT_KEY = "sequence.tagCloud.suggestions.items.result.text";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_RESULT_PICTO_KEY = "sequence.tagCloud.suggestions.items.result.picto";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_RESULT_LIKES_KEY = "sequence.tagCloud.suggestions.items.result.likes";
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_ITEMS_RESULT_BACKGROUND_KEY = "sequence.tagCloud.suggestions.items.result.background";
    /**
     * The retry button sits directly under "suggestions.", outside the item states.
     */
    public static final String SEQUENCE_TAG_CLOUD_SUGGESTIONS_RETRY_BUTTON_KEY = "sequence.tagCloud.suggestions.retry.button";
    /**
     * Eight "tagCloud.sessions.items." keys; the suggestion entries inside a session add a
     * "suggestions" segment.
     */
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_BACKGROUND_KEY = "sequence.tagCloud.sessions.items.background";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_SUGGESTIONS_POSITION_TEXT_KEY = "sequence.tagCloud.sessions.items.suggestions.position.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_SUGGESTIONS_WORD_TEXT_KEY = "sequence.tagCloud.sessions.items.suggestions.word.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_SUGGESTIONS_PICTO_KEY = "sequence.tagCloud.sessions.items.suggestions.picto";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_SUGGESTIONS_LIKES_TEXT_KEY = "sequence.tagCloud.sessions.items.suggestions.likes.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_TITLE_TEXT_KEY = "sequence.tagCloud.sessions.items.title.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_DATE_TEXT_KEY = "sequence.tagCloud.sessions.items.date.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_ITEMS_DIVIDER_KEY = "sequence.tagCloud.sessions.items.divider";
    /**
     * Four session header keys and two placeholder keys share "sequence.tagCloud.sessions.".
     */
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_HEADER_BACKGROUND_KEY = "sequence.tagCloud.sessions.header.background";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_HEADER_TITLE_TEXT_KEY = "sequence.tagCloud.sessions.header.title.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_HEADER_DESCRIPTION_TEXT_KEY = "sequence.tagCloud.sessions.header.description.text";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_HEADER_BUTTON_KEY = "sequence.tagCloud.sessions.header.button";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_PLACEHOLDER_PICTO_KEY = "sequence.tagCloud.sessions.placeholder.picto";
    public static final String SEQUENCE_TAG_CLOUD_SESSIONS_PLACEHOLDER_TEXT_KEY = "sequence.tagCloud.sessions.placeholder.text";

    /**
     * The string lives under "sequence.tagCloud.results.", although the constant name reads
     * TAG_RESULTS.
     */
    public static final String SEQUENCE_TAG_RESULTS_IMAGES_TITLE_TEXT_KEY = "sequence.tagCloud.results.images.title.text";

    /**
     * "public final static" orders the modifiers differently from the other blocks but declares
     * the same kind of constant.
     */
    public final static String CATALOG_BACKGROUND_KEY = "catalog.background";
    public final static String CATALOG_HEADER_BACKGROUND_KEY = "catalog.header.background";
    public final static String CATALOG_HEADER_TITLE_TEXT_KEY = "catalog.header.title.text";
    public final static String CATALOG_HEADER_SUBTITLE_TEXT_KEY = "catalog.header.subtitle.text";

    /**
     * Section text and separator sit directly under "catalog.".
     */
    public static final String CATALOG_SECTION_TEXT_KEY = "catalog.section.text";
    public static final String CATALOG_SEPARATOR_KEY = "catalog.separator";

    /**
     * Placeholder background and text share "catalog.placeholder.".
     */
    public final static String CATALOG_PLACEHOLDER_BACKGROUND_KEY = "catalog.placeholder.background";
    public final static String CATALOG_PLACEHOLDER_TEXT_KEY = "catalog.placeholder.text";

    /**
     * Fourteen "catalog.training." keys for the training card: background, image, ribbon,
     * category, title, progress, action and recommendation.
     */
    public final static String CATALOG_TRAINING_BACKGROUND_KEY = "catalog.training.background";
    public final static String CATALOG_TRAINING_IMAGE_BACKGROUND_KEY = "catalog.training.image.background";
    public final static String CATALOG_TRAINING_IMAGE_PICTO_KEY = "catalog.training.image.picto";
    /**
     * The ribbon has background and text keys.
     */
    public final static String CATALOG_TRAINING_RIBBON_BACKGROUND_KEY = "catalog.training.ribbon.background";
    public final static String CATALOG_TRAINING_RIBBON_TEXT_KEY = "catalog.training.ribbon.text";
    /**
     * The category string ends in ".text", which the constant name leaves out.
     */
    public final static String CATALOG_TRAINING_CATEGORY_KEY = "catalog.training.category.text";
    public final static String CATALOG_TRAINING_TITLE_TEXT_KEY = "catalog.training.title.text";
    /**
     * The progress bar pair runs five segments, with the progress text one level up under
     * "progress.".
     */
    public final static String CATALOG_TRAINING_PROGRESS_BAR_TRACK_KEY = "catalog.training.progress.bar.track";
    public final static String CATALOG_TRAINING_PROGRESS_BAR_PROGRESS_KEY = "catalog.training.progress.bar.progress";
    public final static String CATALOG_TRAINING_PROGRESS_TEXT_KEY = "catalog.training.progress.text";
    public final static String CATALOG_TRAINING_ACTION_PICTO_KEY = "catalog.training.action.picto";
    public final static String CATALOG_TRAINING_ACTION_TEXT_KEY = "catalog.training.action.text";
    /**
     * The recommendation pair has background and picto.
     */
    public final static String CATALOG_TRAINING_RECOMMENDATION_BACKGROUND_KEY = "catalog.training.recommendation.background";
    public final static String CATALOG_TRAINING_RECOMMENDATION_PICTO_KEY = "catalog.training.recommendation.picto";

    /**
     * Two "catalog.category." keys, title text and background.
     */
    public final static String CATALOG_CATEGORY_TITLE_TEXT_KEY = "catalog.category.title.text";
    public final static String CATALOG_CATEGORY_BACKGROUND_KEY = "catalog.category.background";

    /**
     * Fourteen "menu." keys; badge and header and footer backgrounds sit one level below "menu.".
     */
    public final static String MENU_BACKGROUND_KEY = "menu.background";
    public final static String MENU_BADGE_BACKGROUND_KEY = "menu.badge.background";
    public final static String MENU_BADGE_TEXT_KEY = "menu.badge.text";
    /**
     * Menu items come in default and selected states, each with picto and text, giving 2 × 2 = 4
     * keys.
     */
    public final static String MENU_ITEMS_DEFAULT_PICTO_KEY = "menu.items.default.picto";
    public final static String MENU_ITEMS_DEFAULT_TEXT_KEY = "menu.items.default.text";
    public final static String MENU_ITEMS_SELECTED_PICTO_KEY = "menu.items.selected.picto";
    public final static String MENU_ITEMS_SELECTED_TEXT_KEY = "menu.items.selected.text";
    /**
     * Progress track, content and text share "menu.progress.".
     */
    public final static String MENU_PROGRESS_TRACK_KEY = "menu.progress.track";
    public final static String MENU_PROGRESS_CONTENT_KEY = "menu.progress.content";
    public final static String MENU_PROGRESS_TEXT_KEY = "menu.progress.text";
    public final static String MENU_OVERLAY_KEY = "menu.overlay";
    public final static String MENU_TITLE_TEXT_KEY = "menu.title.text";
    public final static String MENU_FOOTER_BACKGROUND_KEY = "menu.footer.background";
    public final static String MENU_HEADER_BACKGROUND_KEY = "menu.header.background";

    /**
     * A single "splashscreen." key, lowercase in one segment.
     */
    public final static String SPLASHSCREEN_BACKGROUND_KEY = "splashscreen.background";

    /**
     * Eighteen keys under "sequence.memoCards."; the progress group has no "success" entry, unlike
     * the challenge and wordsPicker groups.
     */
    public static final String MEMO_CARDS_SPECIAL_BACKGROUND_KEY = "sequence.memoCards.special.background";
    public static final String MEMO_CARDS_SPECIAL_BORDER_KEY = "sequence.memoCards.special.border";
    /**
     * The special title and caption strings end in ".text", which their constant names leave out.
     */
    public static final String MEMO_CARDS_SPECIAL_TITLE_KEY = "sequence.memoCards.special.title.text";
    public static final String MEMO_CARDS_SPECIAL_CAPTION_KEY = "sequence.memoCards.special.caption.text";
    public static final String MEMO_CARDS_BACKGROUND_KEY = "sequence.memoCards.background";
    public static final String MEMO_CARDS_STANDARD_BACKGROUND_KEY = "sequence.memoCards.standard.background";
    public static final String MEMO_CARDS_STANDARD_BORDER_KEY = "sequence.memoCards.standard.border";
    public static final String MEMO_CARDS_RADIUS_KEY = "sequence.memoCards.radius";
    /**
     * MEMO_PROGRESS_* names drop CARDS, but their strings keep the "memoCards" segment.
     */
    public static final String MEMO_PROGRESS_BACKGROUND_KEY = "sequence.memoCards.progress.background";
    public static final String MEMO_CARDS_PROGRESS_TITLE_KEY = "sequence.memoCards.progress.title.text";
    public static final String MEMO_PROGRESS_TRACK_KEY = "sequence.memoCards.progress.track";
    public static final String MEMO_PROGRESS_PROGRESSION_KEY = "sequence.memoCards.progress.progression";
    public static final String MEMO_PROGRESS_WRONG_ANSWER_KEY = "sequence.memoCards.progress.wrongAnswer";
    public static final String MEMO_PROGRESS_RIGHT_ANSWER_KEY = "sequence.memoCards.progress.rightAnswer";
    public static final String MEMO_PROGRESS_RADIUS_KEY = "sequence.memoCards.progress.radius";
    /**
     * Graph scale and content sit under "sequence.memoCards.graph.".
     */
    public static final String MEMO_CARDS_GRAPH_SCALE_KEY = "sequence.memoCards.graph.scale";
    public static final String MEMO_CARDS_GRAPH_CONTENT_KEY = "sequence.memoCards.graph.content";
    public static final String MEMO_PROGRESS_BORDER_KEY = "sequence.memoCards.progress.border";

    /**
     * "wall.divider" is a separate "wall." entry from "wall.separator" near the top of the wall
     * block.
     */
    public static final String WALL_DIVIDER_KEY = "wall.divider";

    /**
     * Six "introduction." keys; the bullets pair has default and selected states.
     */
    public static final String INTRODUCTION_BULLETS_DEFAULT_KEY = "introduction.bullets.default";
    public static final String INTRODUCTION_BULLETS_SELECTED_KEY = "introduction.bullets.selected";
    public static final String INTRODUCTION_TITLE_KEY = "introduction.title.text";
    public static final String INTRODUCTION_CAPTION_KEY = "introduction.caption.text";
    public static final String INTRODUCTION_BUTTON_KEY = "introduction.button";
    /**
     * The string ends in "separator.color", although the constant name ends at SEPARATOR.
     */
    public static final String INTRODUCTION_SEPARATOR_KEY = "introduction.separator.color";

    /**
     * A single "tos." key for the close picto.
     */
    public final static String TOS_CLOSE_PICTO_KEY = "tos.close.picto";

    /**
     * Five "pushPopup." keys, built like "messagePopup." with content color and radius, plus title
     * and content text.
     */
    public static final String PUSH_POPUP_BACKGROUND_KEY = "pushPopup.background";
    public static final String PUSH_POPUP_TITLE_TEXT_KEY = "pushPopup.title.text";
    public static final String PUSH_POPUP_CONTENT_TEXT_KEY = "pushPopup.content.text";
    public static final String PUSH_POPUP_CONTENT_KEY = "pushPopup.content.color";
    public static final String PUSH_POPUP_CONTENT_RADIUS_KEY = "pushPopup.content.radius";

    /**
     * Three "pushBanner." keys; PUSH_BANNER_BUTTON_KEY maps to "pushBanner.button.text".
     */
    public static final String PUSH_BANNER_TEXT_KEY = "pushBanner.text";
    public static final String PUSH_BANNER_BACKGROUND_KEY = "pushBanner.background";
    public static final String PUSH_BANNER_BUTTON_KEY = "pushBanner.button.text";

    /**
     * Eight "sequence.profiling." keys.
     */
    public final static String SEQUENCE_PROFILING_BACKGROUND_KEY = "sequence.profiling.background";
    public final static String SEQUENCE_PROFILING_HEADER_TITLE_TEXT_KEY = "sequence.profiling.header.title.text";
    public final static String SEQUENCE_PROFILING_HEADER_PROFILE_TEXT_KEY = "sequence.profiling.header.profile.text";
    public final static String SEQUENCE_PROFILING_PROFILE_TEXT_KEY = "sequence.profiling.profile.text";
    /**
     * The score constants map to "profile.progress" and "profile.track", with no "score" segment.
     */
    public final static String SEQUENCE_PROFILING_PROFILE_SCORE_PROGRESS_KEY = "sequence.profiling.profile.progress";
    public final static String SEQUENCE_PROFILING_PROFILE_SCORE_TRACK_KEY = "sequence.profiling.profile.track";
    public final static String SEQUENCE_PROFILING_RESULT_TEXT_KEY = "sequence.profiling.result.text";
    /**
     * The overlay background sits under "result.overlay.", one level below the result text.
     */
    public final static String SEQUENCE_PROFILING_RESULT_OVERLAY_BACKGROUND_KEY = "sequence.profiling.result.overlay.background";

    /**
     * "about.", "contact." and "disclaimer." each hold a background and a text key.
     */
    public static final String ABOUT_BACKGROUND_KEY = "about.background";
    public static final String ABOUT_TEXT_KEY = "about.text";

    public static final String CONTACT_BACKGROUND_KEY = "contact.background";
    public static final String CONTACT_TEXT_KEY = "contact.text";

    public static final String DISCLAIMER_BACKGROUND_KEY = "disclaimer.background";
    public static final String DISCLAIMER_TEXT_KEY = "disclaimer.text";

    /**
     * A single "videoPlayer." key for the picto.
     */
    public static final String VIDEO_PLAYER_PICTO_KEY = "videoPlayer.picto";

    /**
     * Four "videoIntroduction." keys; the overlay has start and end entries, and "logoStyle" is a
     * camelCase segment.
     */
    public static final String VIDEO_INTRODUCTION_OVERLAY_START_COLOR_KEY = "videoIntroduction.overlay.start";
    public static final String VIDEO_INTRODUCTION_OVERLAY_END_COLOR_KEY = "videoIntroduction.overlay.end";
    public static final String VIDEO_INTRODUCTION_BUTTON_KEY = "videoIntroduction.button";
    public static final String VIDEO_INTRODUCTION_LOGO_STYLE_KEY = "videoIntroduction.logoStyle";

    /**
     * Three "toolbox." keys: baseline, header text and cell text.
     */
    public static final String TOOLBOX_BASELINE_KEY = "toolbox.baseline";
    public static final String TOOLBOX_HEADER_TEXT_KEY = "toolbox.header.text";
    public static final String TOOLBOX_CELL_TEXT_KEY = "toolbox.cell.text";

    /**
     * Five keys under the all-lowercase "audioplayer.", unlike the camelCase "videoPlayer.";
     * spelling must match exactly.
     */
    public static final String AUDIOPLAYER_TEXT_KEY = "audioplayer.text";
    public static final String AUDIOPLAYER_BUTTON_BACKGROUND_KEY = "audioplayer.button.background";
    public static final String AUDIOPLAYER_BACKGROUND_KEY = "audioplayer.background";
    /**
     * The progression pair differs only in its last segment, track or progress.
     */
    public static final String AUDIOPLAYER_PROGRESSION_TRACK_KEY = "audioplayer.progression.track";
    public static final String AUDIOPLAYER_PROGRESSION_PROGRESS_KEY = "audioplayer.progression.progress";

    /**
     * Six "apps." keys; item picto, text and background share "apps.items.".
     */
    public static final String APPS_ITEMS_PICTO_KEY = "apps.items.picto";
    public static final String APPS_ITEMS_TEXT_KEY = "apps.items.text";
    public static final String APPS_BACKGROUND_KEY = "apps.background";
    public static final String APPS_ITEMS_BACKGROUND_KEY = "apps.items.background";
    public static final String APPS_SECTION_TEXT_KEY = "apps.section.text";
    public static final String APPS_SEPARATOR_KEY = "apps.separator";

    /**
     * Two "emptyState." keys, text and picto.
     */
    public static final String EMPTY_STATE_TEXT_KEY = "emptyState.text";
    public static final String EMPTY_STATE_PICTO_KEY = "emptyState.picto";

    /**
     * Seven "mediaPicker." keys; item and selection groups each have picto and background.
     */
    public static final String MEDIA_PICKER_BACKGROUND_KEY = "mediaPicker.background";
    public static final String MEDIA_PICKER_ITEM_TEXT_KEY = "mediaPicker.item.text";
    public static final String MEDIA_PICKER_ITEM_PICTO_KEY = "mediaPicker.item.picto";
    public static final String MEDIA_PICKER_ITEM_BACKGROUND_KEY = "mediaPicker.item.background";
    public static final String MEDIA_PICKER_SELECTION_PICTO_KEY = "mediaPicker.selection.picto";
    public static final String MEDIA_PICKER_SELECTION_BACKGROUND_KEY = "mediaPicker.selection.background";
    public static final String MEDIA_PICKER_NAVBAR_KEY = "mediaPicker.navbar";

    /**
     * Seven "plugins.takeAPicture." keys; close and send pictos and the message group sit one
     * level deeper.
     */
    public static final String PLUGINS_TAKE_A_PICTURE_BACKGROUND_KEY = "plugins.takeAPicture.background";
    public static final String PLUGINS_TAKE_A_PICTURE_CLOSE_PICTO_KEY = "plugins.takeAPicture.close.picto";
    public static final String PLUGINS_TAKE_A_PICTURE_SEND_PICTO_KEY = "plugins.takeAPicture.send.picto";
    public static final String PLUGINS_TAKE_A_PICTURE_SEND_BACKGROUND_KEY = "plugins.takeAPicture.send.background";
    public static final String PLUGINS_TAKE_A_PICTURE_MESSAGE_PLACEHOLDER_KEY = "plugins.takeAPicture.message.placeholder";
    public static final String PLUGINS_TAKE_A_PICTURE_MESSAGE_BACKGROUND_KEY = "plugins.takeAPicture.message.background";
    public static final String PLUGINS_TAKE_A_PICTURE_MESSAGE_TEXT_KEY = "plugins.takeAPicture.message.text";

    /**
     * Fifteen "settings." keys.
     */
    public static final String SETTINGS_BACKGROUND_KEY = "settings.background";
    public static final String SETTINGS_SECTION_TEXT_KEY = "settings.section.text";
    public static final String SETTINGS_SEPARATOR_KEY = "settings.separator";
    /**
     * The switch pair maps to "settings.items.switch.", with an "items" segment the constant names
     * leave out.
     */
    public static final String SETTINGS_SWITCH_DEFAULT_KEY = "settings.items.switch.default";
    public static final String SETTINGS_SWITCH_SELECTED_KEY = "settings.items.switch.selected";
    public static final String SETTINGS_TITLE_TEXT_KEY = "settings.title.text";
    public static final String SETTINGS_ITEMS_TITLE_TEXT_KEY = "settings.items.title.text";
    public static final String SETTINGS_ITEMS_SUBTITLE_TEXT_KEY = "settings.items.subtitle.text";
    public static final String SETTINGS_ITEMS_VALUE_TEXT_KEY = "settings.items.value.text";
    /**
     * "settings.button" is also the start of "settings.button.text" on the next line.
     */
    public static final String SETTINGS_BUTTON_KEY = "settings.button";
    public static final String SETTINGS_BUTTON_TEXT_KEY = "settings.button.text";
    /**
     * "tintColor" is one camelCase segment directly under "settings.".
     */
    public static final String SETTINGS_TINT_COLOR_KEY = "settings.tintColor";
    public static final String SETTINGS_PICTO_KEY = "settings.picto";
    public static final String SETTINGS_CAPTION_TEXT_KEY = "settings.caption.text";
    public static final String SETTINGS_HEADER_TEXT_KEY = "settings.header.text";

    /**
     * A single "suggestedActivity." key for the background.
     */
    public static final String SUGGESTED_ACTIVITY_BACKGROUND_KEY = "suggestedActivity.background";

    /**
     * A single "navigation." key for the picto.
     */
    public static final String NAVIGATION_PICTO_KEY = "navigation.picto";

    /**
     * Two "storePopup.cell." keys, text and background.
     */
    public static final String STORE_POPUP_CELL_TEXT_KEY = "storePopup.cell.text";
    public static final String STORE_POPUP_CELL_BACKGROUND_KEY = "storePopup.cell.background";

    /**
     * Three "myTrainings." keys: background, query text and empty text.
     */
    public static final String MY_TRAININGS_BACKGROUND_KEY = "myTrainings.background";
    public static final String MY_TRAININGS_QUERY_TEXT_KEY = "myTrainings.query.text";
    public static final String MY_TRAININGS_EMPTY_TEXT_KEY = "myTrainings.empty.text";

    /**
     * Three "training.categories." keys; the section pair adds a "section" segment.
     */
    public static final String TRAINING_CATEGORIES_SECTION_BACKGROUND_KEY = "training.categories.section.background";
    public static final String TRAINING_CATEGORIES_SECTION_TEXT_KEY = "training.categories.section.text";
    public static final String TRAINING_CATEGORIES_BACKGROUND_KEY = "training.categories.background";

    /**
     * Thirteen "trainingPath." keys; content backgrounds use the camelCase segments
     * "contentBackground" and "contentBackgroundHighlighted".
     */
    public static final String TRAINING_PATH_BACKGROUND_KEY = "trainingPath.background";
    public static final String TRAINING_PATH_CONTENT_BACKGROUND_KEY = "trainingPath.contentBackground";
    public static final String TRAINING_PATH_CONTENT_BACKGROUND_HIGHLIGHTED_KEY = "trainingPath.contentBackgroundHighlighted";
    public static final String TRAINING_PATH_CONTENT_BORDER_KEY = "trainingPath.contentBorder";
    public static final String TRAINING_PATH_STEP_SUBTITLE_TEXT_KEY = "trainingPath.step.subtitle.text";
    public static final String TRAINING_PATH_STEP_TEXT_KEY = "trainingPath.step.text";
    /**
     * The constant name reads NO_STEPS while the string segment is "emptyPath".
     */
    public static final String TRAINING_PATH_NO_STEPS_TEXT_KEY = "trainingPath.emptyPath.text";
    public static final String TRAINING_PATH_TIMELINE_KEY = "trainingPath.timeline";
    public static final String TRAINING_PATH_TITLE_TEXT_KEY = "trainingPath.title.text";
    /**
     * Dates come in default and today states, each with text and background, giving 2 × 2 = 4
     * keys.
     */
    public static final String TRAINING_PATH_DATE_DEFAULT_TEXT_KEY = "trainingPath.date.default.text";
    public static final String TRAINING_PATH_DATE_DEFAULT_BACKGROUND_KEY = "trainingPath.date.default.background";
    public static final String TRAINING_PATH_DATE_TODAY_TEXT_KEY = "trainingPath.date.today.text";
    public static final String TRAINING_PATH_DATE_TODAY_BACKGROUND_KEY = "trainingPath.date.today.background";

    /**
     * Four "progressViews." keys; the pagination progress bar pair uses the camelCase
     * "progressBar" segment.
     */
    public static final String PROGRESSVIEWS_BACKGROUND_KEY = "progressViews.background";
    public static final String PROGRESSVIEWS_PAGINATION_PROGRESSBAR_PROGRESS_KEY = "progressViews.pagination.progressBar.progress";
    public static final String PROGRESSVIEWS_PAGINATION_PROGRESSBAR_TRACK_KEY = "progressViews.pagination.progressBar.track";
    public static final String PROGRESSVIEWS_PAGINATION_TEXT_KEY = "progressViews.pagination.text";

    /**
     * Three "statistics." keys: background, badges background and metrics text.
     */
    public static final String STATISTICS_BACKGROUND_KEY = "statistics.background";
    public static final String STATISTICS_BADGES_BACKGROUND_KEY = "statistics.badges.background";
    public static final String STATISTICS_METRICS_TEXT_KEY = "statistics.metrics.text";

    /**
     * Twelve "sequence.intro." keys; the countdown and title strings end in ".text", which the
     * constant names leave out.
     */
    public static final String SEQUENCE_INTRO_BACKGROUND_KEY = "sequence.intro.background";
    public static final String SEQUENCE_INTRO_COUNTDOWN_KEY = "sequence.intro.countdown.text";
    public static final String SEQUENCE_INTRO_TEXT_KEY = "sequence.intro.text";
    public static final String SEQUENCE_INTRO_TITLE_KEY = "sequence.intro.title.text";
    /**
     * The intro comes in two variants, "withoutCover" and "withCover", each with button,
     * description and title keys.
     */
    public static final String SEQUENCE_INTRO_WITHOUT_COVER_BUTTON_KEY = "sequence.intro.withoutCover.button";
    public static final String SEQUENCE_INTRO_WITHOUT_COVER_DESCRIPTION_TEXT_KEY = "sequence.intro.withoutCover.description.text";
    public static final String SEQUENCE_INTRO_WITHOUT_COVER_TITLE_TEXT_KEY = "sequence.intro.withoutCover.title.text";
    public static final String SEQUENCE_INTRO_WITH_COVER_BUTTON_KEY = "sequence.intro.withCover.button";
    public static final String SEQUENCE_INTRO_WITH_COVER_DESCRIPTION_TEXT_KEY = "sequence.intro.withCover.description.text";
    /**
     * The with-cover overlay has end and start entries; only that variant has an overlay.
     */
    public static final String SEQUENCE_INTRO_WITH_COVER_OVERLAY_END_KEY = "sequence.intro.withCover.overlay.end";
    public static final String SEQUENCE_INTRO_WITH_COVER_OVERLAY_START_KEY = "sequence.intro.withCover.overlay.start";
    public static final String SEQUENCE_INTRO_WITH_COVER_TITLE_TEXT_KEY = "sequence.intro.withCover.title.text";

    /**
     * Twenty-four keys, all under "sequence.multipleChoice.".
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_BACKGROUND_KEY = "sequence.multipleChoice.answer.background";
    /**
     * True and false picto keys share "answer." and differ only in the middle word.
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_FALSE_PICTO_KEY = "sequence.multipleChoice.answer.false.picto";
    /**
     * The answer indicator has default and selected states.
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_INDICATOR_DEFAULT_KEY = "sequence.multipleChoice.answer.indicator.default";
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_INDICATOR_SELECTED_KEY = "sequence.multipleChoice.answer.indicator.selected";
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_SEPARATOR_KEY = "sequence.multipleChoice.answer.separator";
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_TEXT_KEY = "sequence.multipleChoice.answer.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_ANSWER_TRUE_PICTO_KEY = "sequence.multipleChoice.answer.true.picto";
    /**
     * Correction detail keys sit under "correction.detail." with answer, question and status
     * groups.
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_ANSWER_BACKGROUND_KEY = "sequence.multipleChoice.correction.detail.answer.background";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_ANSWER_TEXT_KEY = "sequence.multipleChoice.correction.detail.answer.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_BACKGROUND_KEY = "sequence.multipleChoice.correction.detail.background";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_QUESTION_BACKGROUND_KEY = "sequence.multipleChoice.correction.detail.question.background";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_QUESTION_TEXT_KEY = "sequence.multipleChoice.correction.detail.question.text";
    /**
     * Detail status comes in right and wrong, each with picto and text, giving 2 × 2 = 4 keys.
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_STATUS_RIGHT_PICTO_KEY = "sequence.multipleChoice.correction.detail.status.right.picto";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_STATUS_RIGHT_TEXT_KEY = "sequence.multipleChoice.correction.detail.status.right.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_STATUS_WRONG_PICTO_KEY = "sequence.multipleChoice.correction.detail.status.wrong.picto";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_DETAIL_STATUS_WRONG_TEXT_KEY = "sequence.multipleChoice.correction.detail.status.wrong.text";
    /**
     * Correction item keys are content, error and title text under "correction.item.".
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_ITEM_CONTENT_TEXT_KEY = "sequence.multipleChoice.correction.item.content.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_ITEM_ERROR_TEXT_KEY = "sequence.multipleChoice.correction.item.error.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_ITEM_TITLE_TEXT_KEY = "sequence.multipleChoice.correction.item.title.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_CORRECTION_SEPARATOR_KEY = "sequence.multipleChoice.correction.separator";
    /**
     * Footer and question each have background and text keys.
     */
    public static final String SEQUENCE_MULTIPLE_CHOICE_FOOTER_BACKGROUND_KEY = "sequence.multipleChoice.footer.background";
    public static final String SEQUENCE_MULTIPLE_CHOICE_FOOTER_TEXT_KEY = "sequence.multipleChoice.footer.text";
    public static final String SEQUENCE_MULTIPLE_CHOICE_QUESTION_BACKGROUND_KEY = "sequence.multipleChoice.question.background";
    public static final String SEQUENCE_MULTIPLE_CHOICE_QUESTION_TEXT_KEY = "sequence.multipleChoice.question.text";

    /**
     * Fourteen "sequence.recommendationQuiz." keys.
     */
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_BACKGROUND_KEY = "sequence.recommendationQuiz.background";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_HEADER_BACKGROUND_KEY = "sequence.recommendationQuiz.header.background";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_HEADER_DESCRIPTION_TEXT_KEY = "sequence.recommendationQuiz.header.description.text";
    /**
     * Results primary and secondary text sit one level below "header.results.".
     */
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_HEADER_RESULTS_PRIMARY_TEXT_KEY = "sequence.recommendationQuiz.header.results.primary.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_HEADER_RESULTS_SECONDARY_TEXT_KEY = "sequence.recommendationQuiz.header.results.secondary.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_HEADER_TITLE_TEXT_KEY = "sequence.recommendationQuiz.header.title.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_RECOMMENDATION_TEXT_KEY = "sequence.recommendationQuiz.recommendation.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_DESCRIPTION_TEXT_KEY = "sequence.recommendationQuiz.theme.description.text";
    /**
     * Theme progress and track each have default and selected states, and the progress text is a
     * third progress entry.
     */
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_PROGRESS_DEFAULT_KEY = "sequence.recommendationQuiz.theme.progress.default";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_PROGRESS_SELECTED_KEY = "sequence.recommendationQuiz.theme.progress.selected";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_PROGRESS_TEXT_KEY = "sequence.recommendationQuiz.theme.progress.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_TITLE_KEY = "sequence.recommendationQuiz.theme.title.text";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_TRACK_DEFAULT_KEY = "sequence.recommendationQuiz.theme.track.default";
    public static final String SEQUENCE_RECOMMENDATION_QUIZ_THEME_TRACK_SELECTED_KEY = "sequence.recommendationQuiz.theme.track.selected";

    /**
     * Ten "sequence.skillAssessment." keys; the skill group has description, progress, title and
     * track.
     */
    public static final String SEQUENCE_SKILL_ASSESSMENT_BACKGROUND_KEY = "sequence.skillAssessment.background";
    public static final String SEQUENCE_SKILL_ASSESSMENT_HEADER_BACKGROUND_KEY = "sequence.skillAssessment.header.background";
    public static final String SEQUENCE_SKILL_ASSESSMENT_HEADER_DESCRIPTION_TEXT_KEY = "sequence.skillAssessment.header.description.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_HEADER_SCORE_TEXT_KEY = "sequence.skillAssessment.header.score.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_HEADER_TITLE_TEXT_KEY = "sequence.skillAssessment.header.title.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_RECOMMENDATION_TEXT_KEY = "sequence.skillAssessment.recommendation.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_SKILL_DESCRIPTION_TEXT_KEY = "sequence.skillAssessment.skill.description.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_SKILL_PROGRESS_KEY = "sequence.skillAssessment.skill.progress";
    public static final String SEQUENCE_SKILL_ASSESSMENT_SKILL_TITLE_KEY = "sequence.skillAssessment.skill.title.text";
    public static final String SEQUENCE_SKILL_ASSESSMENT_SKILL_TRACK_KEY = "sequence.skillAssessment.skill.track";

    /**
     * Ten "sequence.survey." keys; noAnswer, openText and slider are camelCase segments.
     */
    public static final String SEQUENCE_SURVEY_BACKGROUND_KEY = "sequence.survey.background";
    public static final String SEQUENCE_SURVEY_NO_ANSWER_BUTTON_KEY = "sequence.survey.noAnswer.button";
    public static final String SEQUENCE_SURVEY_NO_ANSWER_CHECKBOX_KEY = "sequence.survey.noAnswer.checkbox";
    public static final String SEQUENCE_SURVEY_OPEN_TEXT_BACKGROUND_KEY = "sequence.survey.openText.background";
    public static final String SEQUENCE_SURVEY_OPEN_TEXT_BORDER_KEY = "sequence.survey.openText.border";
    public static final String SEQUENCE_SURVEY_OPEN_TEXT_PLACEHOLDER_TEXT_KEY = "sequence.survey.openText.placeholder.text";
    /**
     * The open text radius is a sibling of its background and border, not nested under them.
     */
    public static final String SEQUENCE_SURVEY_OPEN_TEXT_RADIUS_KEY = "sequence.survey.openText.radius";
    public static final String SEQUENCE_SURVEY_OPEN_TEXT_TEXT_KEY = "sequence.survey.openText.text";
    public static final String SEQUENCE_SURVEY_SLIDER_BUTTON_KEY = "sequence.survey.slider.button";
    public static final String SEQUENCE_SURVEY_SLIDER_TRACK_KEY = "sequence.survey.slider.track";

    /**
     * Six "training.badges." keys; TRAINING_BADGES_BUTTON_KEY maps to "button.text".
     */
    public static final String TRAINING_BADGES_BACKGROUND_KEY = "training.badges.background";
    public static final String TRAINING_BADGES_BADGETITLE_TEXT_KEY = "training.badges.badgeTitle.text";
    public static final String TRAINING_BADGES_BUTTON_KEY = "training.badges.button.text";
    public static final String TRAINING_BADGES_HEADER_BACKGROUND_KEY = "training.badges.header.background";
    public static final String TRAINING_BADGES_PERCENT_TEXT_KEY = "training.badges.percent.text";
    public static final String TRAINING_BADGES_RANK_TEXT_KEY = "training.badges.rank.text";

    /**
     * Ten "training.content." keys.
     */
    public static final String TRAINING_CONTENT_BACKGROUND_KEY = "training.content.background";
    public static final String TRAINING_CONTENT_CELL_BACKGROUND_KEY = "training.content.cell.background";
    /**
     * TRAINING_CONTENT_COACHING_BACKGROUND_KEY maps to "coaching.title.background", with a "title"
     * segment its name leaves out.
     */
    public static final String TRAINING_CONTENT_COACHING_BACKGROUND_KEY = "training.content.coaching.title.background";
    public static final String TRAINING_CONTENT_COACHING_TITLE_TEXT_KEY = "training.content.coaching.title.text";
    /**
     * Live, completed, default and timeline keys all sit under "training.content.pictos.".
     */
    public static final String TRAINING_CONTENT_LIVE_KEY = "training.content.pictos.live";
    public static final String TRAINING_CONTENT_PICTO_COMPLETED_KEY = "training.content.pictos.completed";
    public static final String TRAINING_CONTENT_PICTO_DEFAULT_KEY = "training.content.pictos.default";
    public static final String TRAINING_CONTENT_TIMELINE_KEY = "training.content.pictos.timeline";
    /**
     * The trophy keys end in the camelCase segments "defaultColor" and "successColor".
     */
    public static final String TRAINING_CONTENT_TROPHY_DEFAULT_KEY = "training.content.trophy.defaultColor";
    public static final String TRAINING_CONTENT_TROPHY_SUCCESS_KEY = "training.content.trophy.successColor";

    /**
     * A single "training.description." key for the text.
     */
    public static final String TRAINING_DESCRIPTION_TEXT_KEY = "training.description.text";

    /**
     * Forty-three keys, all under "trainingDetail.", run from here to the tabs separator.
     */
    public static final String TRAINING_DETAIL_BACKGROUND_KEY = "trainingDetail.background";
    public static final String TRAINING_DETAIL_DESCRIPTION_MORE_TEXT_KEY = "trainingDetail.description.more.text";
    public static final String TRAINING_DETAIL_DESCRIPTION_TEXT_KEY = "trainingDetail.description.text";
    public static final String TRAINING_DETAIL_DISABLED_COLOR_KEY = "trainingDetail.disabled.color";
    /**
     * Download keys include a progress ring with background and progress entries, five segments
     * deep.
     */
    public static final String TRAINING_DETAIL_DOWNLOAD_BACKGROUND_KEY = "trainingDetail.download.background";
    public static final String TRAINING_DETAIL_DOWNLOAD_CANCEL_BUTTON_KEY = "trainingDetail.download.cancel.button";
    public static final String TRAINING_DETAIL_DOWNLOAD_PICTO_KEY = "trainingDetail.download.picto";
    public static final String TRAINING_DETAIL_DOWNLOAD_PROGRESS_PERCENT_TEXT_KEY = "trainingDetail.download.progress.percent.text";
    public static final String TRAINING_DETAIL_DOWNLOAD_PROGRESS_RING_BACKGROUND_KEY = "trainingDetail.download.progress.ring.background";
    public static final String TRAINING_DETAIL_DOWNLOAD_PROGRESS_RING_PROGRESS_KEY = "trainingDetail.download.progress.ring.progress";
    public static final String TRAINING_DETAIL_DOWNLOAD_PROGRESS_TEXT_KEY = "trainingDetail.download.progress.text";
    public static final String TRAINING_DETAIL_DOWNLOAD_STATUS_BUTTON_KEY = "trainingDetail.download.status.button";
    /**
     * Header actions come in default and disabled states, each with picto and text, giving 2 × 2 =
     * 4 keys.
     */
    public static final String TRAINING_DETAIL_HEADER_ACTIONS_DEFAULT_PICTO_KEY = "trainingDetail.header.actions.default.picto";
    public static final String TRAINING_DETAIL_HEADER_ACTIONS_DEFAULT_TEXT_KEY = "trainingDetail.header.actions.default.text";
    public static final String TRAINING_DETAIL_HEADER_ACTIONS_DISABLED_PICTO_KEY = "trainingDetail.header.actions.disabled.picto";
    public static final String TRAINING_DETAIL_HEADER_ACTIONS_DISABLED_TEXT_KEY = "trainingDetail.header.actions.disabled.text";
    /**
     * Information picto, subtitle and title share "trainingDetail.information.".
     */
    public static final String TRAINING_DETAIL_INFORMATION_PICTO_KEY = "trainingDetail.information.picto";
    public static final String TRAINING_DETAIL_INFORMATION_SUBTITLE_TEXT_KEY = "trainingDetail.information.subtitle.text";
    public static final String TRAINING_DETAIL_INFORMATION_TITLE_TEXT_KEY = "trainingDetail.information.title.text";
    /**
     * Path keys begin here; the live session group uses the camelCase segment "liveSession".
     */
    public static final String TRAINING_DETAIL_PATH_COACHING_TEXT_KEY = "trainingDetail.path.coaching.text";
    public static final String TRAINING_DETAIL_PATH_LINE_KEY = "trainingDetail.path.line";
    public static final String TRAINING_DETAIL_PATH_LIVE_SESSION_BACKGROUND_KEY = "trainingDetail.path.liveSession.background";
    public static final String TRAINING_DETAIL_PATH_LIVE_SESSION_SUBTITLE_TEXT_KEY = "trainingDetail.path.liveSession.subtitle.text";
    public static final String TRAINING_DETAIL_PATH_LIVE_SESSION_TITLE_TEXT_KEY = "trainingDetail.path.liveSession.title.text";
    /**
     * Path points have three states: default, disabled and selected.
     */
    public static final String TRAINING_DETAIL_PATH_POINTS_DEFAULT_KEY = "trainingDetail.path.points.default";
    public static final String TRAINING_DETAIL_PATH_POINTS_DISABLED_KEY = "trainingDetail.path.points.disabled";
    public static final String TRAINING_DETAIL_PATH_POINTS_SELECTED_KEY = "trainingDetail.path.points.selected";
    public static final String TRAINING_DETAIL_PATH_SEPARATOR_KEY = "trainingDetail.path.separator";
    /**
     * Default sequence keys go as deep as seven segments, e.g. trainingDetail, path, sequence,
     * default, picto, default; disabled sequences have a single picto key with no state segment.
     */
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DEFAULT_PICTO_DEFAULT_KEY = "trainingDetail.path.sequence.default.picto.default";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DEFAULT_PICTO_SELECTED_KEY = "trainingDetail.path.sequence.default.picto.selected";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DEFAULT_TITLE_TEXT_KEY = "trainingDetail.path.sequence.default.title.text";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DEFAULT_TYPE_TEXT_KEY = "trainingDetail.path.sequence.default.type.text";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DISABLED_PICTO_KEY = "trainingDetail.path.sequence.disabled.picto";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DISABLED_TITLE_TEXT_KEY = "trainingDetail.path.sequence.disabled.title.text";
    public static final String TRAINING_DETAIL_PATH_SEQUENCE_DISABLED_TYPE_TEXT_KEY = "trainingDetail.path.sequence.disabled.type.text";
    /**
     * Publisher caption and name text share "trainingDetail.publisher.".
     */
    public static final String TRAINING_DETAIL_PUBLISHER_CAPTION_TEXT_KEY = "trainingDetail.publisher.caption.text";
    public static final String TRAINING_DETAIL_PUBLISHER_NAME_TEXT_KEY = "trainingDetail.publisher.name.text";
    /**
     * Six tab keys; the progress bar pair runs six segments under "tabs.progress.bar.".
     */
    public static final String TRAINING_DETAIL_TABS_BACKGROUND_KEY = "trainingDetail.tabs.background";
    public static final String TRAINING_DETAIL_TABS_PICTO_KEY = "trainingDetail.tabs.picto";
    /**
     * TRAINING_DETAIL_TABS_PROGGRESS_TEXT_KEY maps to "tabs.progress.text".
     */
    public static final String TRAINING_DETAIL_TABS_PROGGRESS_TEXT_KEY = "trainingDetail.tabs.progress.text";
    public static final String TRAINING_DETAIL_TABS_PROGRESS_BAR_BACKGROUND_KEY = "trainingDetail.tabs.progress.bar.background";
    public static final String TRAINING_DETAIL_TABS_PROGRESS_BAR_PROGRESS_KEY = "trainingDetail.tabs.progress.bar.progress";
    public static final String TRAINING_DETAIL_TABS_SEPARATOR_KEY = "trainingDetail.tabs.separator";

    /**
     * Nineteen keys under "sequence.trainingGame."; the TRAINING_GAME_* names leave out the
     * "sequence" segment.
     */
    public static final String TRAINING_GAME_ANSWER_DEFAULT_BACKGROUND_KEY = "sequence.trainingGame.answer.default.background";
    /**
     * Answers come in default, deselected, selected and validate states, each with background and
     * text, plus a radius.
     */
    public static final String TRAINING_GAME_ANSWER_DEFAULT_TEXT_KEY = "sequence.trainingGame.answer.default.text";
    public static final String TRAINING_GAME_ANSWER_DESELECTED_BACKGROUND_KEY = "sequence.trainingGame.answer.deselected.background";
    public static final String TRAINING_GAME_ANSWER_DESELECTED_TEXT_KEY = "sequence.trainingGame.answer.deselected.text";
    public static final String TRAINING_GAME_ANSWER_RADIUS_KEY = "sequence.trainingGame.answer.radius";
    public static final String TRAINING_GAME_ANSWER_SELECTED_BACKGROUND_KEY = "sequence.trainingGame.answer.selected.background";
    public static final String TRAINING_GAME_ANSWER_SELECTED_TEXT_KEY = "sequence.trainingGame.answer.selected.text";
    public static final String TRAINING_GAME_ANSWER_VALIDATE_BACKGROUND_KEY = "sequence.trainingGame.answer.validate.background";
    public static final String TRAINING_GAME_ANSWER_VALIDATE_TEXT_KEY = "sequence.trainingGame.answer.validate.text";
    /**
     * Button arrow and button text share "trainingGame.button.".
     */
    public static final String TRAINING_GAME_BUTTON_ARROW_KEY = "sequence.trainingGame.button.arrow";
    public static final String TRAINING_GAME_BUTTON_TEXT_KEY = "sequence.trainingGame.button.text";
    /**
     * End keys are a button plus caption, result and title text.
     */
    public static final String TRAINING_GAME_END_BUTTON_KEY = "sequence.trainingGame.end.button";
    public static final String TRAINING_GAME_END_CAPTION_TEXT_KEY = "sequence.trainingGame.end.caption.text";
    public static final String TRAINING_GAME_END_RESULT_TEXT_KEY = "sequence.trainingGame.end.result.text";
    public static final String TRAINING_GAME_END_TITLE_TEXT_KEY = "sequence.trainingGame.end.title.text";
    /**
     * Question background and text, then result caption and status text.
     */
    public static final String TRAINING_GAME_QUESTION_BACKGROUND_KEY = "sequence.trainingGame.question.background";
    public static final String TRAINING_GAME_QUESTION_TEXT_KEY = "sequence.trainingGame.question.text";
    public static final String TRAINING_GAME_RESULT_CAPTION_TEXT_KEY = "sequence.trainingGame.result.caption.text";
    public static final String TRAINING_GAME_RESULT_STATUS_TEXT_KEY = "sequence.trainingGame.result.status.text";

    /**
     * Two "training.image." keys, background and picto.
     */
    public static final String TRAINING_IMAGE_BACKGROUND_KEY = "training.image.background";
    public static final String TRAINING_IMAGE_PICTO_KEY = "training.image.picto";

    /**
     * Three "training.menu." keys.
     */
    public static final String TRAINING_MENU_BACKGROUND_KEY = "training.menu.background";
    /**
     * This constant has no _KEY suffix, unlike its neighbours, but holds a key path like them.
     */
    public static final String TRAINING_MENU_SELECTOR = "training.menu.selector";
    public static final String TRAINING_MENU_TEXT_KEY = "training.menu.text";

    /**
     * Ten "training.popup." keys; TRAINING_POPUP_BOTTOM_BUTTON_KEY maps to
     * "training.popup.button".
     */
    public static final String TRAINING_POPUP_BACKGROUND_KEY = "training.popup.background";
    public static final String TRAINING_POPUP_BANNER_BACKGROUND_KEY = "training.popup.banner.background";
    public static final String TRAINING_POPUP_BOTTOM_BUTTON_KEY = "training.popup.button";
    public static final String TRAINING_POPUP_DESCRIPTION_TEXT_KEY = "training.popup.description.text";
    /**
     * "lightDescription" and "light" are separate camelCase segments, each ending in ".text".
     */
    public static final String TRAINING_POPUP_LIGHT_DESCRIPTION_TEXT_KEY = "training.popup.lightDescription.text";
    public static final String TRAINING_POPUP_LIGHT_TEXT_KEY = "training.popup.light.text";
    public static final String TRAINING_POPUP_OPTION_TEXT_KEY = "training.popup.option.text";
    /**
     * The progress ring pair uses the camelCase "progressRing" segment.
     */
    public static final String TRAINING_POPUP_PROGRESS_RING_PROGRESS_KEY = "training.popup.progressRing.progress";
    public static final String TRAINING_POPUP_PROGRESS_RING_TRACK_KEY = "training.popup.progressRing.track";
    public static final String TRAINING_POPUP_TITLE_TEXT_KEY = "training.popup.title.text";

    /**
     * Eight "training.ranking." keys split into list and podium groups.
     */
    public static final String TRAINING_RANKING_LIST_BACKGROUND_KEY = "training.ranking.list.background";
    public static final String TRAINING_RANKING_LIST_CELL_BACKGROUND_KEY = "training.ranking.list.cell.background";
    public static final String TRAINING_RANKING_LIST_POSITION_TEXT_KEY = "training.ranking.list.position.text";
    public static final String TRAINING_RANKING_LIST_TEXT_KEY = "training.ranking.list.text";
    /**
     * Podium keys mirror the list keys: background, position text and text.
     */
    public static final String TRAINING_RANKING_PODIUM_BACKGROUND_KEY = "training.ranking.podium.background";
    public static final String TRAINING_RANKING_PODIUM_POSITION_TEXT_KEY = "training.ranking.podium.position.text";
    public static final String TRAINING_RANKING_PODIUM_TEXT_KEY = "training.ranking.podium.text";
    /**
     * "training.ranking.user" has no further segment.
     */
    public static final String TRAINING_RANKING_USER_KEY = "training.ranking.user";

    /**
     * Seven "training.settings." keys; the switch key has no state variants.
     */
    public static final String TRAINING_SETTINGS_BACKGROUND_KEY = "training.settings.background";
    public static final String TRAINING_SETTINGS_BUTTON_TEXT_KEY = "training.settings.button.text";
    public static final String TRAINING_SETTINGS_PICTO_KEY = "training.settings.picto";
    public static final String TRAINING_SETTINGS_SEPARATOR_KEY = "training.settings.separator";
    public static final String TRAINING_SETTINGS_SUBTITLE_TEXT_KEY = "training.settings.subtitle.text";
    public static final String TRAINING_SETTINGS_SWITCH_KEY = "training.settings.switch";
    public static final String TRAINING_SETTINGS_TITLE_TEXT_KEY = "training.settings.title.text";

    /**
     * Two "training.statistics." keys, background and header background.
     */
    public static final String TRAINING_STATISTICS_BACKGROUND_KEY = "training.statistics.background";
    public static final String TRAINING_STATISTICS_HEADER_BACKGROUND_KEY = "training.statistics.header.background";

    /**
     * The last key, "training.title.text", sits directly under "training.".
     */
    public static final String TRAINING_TITLE_TEXT_KEY = "training.title.text";
}
