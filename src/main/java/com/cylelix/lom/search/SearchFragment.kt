/*
 * Runs a search screen: once the typed text is longer than two characters, it queries local Realm
 * trainings and toolboxes and then a remote search service, and hands the three result sets to
 * SearchAdapter. Text changes are debounced, the Realm queries run on the main thread and set
 * searchQuery, realmTrainings and realmToolboxes, and the network call runs on the io scheduler
 * and parses its JSON into articlesData. The subscriber then pushes all of this to the adapter and
 * updates the placeholder title. onMoreClick reads the same fields to open SearchResultsFragment,
 * and it only receives events between onResume and onPause.
 */
package com.cylelix.lom.search

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.jakewharton.rxbinding4.widget.textChanges
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.SequenceToolbox
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmSequence
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.SearchType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.home.ActionBarController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.search.data.SearchData
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.wsTom.services.api.Search
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.RealmResults

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class SearchFragment : AbstractFragment() {

    /**
     * Remote results parsed from the search response; reset to null whenever a new query starts
     * and when the request fails.
     */
    private var articlesData: SearchData? = null
    /**
     * Assigned for the first time in the pipeline's main-thread doOnNext; both lateinit fields are
     * read later by the subscriber and by onMoreClick.
     */
    private lateinit var realmToolboxes: RealmResults<RealmSequence>
    private lateinit var realmTrainings: RealmResults<RealmTraining>
    private val adapter = SearchAdapter()
    /**
     * Last query that passed the length filter; while it stays empty, updateVisibility shows the
     * default placeholder title instead of the no-results caption.
     */
    private var searchQuery = ""

    private val gson = Gson()

    companion object {
        private const val ARG_QUERY = "arg_query"

        // A null query is still stored in a non-null Bundle, so prepopulateSearchIfNeeded runs and
        // sets the text to null.
        @JvmOverloads
        fun newInstance(query: String? = null): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_QUERY, query)
                }
            }
        }
    }

    /* ****************************************** LifeCycle ******************************************* */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureGrid()
        configureSearch()
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the unregister in onPause, so SearchMoreClickEvent is only
        // handled while this fragment is resumed.
        EventBus.getDefault().register(this)

        prepopulateSearchIfNeeded()
    }

    override fun onPause() {
        UIUtils.hideSoftKeyboard(search)
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /* ****************************************** Utils ******************************************* */
    override fun configureStyle() {
        val backgroundColor = styleManager.colorForKey("search.background")
        view?.setBackgroundColor(backgroundColor)

        search.style("search.header.query.text")
        // Deferred until layout because the pill radius needs the measured height, for example a
        // 48px field gives a radius of 24; the view check covers a fragment whose view is gone
        // when the runnable fires.
        UIUtils.postOnGlobalLayout(search, Runnable {
            if (view == null) return@Runnable
            // Border
            val backgroundOpaqueDrawable =  DrawableUtils.getGradientDrawable(
                styleManager.colorForKey("search.header.background1"),
                styleManager.colorForKey("search.header.background2"),
                GradientDrawable.Orientation.LEFT_RIGHT)

            // Background
            val backgroundRoundWhiteDrawable =  DrawableUtils.getRoundedRectangleDrawable(search!!.measuredHeight / 2,
                styleManager.colorForKey("search.header.query.background"))

            val insertHorizontal = resources.getDimensionPixelSize(R.dimen.search_header_horizontal_padding)
            val insertVertical = resources.getDimensionPixelSize(R.dimen.search_header_vertical_padding)
            // Insetting the rounded fill by the padding leaves a band of the gradient visible
            // around it, which acts as the border.
            val insetDrawable = InsetDrawable(backgroundRoundWhiteDrawable, insertHorizontal, insertVertical,
                insertHorizontal, insertVertical)

            // Layers draw in array order, so the gradient sits underneath and the inset fill on
            // top.
            val backgroundLayeredDrawable = LayerDrawable(arrayOf(backgroundOpaqueDrawable, insetDrawable))

            searchLayout.background = backgroundLayeredDrawable
            // Cleared so the field's own background does not hide the layered background drawn on
            // searchLayout.
            search.background = null

            searchImageView.setImageResource(R.drawable.ic_tabs_search)

            DrawableUtils.tintImageDrawable(searchImageView, styleManager.colorForKey("search.header.query.picto"))
        })
        search.setHintTextColor(styleManager.colorForKey("search.header.query.placeholder.text.color"))

        noData.configure("ui/placeholders/search.png",
            title = localized("SearchViewController.default.placeholder"),
            assetsManager = AssetsManager.sharedInstance())
    }

    private fun configureGrid() {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        // The placeholder layout is shown instead of the list when the adapter has no items.
        recyclerView.setEmptyView(noDataLayout)
        recyclerView.adapter = adapter
    }

    private fun configureSearch() {
        search.hint = (localized("globals.menu.search"))
        // All three callbacks do the same work: they give the adapter whatever the fields hold at
        // that moment and refresh the placeholder title.
        manageObservable(getSearchObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleDisposableObserver<JSONObject>() {
                                override fun onNext(responseData: JSONObject) {
                                    adapter.setData(realmTrainings, realmToolboxes, articlesData, false, searchQuery)
                                    updateVisibility()
                                }

                                override fun onComplete() {
                                    adapter.setData(realmTrainings, realmToolboxes, articlesData, false, searchQuery)
                                    updateVisibility()
                                }

                                override fun onError(e: Throwable) {
                                    adapter.setData(realmTrainings, realmToolboxes, articlesData, false, searchQuery)
                                    updateVisibility()
                                }
                            }))

        search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The search key only hides the keyboard; searching itself is driven entirely by
                // text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtils.hideSoftKeyboard(search)
                    return true
                }
                return false
            }
        })
    }

    private fun prepopulateSearchIfNeeded() {
        // Arguments are set to null after the first use, so a later onResume does not apply the
        // query again.
        if (arguments == null) {
            return
        }

        // The text is set through the field itself, so it enters textChanges and goes through the
        // same filter and debounce as typed text.
        search.postDelayed({
            search.setText(requireArguments().getString(ARG_QUERY))

            arguments = null
        }, 100L)
    }

    /**
     * Pipeline from text to results. The length filter passes "yog" but drops "yo", so deleting
     * text never clears the last results. The debounce only lets the final text through after
     * 300ms without changes.
     */
    private fun getSearchObservable(): Observable<JSONObject> =
        search.textChanges().skipInitialValue()
            .filter { it.length > 2 }
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // These steps run on the main thread because the observeOn just above switches to
                // it before the Realm queries are made.
                articlesData = null
                updateTrainings(it.toString())
                updateToolboxes(it.toString())
            }.observeOn(Schedulers.io())
            .flatMap { Search.search(searchQuery) }
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .doOnNext { articlesData = gson.fromJson(it.toString(), SearchData::class.java)}
            .onErrorResumeNext(Function { articlesData = null
                adapter.setData(realmTrainings, realmToolboxes, null, false, searchQuery)
                updateVisibility()
                getSearchObservable() })

    private fun updateTrainings(query: String) {
        searchQuery = query
        articlesData = null
        // Clears articlesData as well, so old remote results never appear next to new local ones.
        realmTrainings = Training.fullTextSearch(query, RealmManager.getDefaultRealm())
    }

    private fun updateToolboxes(query: String) {
        searchQuery = query
        // When searching in toolboxes is turned off by configuration, fullTextSearch is called
        // with a null query instead of the typed text.
        realmToolboxes = if (ConfigurationManager.get().searchInToolbox) {
            SequenceToolbox.fullTextSearch(query, RealmManager.getDefaultRealm())
        } else {
            SequenceToolbox.fullTextSearch(null, RealmManager.getDefaultRealm())
        }
    }

    private fun updateVisibility() {
        // The synthetic view reference is null when the fragment has no view, for example if a
        // callback arrives after the view has been destroyed.
        if (noData == null) {
            return
        }

        noData.setTitle(localized(if (TextUtils.isEmpty(searchQuery)) "SearchViewController.default.placeholder" else "SearchViewController.noResults.caption"))
    }

    /* ****************************************** Events & Mediation ****************************************** */
    @Subscribe fun onMoreClick(event: SearchMoreClickEvent) {
        // The results screen gets the current query and the result sets already held here, so it
        // runs no new search.
        NavigationUtils.showFragment(SearchResultsFragment.newInstance().apply {
            configure(event.type, searchQuery, realmTrainings, realmToolboxes, articlesData)
        })
    }

    /* ****************************************** Template ****************************************** */
    override fun getLayoutResource() = R.layout.fragment_search
    /**
     * The home button is shown only when the custom home page is enabled; otherwise the left
     * button is hidden.
     */
    override fun leftButtonMode() = if (ConfigurationManager.get().customHomePageEnabled) ActionBarController.LeftButtonMode.HOME else ActionBarController.LeftButtonMode.HIDDEN
    override fun tabItem() = BottomNavigationItemDescription.SEARCH
    override fun analyticsScreenViewName() = "Search"
    override fun showTabs() = true

    /* ****************************************** Inner classes *************************************** */
    class SearchMoreClickEvent constructor(val type: SearchType)
}
