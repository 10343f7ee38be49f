/*
 * Lists the learners the current learner can challenge, with one SequenceQuizDuelItemView per
 * learner map. setData replaces the whole list and the quiz sequence and redraws every row.
 * Binding fills the row and hands the learner map, the sequence and the long-press listener to the
 * view holder. A tap plays the button sound and then opens the duel creation dialog. When the quiz
 * has live mode enabled, the tap goes first through the live session check. A long press is
 * forwarded to the registered listener.
 */
package com.cylelix.lom.sequences.quiz.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment;
import com.cylelix.lom.players.audio.SoundEffectManager;
import com.cylelix.lom.sequences.quiz.duel.SequenceQuizDuelItemView;
import com.cylelix.lom.utils.BackstackCode;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Learners the current learner can challenge (his opponents, or the result of a search): a tap proposes a duel.
 */
public class SequenceQuizFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Long press on an opponent (the opponents list offers to remove him).
     */
    public interface OnFriendLongClickListener
    {
        void onFriendLongClick(Map<String, Object> friendData);
    }

    /**
     * The adapter's own list: setData copies the entries into it instead of keeping the caller's
     * list, so later changes to that list are not seen here.
     */
    private final List<Map<String, Object>> data;
    private SequenceQuiz sequence;
    private OnFriendLongClickListener longClickListener;

    public SequenceQuizFriendsAdapter()
    {
        super();
        this.data = new ArrayList<>();
    }

    /**
     * A null list empties the adapter. The sequence must be set here before any row is bound,
     * since binding reads its training and its style manager.
     */
    public void setData(List<Map<String, Object>> friendsData, SequenceQuiz sequence)
    {
        this.sequence = sequence;
        this.data.clear();
        if (friendsData != null)
        {
            this.data.addAll(friendsData);
        }
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setOnFriendLongClickListener(OnFriendLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        SequenceQuizDuelItemView view = new SequenceQuizDuelItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        Map<String, Object> friendData = data.get(position);
        SequenceQuizDuelItemView itemView = (SequenceQuizDuelItemView) holder.itemView;
        // A null caption hides the caption line, so friend rows show only the name and avatar.
        itemView.configureWithLearner(friendData, null, sequence.getTraining(), StyleManager.styleManagerForSequence(sequence));
        ((FriendViewHolder) holder).setData(friendData, sequence, longClickListener);
    }

    /**
     * The click listeners are attached once, when the holder is created. The data they act on is
     * replaced on each bind through setData, so a recycled row acts on the learner it currently
     * shows.
     */
    private static class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        private Map<String, Object> data;
        private SequenceQuiz sequence;
        private OnFriendLongClickListener longClickListener;

        private FriendViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setData(Map<String, Object> data, SequenceQuiz sequence, OnFriendLongClickListener longClickListener)
        {
            this.data = data;
            this.sequence = sequence;
            this.longClickListener = longClickListener;
        }

        @Override
        public void onClick(View view)
        {
            // Taps are ignored until the holder has been bound with a sequence and data.
            if (sequence == null || data == null)
            {
                return;
            }
            SoundEffectManager.sharedInstance().playSound(SoundEffectManager.SoundEffect.Button);
            executeIfLiveIsActive(view.getContext(), new Runnable()
            {
                @Override
                public void run()
                {
                    // The learner map is converted to JSON for a dialog that creates a new duel
                    // and carries the quiz backstack code.
                    QuizDuelDialogFragment fragment = QuizDuelDialogFragment.newInstanceForCreation(JSONUtils.javaMapToJSONObject(data), sequence, BackstackCode.SEQUENCE_QUIZ);
                    NavigationUtils.INSTANCE.showDialogFragment(fragment);
                }
            });
        }

        @Override
        public boolean onLongClick(View view)
        {
            // With no listener or no data, false reports the long press as not consumed.
            if (longClickListener == null || data == null)
            {
                return false;
            }
            longClickListener.onFriendLongClick(data);
            return true;
        }

        private void executeIfLiveIsActive(Context context, final Runnable action)
        {
            // In live mode, both the action and a runnable that navigates back are handed to
            // LiveSessionUtils, which decides which of them runs. Otherwise the action runs at
            // once.
            if (sequence.isLiveEnabled())
            {
                LiveSessionUtils.liveSessionActive(context, sequence, action, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NavigationUtils.INSTANCE.goBack();
                    }
                });
            }
            else
            {
                action.run();
            }
        }
    }
}
