/*
 * Wraps a stored quiz card with question, answer and comment blocks, related sequences and a
 * layout code, and records how the user answered. Configuration deletes all three block lists,
 * lets the parent apply the map, then rebuilds them. Question blocks get a banner. Answer blocks
 * are sorted for the training's current language unless the layout is slider. Comment blocks are
 * optional. The answer the user picked is held only in memory, while whether the quiz was ever
 * answered right is stored inside a transaction.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.definition.AbstractCardQuiz;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CardQuizLayoutType;
import com.cylelix.lom.utils.databaseGeneration.AnswersBlockSorting;

import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class CardQuiz extends AbstractCardQuiz {

    /* Properties --------------------------------------------------------------------------------*/

    private BlockInterface userAnswer = null;

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardQuiz(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        for(Block block : getBlocksQuestion()) {
            block.delete();
        }

        for(Block block : getBlocksAnswers()) {
            block.delete();
        }

        for(Block block : getBlocksComment()) {
            block.delete();
        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        Map<String, Object> blocksData = (Map<String, Object>) map.get(relationshipsMapping("blocksQuestion"));
        List<Map<String, Object>> blocksMap = (List<Map<String, Object>>) blocksData.get("data");
        setBlocksQuestion(insertBlocksWithBanner(blocksMap, map, realm));

        Map<String, Object> blocksDataAnswers = (Map<String, Object>) map.get(relationshipsMapping("blocksAnswers"));
        List<Map<String, Object>> blocksMapAnswers = (List<Map<String, Object>>) blocksDataAnswers.get("data");

        // Slider answers keep the order given in the map. Any other layout goes through
        // AnswersBlockSorting with the training's current language code before the blocks are
        // inserted.
        if(CardQuizLayoutType.fromInteger(getLayout()) == CardQuizLayoutType.SLIDER) {
            setBlocksAnswers(insertBlocks(blocksMapAnswers, realm));
        } else {
            List<Map<String, Object>> sortedMapping = AnswersBlockSorting.sortedAnswersBlocks(blocksMapAnswers, getTraining().getCurrentLanguageCode());
            setBlocksAnswers(insertBlocks(sortedMapping, realm));
        }

        Map<String, Object> blocksDataComments = (Map<String, Object>) map.get(relationshipsMapping("blocksComment"));
        // Comments are optional; when the entry is absent, setBlocksComment is not called at all.
        if(blocksDataComments != null) {
            List<Map<String, Object>> blocksMapComments = (List<Map<String, Object>>) blocksDataComments.get("data");
            setBlocksComment(insertBlocks(blocksMapComments, realm));
        }

        // Related sequences arrive as a plain uid list and are resolved to Sequence entities
        // through EntitiesFactory.entitiesForUIDs.
        List<String> relatedSequencesIdentifiers = (List<String>) map.get(relationshipsKeyMapping("relatedSequences"));
        setRelatedSequences(EntitiesFactory.entitiesForUIDs("Sequence", relatedSequencesIdentifiers, realm));
    }

    public boolean userDidAnswer(final BlockInterface answer) {
        // Once a right answer is stored the flag sticks, and later answers skip the write. While
        // the flag is false, each answer overwrites it: wrong then right gives true, and right
        // then wrong still gives true. The return value reflects only the answer just given.
        if(!isRightAnswered()) {
            RealmManager.getDefaultRealm().beginTransaction();
            {
                setRightAnswered(answer.isRight());
            }
            RealmManager.getDefaultRealm().commitTransaction();
        }

        return answer.isRight();
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }

    @Override
    public String layoutStringCode() {
        // Maps the stored integer layout to its string form through CardQuizLayoutType; layoutCode
        // performs the reverse mapping.
        return CardQuizLayoutType.fromInteger(getLayout()).getValue();
    }

    @Override
    public int layoutCode(final String value) {
        return CardQuizLayoutType.fromString(value).getIntValue();
    }

    public void setAnswer(final BlockInterface answer) {
        userAnswer = answer;
    }

    public BlockInterface getAnswer() {
        return userAnswer;
    }

}
