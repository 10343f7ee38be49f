package com.cylelix.lom.utils

/**
 * Names of the back stack entries the navigation can go back to (NavigationUtils.goBack(code)).
 */
object BackstackCode {
    /**
     * Keep the values distinct: going back looks an entry up by this name.
     */
    const val APPS = "APPS"
    const val CATALOG = "CATALOG"
    const val COMMUNICATION_LIST = "COMMUNICATION_LIST"
    const val PROFILE = "PROFILE"
    const val PUBLISHER = "PUBLISHER"
    const val PUBLISHER_CONTACT = "PUBLISHER_CONTACT"
    const val SEARCH = "SEARCH"
    const val SEQUENCE_QUIZ = "SEQUENCE_QUIZ"
    const val SEQUENCE_TAG_CLOUD = "SEQUENCE_TAG_CLOUD"
    const val TRAINING_DETAIL = "TRAINING_DETAIL"
    const val WALL = "WALL"
}
