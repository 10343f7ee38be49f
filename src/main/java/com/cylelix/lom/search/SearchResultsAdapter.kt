/*
 * Shows search results in a list with a header row at the top and loads more items through
 * InfiniteAdapter. setResultData replaces the list with a Boolean marker followed by the results.
 * getViewType maps each entry's runtime class to a view type. onCreateView and onBindViewHolder
 * then build and fill the matching view. Each result row also gets a click handler that tracks the
 * tap and opens a sequence, a training or an article. setResultData must run before any binding,
 * because query is lateinit and is only set there.
 */
package com.cylelix.lom.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.AbstractActivityWithOptions
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.SequenceToolbox
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmSequence
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.types.SearchType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.search.data.SearchData
import com.cylelix.lom.search.views.SearchItemView
import com.cylelix.lom.search.views.SearchLoadingView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.views.HeaderView
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver

class SearchResultsAdapter : InfiniteAdapter<ViewHolder>() {
    private val data: MutableList<Any>
    private lateinit var query: String
    private var resultCount = 0
    private var type: String? = null
    /**
     * Clears the list in place and always puts the header first, so three results give a count of
     * four. A null query becomes an empty string, and the header label is the localized key of the
     * SearchType.
     */
    fun setResultData(type: SearchType, resultCount: Int, data: List<Any>?, query: String?) {
        this.query = query ?: ""
        this.data.clear()
        this.type = type.localizableKey.localized()
        this.resultCount = resultCount
        // getViewType treats this Boolean as the header marker.
        this.data.add(java.lang.Boolean.TRUE)
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only the three result types get a SearchItemView; the header and any other type get a
        // HeaderView. Both kinds share the TrainingViewHolder class.
        val view: View = if (viewType == TYPE_TRAINING || viewType == TYPE_ARTICLE || viewType == TYPE_TOOLBOX) {
            SearchItemView(parent.context)
        } else {
            HeaderView(parent.context)
        }
        val viewHolder = TrainingViewHolder(view)
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewHolder.itemView.layoutParams = layoutParams
        return viewHolder
    }

    override fun getLoadingViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = SearchLoadingView(parent.context)
        return LoadingViewHolder(view)
    }

    /**
     * The count includes the header entry, so an empty result set still reports 1.
     */
    override fun getCount(): Int {
        return data.size
    }

    override fun getViewType(position: Int): Int {
        // A Boolean entry marks the results header
        return when (data[position]) {
            is Boolean -> TYPE_HEADER
            is RealmTraining -> TYPE_TRAINING
            is RealmSequence -> TYPE_TOOLBOX
            is SearchData.ArticleData -> TYPE_ARTICLE
            else -> TYPE_HEADER
        }
    }

    override fun getVisibleThreshold(): Int {
        return 2
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A position at or past the list size has no entry to bind, so the method returns before
        // calling super.
        if (position >= data.size) {
            return
        }
        val _data = data[position]
        // This is true only for the last entry: with four entries, only position 3 gets true.
        val shouldShowDivider = data.size == position + 1
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                val caption: String
                // Exactly one result picks the singular caption. Any other count, including 0,
                // uses the plural caption with NUMBER filled in, for example "5".
                caption = if (resultCount == 1) {
                    "SearchViewController.results.one.caption".localized()
                } else {
                    val parameters: MutableMap<String, String> = HashMap()
                    parameters["NUMBER"] = resultCount.toString()
                    "SearchViewController.results.many.caption".localized(parameters)
                }
                (viewHolder.itemView as HeaderView).bind(type, caption)
            }
            TYPE_TOOLBOX -> {
                // The Realm sequence is turned into an entity by EntitiesFactory and cast to
                // SequenceToolbox. A tap logs the event under the "training" key with its uid,
                // then opens the sequence.
                val toolbox: SequenceToolbox = EntitiesFactory.entityForRealmObject(_data as RealmSequence) as SequenceToolbox
                (viewHolder.itemView as SearchItemView).configureWithToolbox(toolbox, query, shouldShowDivider)
                viewHolder.itemView.setOnClickListener {
                    EventsTrackingManager.trackEvent("TrainingFromHome", "Navigation",
                            CollectionUtils.orderedMapFromPairs("training", toolbox.uid), false)
                    NavigationUtils.showSequence(it.context, toolbox)
                }
            }
            TYPE_TRAINING -> {
                // Same path as the toolbox row, but the tap opens a training screen.
                val training = EntitiesFactory.entityForRealmObject(_data as RealmTraining) as Training
                (viewHolder.itemView as SearchItemView).configureWithTraining(training, query, shouldShowDivider)
                viewHolder.itemView.setOnClickListener {
                    EventsTrackingManager.trackEvent("TrainingFromHome", "Navigation",
                            CollectionUtils.orderedMapFromPairs("training", training.uid), false)
                    NavigationUtils.showTraining(it.context, training)
                }
            }
            TYPE_ARTICLE -> {
                val article: SearchData.ArticleData = _data as SearchData.ArticleData
                (viewHolder.itemView as SearchItemView).configureWithArticleData(article, query, shouldShowDivider)
                // The cast requires the context to be an AbstractActivityWithOptions, which
                // receives the subscription. The blocking dialog appears on subscribe and is
                // hidden in doFinally, whether the request succeeds or fails.
                viewHolder.itemView.setOnClickListener { view: View ->
                    (view.context as AbstractActivityWithOptions).manageObservable(
                            Wall.refreshCommunication(article.id!!)
                                    .doOnSubscribe {
                                        DialogUtils.sharedInstance().showBlockingProcessing(view.context, "globals.loading".localized())
                                    }
                                    .doOnNext {
                                        // After the refresh, the Communication is looked up by the
                                        // article id. If it is missing, no detail screen is shown.
                                        val communication = EntitiesFactory.entityForUID("Communication", article.id) as Communication?
                                                ?: return@doOnNext
                                        val articleDetailFragment = WallArticleDetailFragment.newInstance(communication)
                                        NavigationUtils.showFragment(articleDetailFragment)
                                    }
                                    .doOnError { AlertsUtils.alertError("globals.standard.network.error.message".localized()) }
                                    .doFinally { DialogUtils.sharedInstance().hideBlockingProcessing(view.context) }
                                    .subscribeWith(SimpleDisposableObserver())
                    )
                }
            }
        }
        // super runs after every bind that reaches this point, whatever the row type.
        super.onBindViewHolder(viewHolder, position)
    }

    class TrainingViewHolder(itemView: View) : ViewHolder(itemView)
    class LoadingViewHolder(itemView: View) : ViewHolder(itemView)
    /**
     * TYPE_HEADER also serves as the fallback for entries of any unrecognized class.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_TRAINING = 2
        private const val TYPE_ARTICLE = 3
        private const val TYPE_TOOLBOX = 4
    }

    init {
        // The list is created once here and is only cleared and refilled afterwards, so the
        // adapter always works on the same instance.
        data = ArrayList()
    }
}
