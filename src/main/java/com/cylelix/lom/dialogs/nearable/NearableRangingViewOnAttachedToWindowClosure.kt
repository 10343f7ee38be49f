/*
 * Requirements callback whose onRequirementsMissing has an empty body, so missing requirements it
 * is told about trigger no action here.
 */
package com.cylelix.lom.dialogs.nearable

import com.estimote.sdk.SystemRequirementsChecker

import java.util.EnumSet

internal object NearableRangingViewOnAttachedToWindowClosure : SystemRequirementsChecker.Callback {
    override fun onRequirementsMissing(requirements: EnumSet<SystemRequirementsChecker.Requirement>) {
    }
}
