/*
 * Wraps a stored multiple-choice question card with its question blocks and a set of answer
 * entities that it creates, positions and deletes itself. Configuration deletes the old question
 * blocks and answers, lets the parent apply the map, then inserts new blocks and one
 * SequenceMultipleChoiceAnswer per answer map. The card also builds the localized message for a
 * given number of errors.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractCardMultipleChoiceQuestion;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardMultipleChoiceQuestion extends AbstractCardMultipleChoiceQuestion {

    /* Life cycle --------------------------------------------------------------------------------*/

    public CardMultipleChoiceQuestion(final RealmCard realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> willConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        for(Block block : getBlocksQuestion()) {
            block.delete();
        }

        for(SequenceMultipleChoiceAnswer answer : getAnswers()){
            answer.delete();

        }

        return super.willConfigureWithMap(map, realm);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        // Unlike the other card types, here the question blocks and the answers are read as bare
        // lists, not as maps wrapping a "data" list.
        List<Map<String, Object>> blocksQuestion = (List<Map<String, Object>>) map.get(relationshipsMapping("blocksQuestion"));
        setBlocksQuestion(insertBlocks(blocksQuestion, realm));

        List<Map<String, Object>> answersData = (List<Map<String, Object>>) map.get(relationshipsMapping("answers"));
        // Answers get positions 0, 1, 2... in map order. Each one is linked back to this question
        // through setQuestion rather than being collected into a list here.
        int index = 0;
        for(Map<String, Object> answerData : answersData) {
            SequenceMultipleChoiceAnswer answer = (SequenceMultipleChoiceAnswer) EntitiesFactory.insertNewEntity("SequenceMultipleChoiceAnswer", realm);
            answer.configureWithMap(answerData, realm);
            answer.setPosition(index++);
            answer.setQuestion(this);
        }
    }

    @Override
    public void delete() {
        // Answers are deleted first, while this card can still list them through getAnswers, then
        // the card itself is deleted.
        for(SequenceMultipleChoiceAnswer answer : getAnswers()){
            answer.delete();
        }
        super.delete();
    }

    public String getNumberOfErrorsLocalizables(final int numberOfErrors, final String defaultText) {
        final String localizationKey;
        // Chooses the key by count: 0 gives the zero key, 1 the one key, and anything else (such
        // as 2, or a negative value) the other key. The count fills the NUMBER placeholder, and
        // defaultText is passed along to LocalizationManager.
        if(numberOfErrors == 0) {
            localizationKey = "multipleChoiceQuiz.correction.errors.zero";
        } else if(numberOfErrors == 1) {
            localizationKey = "multipleChoiceQuiz.correction.errors.one";
        } else {
            localizationKey = "multipleChoiceQuiz.correction.errors.other";
        }

        Map<String, String> placeHolders = new HashMap<>();
        placeHolders.put("NUMBER", String.valueOf(numberOfErrors));
        return LocalizationManager.localizedStringWithPlaceholders(localizationKey, placeHolders, defaultText);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
