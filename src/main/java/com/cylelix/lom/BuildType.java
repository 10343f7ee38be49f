package com.cylelix.lom;

/**
 * The kind of build running:
 * POPULATE generates the prepopulated database and stops (no analytics, no UI flow),
 * ADHOC is a demo build with an expiration date (AppConfig.dlcDate),
 * PRODUCTION is the store build.
 * The build type comes from the system property {@code lom.buildType} (populate, adhoc, production),
 * PRODUCTION by default.
 */
public enum BuildType {
    POPULATE,
    ADHOC,
    PRODUCTION;

    private static final String BUILD_TYPE_PROPERTY = "lom.buildType";

    private static BuildType currentBuildType;

    /**
     * The type is read once and cached, so a later change of the property has no effect on the
     * running build.
     */
    public static BuildType currentBuildType() {
        if (currentBuildType == null) {
            currentBuildType = fromString(System.getProperty(BUILD_TYPE_PROPERTY));
        }
        return currentBuildType;
    }

    private static BuildType fromString(String value) {
        if (value != null) {
            for (BuildType buildType : values()) {
                // Case and surrounding spaces are ignored, so " Adhoc " selects ADHOC.
                if (buildType.name().equalsIgnoreCase(value.trim())) {
                    return buildType;
                }
            }
        }
        // A missing, empty or unknown value falls back to PRODUCTION.
        return PRODUCTION;
    }
}
