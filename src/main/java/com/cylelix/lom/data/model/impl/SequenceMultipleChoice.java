package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceCorrection;
import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceMultipleChoice;
import com.cylelix.lom.data.model.realm.RealmSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SequenceMultipleChoice extends AbstractSequenceMultipleChoice implements SequenceGame, SequenceCorrection
{
    public SequenceMultipleChoice(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The questions of a session: all the cards in their order, or questionsCount cards drawn at random
     * when the sequence asks fewer questions than it has.
     */
    public List<Card> generateCards()
    {
        List<Card> cards = getCards().list();
        int questionsCount = getQuestionsCount();
        if (questionsCount > 0 && questionsCount < cards.size())
        {
            // Shuffles the list from getCards().list() and keeps the first questionsCount cards. A
            // count of 0, or one at least the number of cards, keeps them all.
            Collections.shuffle(cards);
            cards = new ArrayList<>(cards.subList(0, questionsCount));
        }
        // Drawn cards are still shown by position, so only which cards come is random, not their
        // order.
        Collections.sort(cards, new Comparator<Card>()
        {
            @Override
            public int compare(Card card1, Card card2)
            {
                return Integer.compare(card1.getPosition(), card2.getPosition());
            }
        });
        return cards;
    }
}
