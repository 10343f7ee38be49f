/*
 * Supplies the install dialog's pager with two pages: a settings page at index 0 and a download
 * page at index 1. Both pages get the same training and options, and only the download page gets
 * the dialog type.
 */
package com.cylelix.lom.dialogs.install

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.dialogs.install.pages.InstallDownloadPageFragment
import com.cylelix.lom.dialogs.install.pages.InstallSettingsPageFragment

class InstallDialogAdapter(fm: FragmentManager, private val training: Training, private val options: Bundle? = null, private val dialogType: InstallDialogType) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return InstallSettingsPageFragment.newInstance(training, options)
        }
        // Every position other than 0 falls through to here.
        return InstallDownloadPageFragment.newInstance(training, options, dialogType)
    }

    override fun getCount(): Int {
        return 2
    }
}
