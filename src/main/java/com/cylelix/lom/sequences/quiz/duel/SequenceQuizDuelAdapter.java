/*
 * Feeds a RecyclerView one flat list of mixed entries: a Boolean marker for the buttons header,
 * String section captions, and Map rows for received and sent duels. setData builds that list, and
 * getItemViewType picks a row type from each entry's runtime class. onCreateViewHolder and
 * onBindViewHolder then build and fill the matching view. The one SequenceQuiz passed to setData
 * styles every row and is handed to each cell holder, so setData must run before any binding.
 * Tapping a sent row opens a poke dialog; tapping a received row opens a duel dialog, after a
 * live-session check when the sequence has live enabled.
 */
package com.cylelix.lom.sequences.quiz.duel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment;
import com.cylelix.lom.dialogs.quiz.poke.QuizPokeDialogFragment;
import com.cylelix.lom.players.audio.SoundEffectManager;
import com.cylelix.lom.utils.BackstackCode;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SequenceQuizDuelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type ids; getItemViewType maps entry classes to them and onCreateViewHolder switches on
     * them.
     */
    private static final int HEADER_TYPE = 0;
    private static final int HEADER_BUTTON_TYPE = 1;
    private static final int CELL_TYPE = 2;

    /**
     * After setData, index 0 is always the Boolean header marker, followed by optional
     * caption-and-rows sections; before setData the list is empty.
     */
    private List<Object> data;
    private SequenceQuiz sequence;
    /**
     * Index of the first sent row, or -1 when there are none; e.g. 2 received and 1 sent give
     * [true, caption, r1, r2, caption, s1], so it is 5.
     */
    private int sentDataStartPosition = -1;

    public SequenceQuizDuelAdapter() {
        super();
        this.data = new ArrayList<>();
    }

    public void setData(List<Map<String, Object>> receivedData, List<Map<String, Object>> sentData, SequenceQuiz sequence) {
        this.sequence = sequence;

        // Both the list and the index are reset so a later call with fewer or no sent rows leaves
        // no stale entries.
        data.clear();
        sentDataStartPosition = -1;
        // The Boolean entry stands for the buttons header row
        data.add(true);
        // A section and its caption are added only when its list is non-empty, so an empty section
        // shows no heading.
        if (receivedData != null && !receivedData.isEmpty()) {
            data.add(LocalizationManager.localizedString("SequenceQuizViewController.receivedDuels.caption", sequence.getTrainingLanguage()));
            data.addAll(receivedData);
        }
        if (sentData != null && !sentData.isEmpty()) {
            data.add(LocalizationManager.localizedString("SequenceQuizViewController.sentDuels.caption", sequence.getTrainingLanguage()));
            // Taken after the caption is added and before the rows, so it points at the first sent
            // row, not at its caption.
            sentDataStartPosition = data.size();
            data.addAll(sentData);
        }
        notifyDataSetChanged();
    }

    /**
     * Sent rows always come last, so every position at or after the start index is a sent row.
     */
    private boolean isSentData(int position) {
        return sentDataStartPosition != -1 && position >= sentDataStartPosition;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == HEADER_TYPE) {
            view = new SequenceQuizDuelHeaderView(parent.getContext());
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == HEADER_BUTTON_TYPE) {
            view = new SequenceQuizDuelButtonsHeaderView(parent.getContext());
            viewHolder = new HeaderViewHolder(view);
        } else {
            view = new SequenceQuizDuelItemView(parent.getContext());
            viewHolder = new CellViewHolder(view);
        }
        // Every row type fills the parent's width and sizes its height to its content.
        view.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEADER_TYPE) {
            String title = (String) data.get(position);
            SequenceQuizDuelHeaderView headerView = (SequenceQuizDuelHeaderView) holder.itemView;
            headerView.setTitle(title, StyleManager.styleManagerForSequence(sequence));
        } else if (getItemViewType(position) == HEADER_BUTTON_TYPE) {
            SequenceQuizDuelButtonsHeaderView headerView = (SequenceQuizDuelButtonsHeaderView) holder.itemView;
            headerView.configureWithSequence(sequence);
        } else {
            // Any entry that is neither a String nor a Boolean is taken to be a row map.
            Map<String, Object> itemData = (Map<String, Object>) data.get(position);
            SequenceQuizDuelItemView itemView = (SequenceQuizDuelItemView) holder.itemView;
            itemView.configureWithMap(itemData, sequence.getTraining(), StyleManager.styleManagerForSequence(sequence));
            ((CellViewHolder)holder).setData(itemData, sequence, isSentData(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A Boolean entry is the buttons header, a String is a caption, and anything else is a
        // cell.
        Object dataValue = data.get(position);
        if (dataValue instanceof String) {
            return HEADER_TYPE;
        } else if (dataValue instanceof Boolean){
            return HEADER_BUTTON_TYPE;
        } else {
            return CELL_TYPE;
        }
    }

    private static class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Map<String, Object> data;
        private SequenceQuiz sequence;
        private boolean isSentData;

        private CellViewHolder(View itemView) {
            super(itemView);
            // The listener is registered only once per holder; rebinding replaces only the fields
            // that onClick reads.
            itemView.setOnClickListener(this);
        }

        public void setData(Map<String, Object> data, SequenceQuiz sequence, boolean isSentData) {
            this.data = data;
            this.sequence = sequence;
            this.isSentData = isSentData;
        }

        @Override
        public void onClick(View view) {
            SoundEffectManager.sharedInstance().playSound(SoundEffectManager.SoundEffect.Button);
            if (isSentData) {
                // A sent row is passed whole, as JSON, to the poke dialog.
                QuizPokeDialogFragment fragment = QuizPokeDialogFragment.newInstance(JSONUtils.javaMapToJSONObject(this.data), sequence);
                NavigationUtils.INSTANCE.showDialogFragment(fragment);
            } else {
                // A received row is expected to hold an "id", a nested "data" map with a
                // "duelMessage", and an "opponent" map.
                final String duelID = ValuesUtils.stringFromObject(this.data.get("id"));
                final String duelMessage = ValuesUtils.stringFromObject(((Map<String, Object>)this.data.get("data")).get("duelMessage"));
                final Map<String, Object> opponentData = (Map<String, Object>)this.data.get("opponent");

                // The values are read before the call, so the deferred runnable uses this row's
                // values even if the live check finishes later.
                executeIfLiveIsActive(view.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        QuizDuelDialogFragment fragment = QuizDuelDialogFragment.newInstance(
                                JSONUtils.javaMapToJSONObject(data),
                                JSONUtils.javaMapToJSONObject(opponentData),
                                null,
                                duelMessage,
                                duelID,
                                sequence.getUid(),
                                sequence.getTraining().getUid(),
                                BackstackCode.SEQUENCE_QUIZ,
                                false);
                        NavigationUtils.INSTANCE.showDialogFragment(fragment);
                    }
                });
            }
        }

        /**
         * Without a sequence nothing runs; with live disabled the action runs at once; otherwise
         * LiveSessionUtils gets the action plus a fallback that navigates back.
         */
        private void executeIfLiveIsActive(Context context, final Runnable action) {
            if(this.sequence == null) {
                return;
            }
            if(this.sequence.isLiveEnabled()) {
                LiveSessionUtils.liveSessionActive(context, this.sequence, action, new Runnable(){
                    @Override
                    public void run() {
                        NavigationUtils.INSTANCE.goBack();
                    }
                });
            } else {
                action.run();
            }
        }
    }

    /**
     * Header holders carry no state; their views are filled directly in onBindViewHolder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }
}
