/*
 * Turns a login method string such as "saml" into its enum entry through a map keyed by value,
 * passing NONE to CollectionUtils.getOrDefault as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class LoginMethod(
        val value: String
) {
    NONE("none"),
    LOGIN("login"),
    SCORM("scorm"),
    WEB("web"),
    SAML("saml"),
    WECHAT("wechat"),
    REMOTE("remote");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): LoginMethod {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, NONE)
        }

        private var stringTypeMap = LoginMethod.values().associateBy { it.value }
    }

}
