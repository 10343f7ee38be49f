/*
 * Shows one category of search results in a recycler list, or a placeholder when there are no
 * items. configure must be called before the view is created, because onViewCreated reads the
 * lateinit searchType and the Realm results it sets. Articles start from pages already held in
 * searchData. When the adapter asks for more, the next page is fetched through Search.search and
 * appended to the shared data list. Trainings and toolboxes are shown in full with paging turned
 * off. currentPage and totalPages decide whether another page is requested, and currentSize tells
 * the adapter which range was inserted.
 */
package com.cylelix.lom.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.realm.RealmSequence
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.types.SearchType
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.search.data.SearchData
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.wsTom.services.api.Search
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_search_results.view.*
import org.json.JSONObject

class SearchResultsFragment : AbstractFragment(), InfiniteAdapter.OnLoadMoreListener {

    private lateinit var searchType: SearchType
    val adapter = SearchResultsAdapter()
    /**
     * Holds the items handed to the adapter; it lives as long as the fragment and grows with each
     * loaded page.
     */
    private var data: MutableList<Any> = ArrayList()
    private var currentPage = -1
    private var totalPages = -1
    private var totalItems = -1
    /**
     * Number of items the adapter already knows about; after a page arrives, data.size minus this
     * gives the count of inserted items.
     */
    var currentSize = -1
    private var query = ""
    private var searchData: SearchData? = null
    private lateinit var trainings: RealmResults<RealmTraining>
    private lateinit var toolboxes: RealmResults<RealmSequence>
    private val gson = Gson()

    override fun getLayoutResource(): Int
        = R.layout.fragment_search_results

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Page 0 of 1 keeps currentPage < totalPages true, so loading more stays possible until a
        // response replaces these values.
        currentPage = 0
        totalPages = 1
    }

    override fun configureStyle() {
        val styleManager = StyleManager.sharedInstance()
        requireView().rootLayout.setBackgroundColor(styleManager.colorForKey("search.background"))
        requireView().noData.configure("ui/placeholders/search.png",
                title = "MessagesViewController.placeholder.caption".localized(),
                assetsManager = AssetsManager.sharedInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureList()
        // data outlives the view, so clearing it stops items being added twice when the view is
        // created again.
        data.clear()
        // searchType is lateinit, so reading it here before configure has run throws
        // UninitializedPropertyAccessException.
        when (searchType) {
            SearchType.ARTICLES -> configureArticles()
            SearchType.TRAININGS -> configureTrainings()
            SearchType.TOOLBOXES -> configureToolboxes()
            else -> Unit
        }
        updateRecyclerViewVisibility()
        setShouldLoadMoreIfNeeded()
    }

    fun configure(
            type: SearchType,
            query: String,
            trainings: RealmResults<RealmTraining>,
            toolboxes: RealmResults<RealmSequence>,
            searchData: SearchData?
    ) {
        this.searchType = type
        this.query = query
        this.trainings = trainings
        this.toolboxes = toolboxes
        this.searchData = searchData
    }

    private fun configureArticles() {
        // Without searchData or articles nothing is added, and paging keeps the onCreate values of
        // 0 of 1, so the list can still request page 1.
        searchData?.let {
            it.articles?.let { articles ->
                currentPage = articles.page
                totalPages = articles.pagecount
                totalItems = articles.count
                adapter.setShouldLoadMore(currentPage < totalPages)
                articles.list?.let { list ->
                    if (list.isNotEmpty()) {
                        data.addAll(list)
                        currentSize = data.size
                    }
                }
                setShouldLoadMoreIfNeeded()
                // The same data list is passed on every call, so later pages appended to it become
                // part of what the adapter holds.
                adapter.setResultData(searchType, totalItems, data, query)
            }
        }
    }

    private fun configureTrainings() {
        // With both set to -1, currentPage < totalPages is false, so onLoadMore never requests a
        // page for these locally held results.
        currentPage = -1
        totalPages = -1
        totalItems = trainings.size
        adapter.setShouldLoadMore(false)
        data.addAll(trainings)
        currentSize = data.size
        adapter.setResultData(searchType, totalItems, data, query)
    }

    private fun configureToolboxes() {
        currentPage = -1
        totalPages = -1
        totalItems = toolboxes.size
        adapter.setShouldLoadMore(false)
        data.addAll(toolboxes)
        currentSize = data.size
        adapter.setResultData(searchType, totalItems, data, query)
    }

    private fun configureList() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.setHasFixedSize(true)
        requireView().recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener(this)
    }

    internal fun updateRecyclerViewVisibility() {
        val recyclerView = requireView().recyclerView
        val noDataView = requireView().noData
        // Both views are looked up through synthetic view access, and nothing changes if either
        // lookup returns null.
        if (recyclerView != null && noDataView != null) {
            if (CollectionUtils.isEmpty(data)) {
                recyclerView.gone()
                noDataView.visible()
            } else {
                recyclerView.visible()
                noDataView.gone()
            }
        }
    }

    internal fun setShouldLoadMoreIfNeeded() {
        // For example, page 3 of 3 turns load-more off, while page 2 of 3 keeps it on.
        adapter.setShouldLoadMore(currentPage < totalPages)
    }

    private fun getSearchObservable(): Observable<JSONObject> {
        // Asks for the page after currentPage; for example, after page 1 of 3 this requests page
        // 2.
        return Search.search(query, currentPage + 1)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doOnNext { item ->
                    searchData = gson.fromJson(item.toString(), SearchData::class.java)
                    searchData?.let {
                        it.articles?.let { articles ->
                            currentPage = articles.page
                            totalPages = articles.pagecount
                            articles.list?.let { list ->
                                if (list.isNotEmpty()) {
                                    data.addAll(list)
                                }
                            }
                        }
                    }
                }
                .doFinally {
                    // Runs after success or failure. The check inside skips the update if the view
                    // is gone by the time the 500 ms delay ends.
                    view?.recyclerView?.postDelayed({
                        if (view == null) return@postDelayed
                        adapter.setResultData(searchType, totalItems, data, query)
                        // For example, with currentSize 20 and 40 items after the page, this
                        // reports 20 items inserted from position 20. Resetting currentSize
                        // afterwards makes the next page start from 40.
                        adapter.moreDataLoaded(currentSize, data.size - currentSize)
                        currentSize = data.size
                        updateRecyclerViewVisibility()
                        setShouldLoadMoreIfNeeded()
                    }, 500)
                }
                // On error the page request completes without further items
                .onErrorResumeNext(Function { Observable.empty<JSONObject>() })
    }

    override fun onLoadMore() {
        // If no pages remain, no request is made; load-more is switched off and the placeholder
        // state is refreshed instead.
        if (currentPage < totalPages) {
            manageObservable(getSearchObservable().subscribeWith(SimpleDisposableObserver()))
        } else {
            setShouldLoadMoreIfNeeded()
            updateRecyclerViewVisibility()
        }
    }

    companion object {
        fun newInstance(): SearchResultsFragment {
            return SearchResultsFragment()
        }
    }

    override fun analyticsScreenViewName(): String = "Search"

}
