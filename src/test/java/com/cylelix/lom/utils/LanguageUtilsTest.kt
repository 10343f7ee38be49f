/*
 * Checks LanguageUtils on a shared TextView: Arabic text is wrapped with added characters and
 * aligned right with the gravity given, while French is set and returned unchanged by setText and
 * getBidiText.
 */
package com.cylelix.lom.utils

import android.view.Gravity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageUtilsTest {

    private val textView = TextView(RuntimeEnvironment.getApplication())

    @Test
    fun arabicTextIsWrappedAndAlignedRight() {
        LanguageUtils.setText(textView, "مرحبا", "ar", Gravity.TOP)

        assertEquals(Gravity.TOP or Gravity.RIGHT, textView.gravity)
        assertTrue(textView.text.toString().contains("مرحبا"))
        // Being unequal while still containing the word shows that characters were added around
        // it.
        assertTrue(textView.text.toString() != "مرحبا")
    }

    @Test
    fun otherLanguagesKeepTheTextAsItIs() {
        LanguageUtils.setText(textView, "Bonjour", "fr", Gravity.TOP)

        assertEquals("Bonjour", textView.text.toString())
        assertEquals("Bonjour", LanguageUtils.getBidiText("Bonjour", "fr"))
    }
}
