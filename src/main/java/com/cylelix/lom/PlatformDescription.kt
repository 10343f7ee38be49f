package com.cylelix.lom

/**
 * Constants for the TOM platform release and web service API paths.
 */
object PlatformDescription {
    const val TOM_RELEASE_NAME = "21.3.2.3"

    const val TOM_PLATFORM_VERSION = 13

    // WebServices OAuth2 TOM API version
    const val TOM_WEBSERVICES_VERSION_OAUTH2 = "_/api"

    // WebServices TOM API version
    const val TOM_WEBSERVICES_VERSION = "api/v3"
}
