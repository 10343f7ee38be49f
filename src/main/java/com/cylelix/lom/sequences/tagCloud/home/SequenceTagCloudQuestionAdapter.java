/*
 * Feeds a RecyclerView from one mixed list in which each element's type picks its row: a Boolean
 * is the start-button header, a String is a caption header, and anything else is a session cell.
 * setData rebuilds that list with the button header first. Only for non-empty input does it add
 * the localized previous-sessions caption and then the sessions. Tapping a session cell opens its
 * result fragment through NavigationUtils.
 */
package com.cylelix.lom.sequences.tagCloud.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.recyclerview.widget.RecyclerView;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.sequences.tagCloud.result.SequenceTagCloudResultFragment;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.ArrayList;
import java.util.List;

public class SequenceTagCloudQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 0;
    private static final int HEADER_BUTTON_TYPE = 1;
    private static final int CELL_TYPE = 2;

    /**
     * Mixed list, ordered button header, caption, then sessions; getItemViewType relies on these
     * element types.
     */
    private List<Object> data;
    private SequenceTagCloud sequence;

    public SequenceTagCloudQuestionAdapter() {
        this.data = new ArrayList<>();
    }

    /**
     * With two sessions the list becomes [true, caption, s1, s2] and the count is 4; with an empty
     * list it is just [true] and the count is 1. The caller's elements are copied in, so later
     * edits to the caller's list need another setData.
     */
    public void setData(List<SequenceTagCloudQuestionData> data, SequenceTagCloud sequence) {
        this.sequence = sequence;
        this.data.clear();
        this.data.add(true);
        if(!CollectionUtils.isEmpty(data)) {
            this.data.add(LocalizationManager.localizedString("SequenceTagCloudViewController.previousSessions.caption", sequence.getTrainingLanguage()));
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder;
        // A header view is created for each of the two header types; any other type gets a session
        // item view with a clickable CellViewHolder.
        if (viewType == HEADER_TYPE) {
            view = new SequenceTagCloudQuestionHeaderView(parent.getContext());
            viewHolder = new HeaderViewHolder(view);
        } else if(viewType == HEADER_BUTTON_TYPE){
            view = new SequenceTagCloudQuestionButtonsHeaderView(parent.getContext());
            viewHolder = new HeaderViewHolder(view);
        } else{
            view = new SequenceTagCloudQuestionItemView(parent.getContext());
            viewHolder = new CellViewHolder(view);
        }
        view.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branches follow getItemViewType, so the cast to String is valid only because caption
        // rows are the only String elements.
        if (getItemViewType(position) == HEADER_TYPE) {
            String caption = (String) data.get(position);
            SequenceTagCloudQuestionHeaderView headerView = (SequenceTagCloudQuestionHeaderView) holder.itemView;
            headerView.setTitle(caption, StyleManager.styleManagerForSequence(sequence));
        } else if (getItemViewType(position) == HEADER_BUTTON_TYPE) {
            SequenceTagCloudQuestionButtonsHeaderView headerButtonsView = (SequenceTagCloudQuestionButtonsHeaderView) holder.itemView;
            headerButtonsView.configureWithSequence(sequence);
        }
        else {
            SequenceTagCloudQuestionData textCell = (SequenceTagCloudQuestionData) data.get(position);
            SequenceTagCloudQuestionItemView questionItemView = (SequenceTagCloudQuestionItemView) holder.itemView;
            questionItemView.configureWithQuestion(textCell, StyleManager.styleManagerForSequence(sequence));
            // The holder keeps the row's current session and sequence so a later click opens the
            // item bound last, not the one it was created for.
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            cellViewHolder.setData(textCell, sequence);

        }
    }

    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof String) {
            return HEADER_TYPE;
        }else if (o instanceof Boolean) {
            return HEADER_BUTTON_TYPE;
        }
        else {
            return CELL_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The click listener is set once when the holder is created, while setData replaces the
     * session on every bind.
     */
    private static class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SequenceTagCloudQuestionData data;
        private SequenceTagCloud sequence;


        private CellViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setData(SequenceTagCloudQuestionData data, SequenceTagCloud sequence) {
            this.data = data;
            this.sequence = sequence;
        }

        @Override
        public void onClick(View v) {
            SequenceTagCloudResultFragment fragment = SequenceTagCloudResultFragment.newInstance(sequence, data);
            NavigationUtils.INSTANCE.showFragment(fragment);
        }
    }
}
