/*
 * Hosts one introduction page in the pager. newInstance packs the page's data map into the
 * arguments, and onCreateView reads it back and builds the page view class registered for its
 * "type". onViewCreated then hands the same data to that view's configure.
 */
package com.cylelix.lom.introduction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.data.AssetsManager
import java.lang.reflect.InvocationTargetException

class IntroductionPageFragment : AbstractFragment() {

    private lateinit var configurationData: Map<String, Any>

    private var view: IntroductionPageView? = null

    // region AbstractFragment
    @LayoutRes
    override fun getLayoutResource(): Int {
        // No layout resource is supplied; onCreateView builds the view itself.
        return 0
    }

    override fun configureStyle() {

    }
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = this.arguments
        if (arguments != null) {
            // The arguments must come from newInstance, which stores the map under ARG_DATA.
            this.configurationData = arguments.getSerializable(ARG_DATA) as Map<String, Any>
        }

        val type = ValuesUtils.stringFromObject(this.configurationData[CARD_TYPE_KEY])
        // The type must be a key of cardTypes and container must be non-null. The one-argument
        // Context constructor exists because of @JvmOverloads.
        try {
            // The page view class is chosen by the card type and built reflectively
            view = cardTypes[type]!!.getDeclaredConstructor(Context::class.java).newInstance(container!!.context) as IntroductionPageView
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // If a reflective call failed, the exception is printed and null is returned, which leaves
        // the fragment without a view.
        return view as View?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this.view != null) {
            this.view!!.configure(this.configurationData, AssetsManager.sharedInstance())
        }
    }

    /**
     * Contract the page views implement, so this fragment can configure them without knowing their
     * concrete class.
     */
    interface IntroductionPageView {
        fun configure(configurationData: Map<String, Any>, assetsManager: AssetsManager)
    }

    companion object {
        private const val CARD_TYPE_KEY = "type"

        private const val ARG_DATA = "args_data"

        /**
         * Maps each card type string, "centeredTitle" or "final", to its page view class.
         */
        private val cardTypes = HashMap<String, Class<*>>()

        init {
            cardTypes["centeredTitle"] = IntroductionPageCenteredTitleView::class.java
            cardTypes["final"] = IntroductionPageFinalView::class.java
        }

        /**
         * A HashMap is taken because Bundle.putSerializable needs a Serializable value.
         */
        fun newInstance(configurationData: HashMap<String, Any>): IntroductionPageFragment {
            val fragment = IntroductionPageFragment()
            val args = Bundle()

            args.putSerializable(ARG_DATA, configurationData)

            fragment.arguments = args
            return fragment
        }
    }
}
