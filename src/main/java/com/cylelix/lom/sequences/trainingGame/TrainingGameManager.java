package com.cylelix.lom.sequences.trainingGame;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.SequenceTrainingGame;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Score of a training game (SequenceTrainingGame): the learner starts with the start points of the game, and each
 * answer (an answer block of a situation card) adds its "points" (from the block's value, may be negative).<br/>
 * The game stops before its end when the score falls below the quit threshold; it is succeeded when it went to its
 * end with at least the success threshold. The score the server receives is a percentage of the max points.
 */
public class TrainingGameManager
{
    private static final String POINTS_KEY = "points";

    private static final String CARD_ID_KEY = "cardId";
    private static final String ANSWER_ID_KEY = "answerId";
    private static final String ANSWER_POINTS_KEY = "points";
    private static final String SCORE_KEY = "score";

    private final SequenceTrainingGame sequence;
    private final ArchivableList<Map<String, Object>> userAnswers;
    private int userScore;
    private int answeredCardsCount;
    private boolean gameStoppedBeforeEnd;

    public static TrainingGameManager managerForSequence(SequenceTrainingGame sequence)
    {
        return new TrainingGameManager(sequence);
    }

    private TrainingGameManager(SequenceTrainingGame sequence)
    {
        this.sequence = sequence;
        this.userAnswers = new ArchivableList<>();
        // The score starts at the game's start points, not at zero.
        this.userScore = sequence.getStartPoints();
        this.answeredCardsCount = 0;
        this.gameStoppedBeforeEnd = false;
    }

    public SequenceTrainingGame getSequence()
    {
        return sequence;
    }

    public int getUserScore()
    {
        return userScore;
    }

    /**
     * The answers given, as sent with the session: card, answer, points of the answer and score after it.
     */
    public List<Map<String, Object>> getUserAnswers()
    {
        // Returns the manager's own list, which is filled with every answer.
        return userAnswers;
    }

    /**
     * The situation cards of the game, in order.
     */
    public List<Card> getSortedCards()
    {
        List<Card> cards = sequence.getCards().list();
        // Ascending position. Collections.sort is stable, so cards with equal positions keep their
        // list order.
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

    /**
     * Points of an answer block (0 when it has none).
     */
    public static int pointsForBlock(Block block)
    {
        // A value that is not a map, or a map without points, gives 0.
        Object value = block.getValue();
        if (value instanceof Map)
        {
            Object points = ((Map) value).get(POINTS_KEY);
            if (points != null)
            {
                return ValuesUtils.integerFromObject(points);
            }
        }
        return 0;
    }

    public void userDidAnswerWithBlock(Block block)
    {
        int points = pointsForBlock(block);
        userScore += points;
        answeredCardsCount++;

        ArchivableMap<Object> answer = new ArchivableMap<>();
        Card card = block.getCard();
        if (card != null)
        {
            answer.put(CARD_ID_KEY, card.getUid());
        }
        answer.put(ANSWER_ID_KEY, block.getUid());
        // Stored under the same "points" string as the block's value, but in the answer map that
        // is sent.
        answer.put(ANSWER_POINTS_KEY, points);
        answer.put(SCORE_KEY, userScore);
        userAnswers.add(answer);

        // The game stops early only while cards remain. With quit 10 and 5 cards, a score of 8
        // after card 3 stops it; the same 8 after card 5 ends it normally.
        if (userScore < sequence.getQuitThreshold() && answeredCardsCount < getCardsCount())
        {
            gameStoppedBeforeEnd = true;
        }
    }

    public int getCardsCount()
    {
        return sequence.getCards().size();
    }

    public int getAnsweredCardsCount()
    {
        return answeredCardsCount;
    }

    /**
     * Whether the game is over: every card answered, or stopped because the score fell below the quit threshold.
     */
    public boolean isGameOver()
    {
        return gameStoppedBeforeEnd || answeredCardsCount >= getCardsCount();
    }

    public boolean hasGameStoppedBeforeEnd()
    {
        return gameStoppedBeforeEnd;
    }

    public boolean hasSucceeded()
    {
        // An early stop always fails. Otherwise, with success threshold 20, a final score of 20
        // succeeds and 19 fails.
        return !gameStoppedBeforeEnd && userScore >= sequence.getSuccessThreshold();
    }

    /**
     * The score sent to the server: the learner's score in percent of the max points of the game (0 to 100).
     */
    public double getServerUserScore()
    {
        int maxPoints = sequence.getMaxPoints();
        // No max points gives 0 rather than a division by zero.
        if (maxPoints <= 0)
        {
            return 0;
        }
        // Clamped to 0..100. With max 40: score 30 gives 75, 50 gives 100, and -5 gives 0.
        return Math.max(0, Math.min(100, userScore * 100.0 / maxPoints));
    }
}
