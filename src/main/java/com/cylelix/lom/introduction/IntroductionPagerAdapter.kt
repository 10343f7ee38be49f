/*
 * Serves one IntroductionPageFragment for each entry of the "cards" list in the configuration map,
 * and reports zero pages when that list is absent.
 */
package com.cylelix.lom.introduction

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class IntroductionPagerAdapter internal constructor(configurationData: Map<String, Any>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val cardsData: List<Map<String, Any>>? = configurationData[CARDS_KEY] as List<Map<String, Any>>?

    override fun getItem(position: Int): Fragment {
        // Each card must be a HashMap, because newInstance requires one.
        return IntroductionPageFragment.newInstance(cardsData!![position] as HashMap<String, Any>)
    }

    override fun getCount(): Int {
        return cardsData?.size ?: 0
    }

    companion object {
        private const val CARDS_KEY = "cards"
    }
}
