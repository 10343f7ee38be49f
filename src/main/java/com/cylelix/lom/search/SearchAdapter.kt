/*
 * Flattens search results into one mixed-type list of section headers, items, see-more markers,
 * loading rows and spacers, and renders each entry according to its runtime class. setData
 * rebuilds the list and stores the query. getItemViewType maps each entry's class to a view-type
 * code, and onCreateViewHolder and onBindViewHolder switch on that code to build and configure the
 * matching view. Taps open trainings or toolboxes directly, load an article before showing it, or
 * post an EventBus event asking for the full section.
 */
package com.cylelix.lom.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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
import com.cylelix.lom.search.views.SearchSectionView
import com.cylelix.lom.search.views.SearchSeeMoreView
import com.cylelix.lom.search.views.SearchSpacingView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import io.realm.RealmResults
import org.greenrobot.eventbus.EventBus

class SearchAdapter : RecyclerView.Adapter<SearchAdapter.TrainingViewHolder>() {

    class TrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * A section shows at most this many items and then a see-more marker. For example, 8
         * trainings become a header, 5 trainings, the TRAININGS marker and a spacer.
         */
        private const val MAX_ITEMS_PER_SECTION = 5

        /**
         * These view-type codes are produced by getItemViewType and consumed by both
         * onCreateViewHolder and onBindViewHolder.
         */
        private const val TYPE_SECTION = 0
        private const val TYPE_TRAINING = 1
        private const val TYPE_ARTICLE = 2
        private const val TYPE_TOOLBOX = 3
        private const val TYPE_SEE_MORE = 4
        private const val TYPE_LOADING = 5
        private const val TYPE_SPACER = 6
    }

    /**
     * Each entry's class decides its row: String is a header, RealmTraining, RealmSequence and
     * ArticleData are items, Int is a spacer, Boolean is a loading row, and anything else, in
     * practice a SearchType, is a see-more row.
     */
    private val data: MutableList<Any> = ArrayList()
    /**
     * This is read when binding item rows to pass the query to the views. Only setData fills data,
     * and it always assigns this first.
     */
    private lateinit var query: String

    fun setData(trainings: RealmResults<RealmTraining>,
                toolboxes: RealmResults<RealmSequence>,
                articles: SearchData?,
                isSearching: Boolean,
                query: String?) {

        // A null query becomes an empty string, so the lateinit field is always initialized once
        // setData runs.
        this.query = query ?: ""

        // The list is rebuilt from scratch in a fixed section order: trainings, toolboxes, then
        // articles. Empty sections are left out entirely.
        data.clear()
        if (!CollectionUtils.isEmpty(trainings)) {
            data.add(SearchType.TRAININGS.localizableKey.localized())
            if (trainings.size > MAX_ITEMS_PER_SECTION) {
                data.addAll(trainings.subList(0, MAX_ITEMS_PER_SECTION))
                data.add(SearchType.TRAININGS)
            } else {
                data.addAll(trainings)
            }
            // Any Int item is rendered as a spacer
            data.add(1)
        }

        if (!CollectionUtils.isEmpty(toolboxes)) {
            data.add(SearchType.TOOLBOXES.localizableKey.localized())
            if (toolboxes.size > MAX_ITEMS_PER_SECTION) {
                data.addAll(toolboxes.subList(0, MAX_ITEMS_PER_SECTION))
                data.add(SearchType.TOOLBOXES)
            } else {
                data.addAll(toolboxes)
            }
            data.add(1)
        }

        // While a search is running, the articles section shows a header and a loading row instead
        // of results, and the articles argument is ignored.
        if (isSearching) {
            data.add(SearchType.ARTICLES.localizableKey.localized())
            data.add(true)
            data.add(1)
        }
        else if (articles?.articles?.list?.isNullOrEmpty() == false) {
            data.add("SearchViewController.section.articles".localized())
            // Whether a see-more row is added depends on count, not on the size of list.
            if (articles.articles?.count!! > MAX_ITEMS_PER_SECTION) {
                data.addAll(articles.articles?.list!!.subList(0, MAX_ITEMS_PER_SECTION))
                data.add(SearchType.ARTICLES)
            } else {
                data.addAll(articles.articles?.list!!)
            }
            data.add(1)
        }

        // Rows can be added, removed or change type on any call, so the whole dataset is reported
        // as changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TrainingViewHolder {
        val view: View = when(viewType) {
            TYPE_SECTION -> SearchSectionView(viewGroup.context)
            // The three item kinds share one view class, and onBindViewHolder picks the matching
            // configure method.
            TYPE_TRAINING, TYPE_ARTICLE, TYPE_TOOLBOX -> SearchItemView(viewGroup.context)
            TYPE_SEE_MORE -> SearchSeeMoreView(viewGroup.context)
            TYPE_LOADING -> SearchLoadingView(viewGroup.context)
            TYPE_SPACER -> SearchSpacingView(viewGroup.context)
            else -> SearchSeeMoreView(viewGroup.context)
        }
        val viewHolder = TrainingViewHolder(view)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: TrainingViewHolder, position: Int) {
        val item = data[position]
        // This is true only for the last entry of data, and it is passed to the item views'
        // configure methods.
        val card = data.size == position + 1
        // The branch is chosen by the same type mapping, so each cast below matches the entry's
        // class.
        when(getItemViewType(position)) {
            TYPE_SECTION -> {
                (viewHolder.itemView as SearchSectionView).setText(item as String)
            }
            TYPE_TRAINING -> {
                val training = EntitiesFactory.entityForRealmObject(item as RealmTraining) as Training
                (viewHolder.itemView as SearchItemView).configureWithTraining(training, query, card)
                viewHolder.itemView.setOnClickListener { v ->
                    EventsTrackingManager.trackEvent("TrainingFromHome", "Navigation",
                            CollectionUtils.orderedMapFromPairs("training", training.uid), false)
                    NavigationUtils.showTraining(v.context, training)
                }
            }
            TYPE_TOOLBOX -> {
                // Toolbox taps are logged with the same event name and "training" key as
                // trainings, but they navigate to a sequence.
                val toolbox = EntitiesFactory.entityForRealmObject(item as RealmSequence) as SequenceToolbox
                (viewHolder.itemView as SearchItemView).configureWithToolbox(toolbox, query, card)
                (viewHolder.itemView as SearchItemView).setOnClickListener { v ->
                    EventsTrackingManager.trackEvent("TrainingFromHome", "Navigation",
                            CollectionUtils.orderedMapFromPairs("training", toolbox.uid), false)
                    NavigationUtils.showSequence(v.context, toolbox)
                }            }
            TYPE_ARTICLE -> {
                val articleData = item as SearchData.ArticleData
                (viewHolder.itemView as SearchItemView).configureWithArticleData(articleData, query, card)
                (viewHolder.itemView as SearchItemView).setOnClickListener { v ->
                    (v.context as AbstractActivityWithOptions).manageObservable(
                            Wall.refreshCommunication(articleData.id!!)
                                    .doOnSubscribe {
                                        DialogUtils.sharedInstance().showBlockingProcessing(v.context, "globals.loading".localized())
                                    }
                                    .doOnNext {
                                        // After the refresh, the communication is read from local
                                        // storage by id. If none is found, no fragment is shown.
                                        val fragment = (EntitiesFactory.entityForUID("Communication", articleData.id) as Communication?)?.let {
                                            WallArticleDetailFragment.newInstance(it)
                                        }
                                        if (fragment != null) {
                                            NavigationUtils.showFragment(fragment)
                                        }
                                    }
                                    .doOnError {
                                        // On a network failure the user sees an alert and no
                                        // navigation happens.
                                        AlertsUtils.alertError("globals.standard.network.error.message".localized())
                                    }
                                    .doFinally {
                                        DialogUtils.sharedInstance().hideBlockingProcessing(v.context)
                                    }
                                    .subscribeWith(SimpleDisposableObserver())
                    )
                }
            }
            // A see-more row has nothing to display. Its click posts the section's SearchType so
            // the search screen can show the full list for that section.
            TYPE_SEE_MORE -> {
                val type = item as SearchType
                viewHolder.itemView.setOnClickListener { EventBus.getDefault().post(SearchFragment.SearchMoreClickEvent(type)) }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The type is decided by the entry's runtime class. The final else covers the SearchType
     * markers added after truncated sections.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is String -> TYPE_SECTION
            is RealmTraining -> TYPE_TRAINING
            is RealmSequence -> TYPE_TOOLBOX
            is SearchData.ArticleData -> TYPE_ARTICLE
            is Int -> TYPE_SPACER
            is Boolean -> TYPE_LOADING
            else -> TYPE_SEE_MORE
        }
    }

}
