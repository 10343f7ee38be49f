/*
 * Checks whether any installed activity resolves an intent before launching it from an activity or
 * a fragment. When nothing matches, the helpers return false instead of starting the activity.
 */
package com.cylelix.lom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.fragment.app.Fragment

import kotlin.jvm.JvmStatic

object IntentChecker {

    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which
        // are the ones an implicit start would resolve to.
        val list = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.isNotEmpty()
    }

    @JvmStatic
    @JvmOverloads
    fun startIntentIfAvailable(
        activity: Activity,
        intent: Intent,
        requestCode: Int = -1
    ): Boolean {
        // With the default requestCode of -1, the start behaves like a plain startActivity and no
        // result is delivered.
        return if (isIntentAvailable(activity, intent)) {
            activity.startActivityForResult(intent, requestCode)
            true
        } else {
            false
        }
    }

    @JvmStatic
    @JvmOverloads
    fun startIntentIfAvailable(
        fragment: Fragment,
        intent: Intent,
        requestCode: Int = -1
    ): Boolean {
        // requireActivity() throws if the fragment is not attached to an activity.
        val context = fragment.requireActivity()
        return if (isIntentAvailable(context, intent)) {
            // Starting from the fragment routes any result to the fragment rather than to its
            // activity.
            fragment.startActivityForResult(intent, requestCode)
            true
        } else {
            false
        }
    }
}
