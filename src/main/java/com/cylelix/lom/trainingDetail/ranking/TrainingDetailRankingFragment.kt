/*
 * Shows a server ranking for the training that onCreate loads, page by page. onViewCreated resets
 * the paging state and asks for the first page, and the scroll listener asks for more when the
 * last visible row nears the end. loadNextPage and onPageLoaded share totalCount, the loading flag
 * and the adapter's item count, which is also the offset of the next request. Each response sets
 * the total, appends rows, and updates the learner's rank line and the message view. Rows are raw
 * JSONObjects bound by RankingViewHolder.
 */
package com.cylelix.lom.trainingDetail.ranking

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.views.HeaderView
import com.cylelix.lom.wsTom.services.api.Ranking
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.json.JSONObject

/**
 * The ranking of the learners of a training, best first, with the rank of the current learner (highlighted in the
 * list). The ranking is loaded from the server page by page while the list is scrolled.
 */
class TrainingDetailRankingFragment : AbstractFragment() {

    private var training: Training? = null
    private val adapter = RankingAdapter()
    /**
     * -1 means the total is not known yet, so more pages are assumed until the first response
     * arrives.
     */
    private var totalCount = -1
    /**
     * Blocks overlapping requests when scroll callbacks repeat; doFinally clears it after success
     * or error.
     */
    private var loading = false

    override fun getLayoutResource(): Int = R.layout.fragment_training_detail_ranking

