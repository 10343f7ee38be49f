/*
 * Feeds a RecyclerView with tag cloud words built in code as SequenceTagCloudWordItemView rows.
 * setData replaces the adapter's own list and redraws all rows; onBindViewHolder styles each row
 * with the managers and the training language and hands the word to its holder. The holder decides
 * what a tap does from the word it holds at tap time. Likes are left to whatever subscribes to the
 * posted event on the default EventBus.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.utils.configuration.StyleManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of a tag cloud session. A tap on a word posts {@link SequenceTagCloudSuggestionClickedEvent} (like,
 * unlike); a tap on the learner's own word offers to delete it.
 */
public class SequenceTagCloudWordAdapter extends RecyclerView.Adapter<SequenceTagCloudWordAdapter.WordViewHolder>
{
    private final StyleManager styleManager;
    private final AssetsManager assetsManager;
    private final String trainingLanguage;
    /**
     * The adapter owns this list; a caller's later changes to its own list reach the rows only
     * through another setData.
     */
    private final List<SequenceTagCloudWordData> data;

    public SequenceTagCloudWordAdapter(StyleManager styleManager, AssetsManager assetsManager, Sequence sequence)
    {
        this.styleManager = styleManager;
        this.assetsManager = assetsManager;
        this.trainingLanguage = sequence.getTrainingLanguage();
        this.data = new ArrayList<>();
    }

    public void setData(List<SequenceTagCloudWordData> words)
    {
        data.clear();
        // A null list just clears the rows.
        if (words != null)
        {
            data.addAll(words);
        }
        // A full refresh: every row rebinds and no item animations play.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        SequenceTagCloudWordItemView view = new SequenceTagCloudWordItemView(parent.getContext());
        // The row is built in code, so it needs RecyclerView layout params: full width, height set
        // by its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, int position)
    {
        SequenceTagCloudWordData word = data.get(position);
        SequenceTagCloudWordItemView itemView = (SequenceTagCloudWordItemView) holder.itemView;
        itemView.configure(styleManager, assetsManager, word, trainingLanguage);
        // The word is handed to the holder on every bind, so a recycled holder's taps refer to the
        // word it now shows.
        holder.setData(word);
    }

    static class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Null until the first bind; onClick ignores taps until then.
         */
        private SequenceTagCloudWordData data;

        WordViewHolder(SequenceTagCloudWordItemView itemView)
        {
            super(itemView);
            // Listeners are set once per holder; onClick reads data when tapped, so recycling
            // needs no new listener.
            itemView.rootLayout.setOnClickListener(this);
            // Back from the deletion of the learner's own word
            itemView.backButton.setOnClickListener(v -> itemView.showDeletion());
        }

        void setData(SequenceTagCloudWordData data)
        {
            this.data = data;
        }

        @Override
        public void onClick(View view)
        {
            if (data == null)
            {
                return;
            }
            // Example: isOwnWord true and isResults false opens deletion. isOwnWord true with
            // isResults true, or any word of someone else, posts the event below.
            if (data.isOwnWord && !data.isResults)
            {
                ((SequenceTagCloudWordItemView) itemView).showDeletion();
                return;
            }
            EventBus.getDefault().post(new SequenceTagCloudSuggestionClickedEvent(data));
        }
    }

    public static class SequenceTagCloudSuggestionClickedEvent
    {
        public final SequenceTagCloudWordData data;

        public SequenceTagCloudSuggestionClickedEvent(SequenceTagCloudWordData data)
        {
            this.data = data;
        }
    }
}
