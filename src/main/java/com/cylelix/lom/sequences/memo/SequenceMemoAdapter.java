/*
 * Supplies the pages of a ViewPager from an ordered list of card holders, each tagged as a
 * tutorial, memo or completion card. Callers append holders with addCard, which notifies the
 * pager. When the pager asks for a page, instantiateItem builds a fresh view of the matching kind
 * and configures it with the holder's payload and the shared assets and style managers. It then
 * attaches the listener and adds the view to the container. The view itself serves as the page
 * key, so isViewFromObject compares by identity and destroyItem just removes it.
 */
package com.cylelix.lom.sequences.memo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cylelix.lom.cards.memo.CardMemoCompletionView;
import com.cylelix.lom.cards.memo.CardMemoTutorialView;
import com.cylelix.lom.cards.memo.CardMemoView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.impl.CardMemo;
import com.cylelix.lom.utils.configuration.StyleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SequenceMemoAdapter extends PagerAdapter
{
    /**
     * Shared by every page built here; these fields are assigned only in the constructor.
     */
    private Context context;
    /**
     * Page order follows the order of addCard calls; the list starts empty and grows only through
     * addCard.
     */
    private List<CardMemoHolder> cards;
    private AssetsManager assetsManager;
    private StyleManager styleManager;
    private CardMemoView.Listener listener;

    public SequenceMemoAdapter(final Context context, final AssetsManager assetsManager, final StyleManager styleManager, final CardMemoView.Listener listener)
    {
        this.context = context;
        this.cards = new ArrayList<>();
        this.listener = listener;
        this.assetsManager = assetsManager;
        this.styleManager = styleManager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        final CardMemoHolder holder = cards.get(position);
        // Stays null if the holder's type matches none of the three cases; nothing is then added,
        // and null is returned as the page key.
        View view = null;

        switch (holder.getType())
        {
            case CardMemoHolder.TYPE_TUTORIAL_CARD:
                view = new CardMemoTutorialView(context);
                ((CardMemoTutorialView)view).configureWithTutorialData(holder.getTutorialData(), assetsManager, styleManager);
                break;
            case CardMemoHolder.TYPE_MEMO_CARD:
                view = new CardMemoView(context);
                ((CardMemoView)view).bind(holder.getCard());
                break;
            case CardMemoHolder.TYPE_COMPLETION_CARD:
                view = new CardMemoCompletionView(context);
                ((CardMemoCompletionView)view).configureWithBlocks(holder.getBlocks(), assetsManager, styleManager);
                break;
        }

        if (view != null)
        {
            ((CardMemoView)view).setListener(listener);
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the view returned by instantiateItem, so it can be cast back and detached
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return cards == null ? 0 : cards.size();
    }

    public void addCard(CardMemoHolder holder)
    {
        cards.add(holder);
        // notifyDataSetChanged makes the pager read getCount again, so the new card becomes
        // reachable as the last page.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because instantiateItem returns the created view itself as the page key.
        return view == object;
    }

    /**
     * Tagged wrapper for one page. Each factory sets type plus exactly one payload field and
     * leaves the other two null, so callers must use the getter that matches getType.
     */
    public static class CardMemoHolder
    {
        public static final int TYPE_TUTORIAL_CARD = 0;
        public static final int TYPE_MEMO_CARD = 1;
        public static final int TYPE_COMPLETION_CARD = 2;

        private int type;
        private CardMemo card;
        private Map<String, Object> tutorialData;
        private List<BlockInterface> blocks;

        /**
         * Private, so holders come only from the three factories, each of which pairs a type with
         * its payload.
         */
        private CardMemoHolder()
        {

        }

        public static CardMemoHolder holderForTutorialCard(final Map<String, Object> data)
        {
            final CardMemoHolder holder = new CardMemoHolder();
            holder.type = TYPE_TUTORIAL_CARD;
            holder.tutorialData = data;
            return holder;
        }

        public static CardMemoHolder holderForMemoCard(final CardMemo card)
        {
            final CardMemoHolder holder = new CardMemoHolder();
            holder.type = TYPE_MEMO_CARD;
            holder.card = card;
            return holder;
        }

        public static CardMemoHolder holderForCompletionCard(final List<BlockInterface> blocks)
        {
            final CardMemoHolder holder = new CardMemoHolder();
            holder.type = TYPE_COMPLETION_CARD;
            holder.blocks = blocks;
            return holder;
        }


        public int getType()
        {
            return type;
        }

        public CardMemo getCard()
        {
            return card;
        }

        public Map<String, Object> getTutorialData()
        {
            return tutorialData;
        }

        public List<BlockInterface> getBlocks()
        {
            return blocks;
        }
    }
}