    override fun analyticsScreenViewName(): String = "TrainingRanking"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(ARG_TRAINING_ID)?.let {
            training = EntitiesFactory.entityForUID<Training>("Training", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val headerView = view.findViewById<HeaderView>(R.id.rankingHeaderView)
        headerView.bind("RankingViewController.title".localized(), training?.title)
        // On tablets the header is still bound but hidden.
        if (ConfigurationManager.isTablet()) {
            headerView.gone()
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rankingRecyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 40 rows and a threshold of 5, a page is requested once position 35 is
                // visible. This runs on every scroll callback, so the loading flag and
                // hasMorePages drop the repeats.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - LOAD_MORE_THRESHOLD) {
                    loadNextPage()
                }
            }
        })

        // Each new view starts again from offset 0 with an unknown total.
        totalCount = -1
        adapter.clear()
        loadNextPage()
    }

    override fun configureStyle() {
        val view = requireView()
        view.setBackgroundColor(styleManager.colorForKey("badges.section.background"))
        styleManager.configureTextView(view.findViewById(R.id.rankingLearnerRankTextView), "ranking.learnerRank.text")
        styleManager.configureTextView(view.findViewById(R.id.rankingMessageTextView), "ranking.message.text")
    }

    // region Loading

    private fun hasMorePages(): Boolean = totalCount < 0 || adapter.itemCount < totalCount

    private fun loadNextPage() {
        // Without a training nothing is requested.
        val currentTraining = training ?: return
        if (loading || !hasMorePages()) {
            return
        }
        loading = true
        // The offset is the number of rows already shown, so pages are appended in order.
        val offset = adapter.itemCount
        if (offset == 0) {
            // The loading message appears only for the first page; later pages load silently.
            showMessage("globals.loading".localized())
        }
        manageObservable(Ranking.ranking(currentTraining, offset, Ranking.DEFAULT_LIMIT)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .doFinally { loading = false }
            .subscribeBy(
                onNext = { onPageLoaded(it) },
                onError = {
                    if (adapter.itemCount == 0) {
                        // A failure after rows are shown is silent. The rows stay, and the next
                        // scroll can retry because loading is reset.
                        showMessage("globals.standard.network.error.message".localized())
                    }
                }
            ))
    }

    private fun onPageLoaded(response: JSONObject) {
        val view = view ?: return
        // A missing total reads as 0, so once rows exist hasMorePages turns false.
        totalCount = response.optInt(TOTAL_COUNT_KEY, 0)

        val items = response.optJSONArray(ITEMS_KEY)
        val page = ArrayList<JSONObject>()
        if (items != null) {
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.let { page.add(it) }
            }
        }
        // An empty page ends paging: with a total of 100 but an empty page after 60 rows,
        // totalCount becomes 60.
        if (page.isEmpty()) {
            // nothing more to load, whatever the total said
            totalCount = adapter.itemCount
        }
        adapter.addItems(page)

        // A missing or non-positive rank hides the line. COUNT uses totalCount, which may already
        // have been lowered by the empty-page rule.
        val learnerRank = response.optInt(LEARNER_RANK_KEY, 0)
        val learnerRankTextView = view.findViewById<TextView>(R.id.rankingLearnerRankTextView)
        if (learnerRank > 0) {
            learnerRankTextView.text = "RankingViewController.learnerRank.caption".localized(
                hashMapOf<String, Any?>("RANK" to learnerRank, "COUNT" to totalCount))
            learnerRankTextView.visible()
        } else {
            learnerRankTextView.gone()
        }

        // Either shows the empty caption or hides the message view, which also removes the loading
        // message.
        if (adapter.itemCount == 0) {
            showMessage("RankingViewController.empty.caption".localized())
        } else {
            view.findViewById<TextView>(R.id.rankingMessageTextView).gone()
        }
    }

    /**
     * Does nothing once the view is gone, for example when a request finishes after the view was
     * destroyed.
     */
    private fun showMessage(message: String) {
        view?.findViewById<TextView>(R.id.rankingMessageTextView)?.let {
            it.text = message
            it.visible()
        }
    }

    // endregion

    private inner class RankingAdapter : RecyclerView.Adapter<RankingViewHolder>() {

        private val items: MutableList<JSONObject> = ArrayList()

        fun clear() {
            items.clear()
            notifyDataSetChanged()
        }

        fun addItems(newItems: List<JSONObject>) {
            // Only the appended range is notified, so rows already shown are not rebound.
            val start = items.size
            items.addAll(newItems)
            notifyItemRangeInserted(start, newItems.size)
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
            return RankingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_ranking_item, parent, false))
        }

        override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
            holder.bind(items[position], position)
        }
    }

    private inner class RankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val rankTextView: TextView = itemView.findViewById(R.id.rankingItemRank)
        private val avatarView: AvatarLettersView = itemView.findViewById(R.id.rankingItemAvatar)
        private val nameTextView: TextView = itemView.findViewById(R.id.rankingItemName)
        private val pointsTextView: TextView = itemView.findViewById(R.id.rankingItemPoints)

        init {
            styleManager.configureTextView(rankTextView, "ranking.item.rank.text")
            styleManager.configureTextView(nameTextView, "ranking.item.name.text")
            styleManager.configureTextView(pointsTextView, "ranking.item.points.text")
        }

        /**
         * This is declared after the init block, so it captures the typeface after styling; bind
         * reuses it to switch between bold and normal.
         */
        private val nameTypeface: Typeface? = nameTextView.typeface

        fun bind(item: JSONObject, position: Int) {
            val firstname = item.optString(FIRSTNAME_KEY)
            val lastname = item.optString(LASTNAME_KEY)
            // Empty parts are dropped: "Ada" and "" give the name "Ada" and the initials "A".
            val name = listOf(firstname, lastname).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
            val initials = listOf(firstname, lastname).filter { !TextUtils.isEmpty(it) }.joinToString("") { it.substring(0, 1) }

            // The server rank is preferred; without it, the 1-based list position is shown.
            rankTextView.text = item.optInt(RANK_KEY, position + 1).toString()
            nameTextView.text = name
            pointsTextView.text = "RankingViewController.points.caption".localized(hashMapOf<String, Any?>("NUMBER" to item.optLong(POINTS_KEY)))
            // An empty avatar string is passed on as null.
            avatarView.bind(DrawableUtils.getImageDownloadUrl(item.optString(AVATAR_KEY).takeIf { it.isNotEmpty() }), initials)

            // the current learner's line stands out
            val isCurrentLearner = item.optString(LEARNER_ID_KEY) == Learner.currentLearner()?.uid
            nameTextView.setTypeface(nameTypeface, if (isCurrentLearner) Typeface.BOLD else Typeface.NORMAL)
            if (isCurrentLearner && styleManager.hasValueForKey("ranking.item.learner.background")) {
                itemView.setBackgroundColor(styleManager.colorForKey("ranking.item.learner.background"))
            } else {
                // Holders are recycled, so the highlight must be cleared, or a reused row would
                // keep it.
                itemView.background = null
            }
        }
    }

    companion object {
        private const val ARG_TRAINING_ID = "arg_training_id"
        /**
         * The number of rows from the end at which the next page is requested.
         */
        private const val LOAD_MORE_THRESHOLD = 5

        /**
         * Keys of the ranking response, and of each entry in its items array.
         */
        private const val TOTAL_COUNT_KEY = "totalCount"
        private const val LEARNER_RANK_KEY = "learnerRank"
        private const val ITEMS_KEY = "items"
        private const val LEARNER_ID_KEY = "learnerId"
        private const val FIRSTNAME_KEY = "firstname"
        private const val LASTNAME_KEY = "lastname"
        private const val AVATAR_KEY = "avatar"
        private const val POINTS_KEY = "points"
        private const val RANK_KEY = "rank"

        @JvmStatic
        fun newInstance(training: Training): TrainingDetailRankingFragment {
            return TrainingDetailRankingFragment().apply {
                arguments = Bundle().apply { putString(ARG_TRAINING_ID, training.uid) }
            }
        }
    }
}
