package com.cylelix.lom.data.login

import com.cylelix.lom.data.types.LoginMethod
import com.cylelix.lom.utils.configuration.AppConfig

/**
 * A login method offered by the configuration (AppConfig.loginMethods): its type and its data (for
 * REMOTE, the name of the server's authentication method).
 */
class LoginMethodObject(val type: LoginMethod, val data: String?) {

    override fun toString(): String = "LoginMethodObject(type=$type, data=$data)"

    /**
     * Both read the configuration at every call, nothing is cached; when it offers several methods
     * of one type, the first one in its list wins.
     */
    companion object {

        /** @return true when the configuration offers the login method */
        fun containSpecificLoginMethodIntoList(loginMethod: LoginMethod): Boolean =
            getLoginMethodObjectFromList(loginMethod) != null

        /** @return the login method of that type that the configuration offers, null when it offers none */
        fun getLoginMethodObjectFromList(loginMethod: LoginMethod): LoginMethodObject? =
            AppConfig.sharedInstance().loginMethods().firstOrNull { it.type == loginMethod }
    }
}
