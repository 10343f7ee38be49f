/*
 * Rebuilds a skill-assessment sequence's assessed skills and result ranges from its dictionary,
 * and picks the result for a total score. Both lists are replaced completely on every
 * configuration. Each skill entry gets a position from its order, is configured, and is then
 * linked to a skill found by uid. A skill dictionary embedded in the entry creates or updates that
 * skill. resultForScore returns the range holding the score or, failing that, a neighbouring
 * range.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractSequenceSkillAssessment;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceSkillAssessment extends AbstractSequenceSkillAssessment
{
    public SequenceSkillAssessment(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The assessed skills (with the skill itself, when the database doesn't hold it yet) and the general evaluation
     * (score ranges) come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        // The parent configures the plain fields first, and both lists are rebuilt afterwards from
        // the same dictionary.
        super.didConfigureWithMap(dictionary, realm);

        // Old skill links are detached and deleted, so only the entries listed this time remain.
        for (SequenceSkill sequenceSkill : getSequencesSkills())
        {
            sequenceSkill.setSequence(null);
            sequenceSkill.delete();
        }
        int position = 0;
        for (Map<String, Object> skillData : dictionariesFromObject(dictionary.get(relationshipsMapping(SEQUENCES_SKILLS_RELATIONSHIP))))
        {
            SequenceSkill sequenceSkill = (SequenceSkill) EntitiesFactory.insertNewEntity(SequenceSkill.ENTITY_NAME, realm);
            // Positions follow the order of the entries, 0, 1, 2 and so on, counting every entry
            // since none is skipped.
            sequenceSkill.setPosition(position++);
            sequenceSkill.configureWithMap(skillData, realm);
            // The skill uid is read under the relationship key. When it is null, no stored skill
            // is looked up.
            String skillUid = ValuesUtils.stringFromObject(skillData.get(SequenceSkill.relationshipsKeyMapping(SequenceSkill.SKILL_RELATIONSHIP)));
            Skill skill = skillUid == null ? null : (Skill) EntitiesFactory.entityForUID("Skill", skillUid, realm);
            // The same entry may also embed the skill itself as a dictionary under the
            // relationship name.
            Object skillObject = skillData.get(SequenceSkill.SKILL_RELATIONSHIP);
            // An embedded skill updates the stored skill with that uid, or creates a new one when
            // none is stored. Without an embedded dictionary, the stored skill, or null, is linked
            // as it is.
            if (skillObject instanceof Map)
            {
                // the skill itself ({"id", "title"}) comes with the sequences assessing it
                if (skill == null)
                {
                    skill = (Skill) EntitiesFactory.insertNewEntity("Skill", realm);
                }
                skill.configureWithMap((Map<String, Object>) skillObject, realm);
            }
            sequenceSkill.setSkill(skill);
            if (sequenceSkill.getUid() == null)
            {
                // Fallback uid: the sequence uid, a hyphen and the skill uid, so s1 and skill k2
                // give s1-k2.
                sequenceSkill.setUid(getUid() + "-" + skillUid);
            }
            addSequencesSkillsObject(sequenceSkill);
        }

        // Old results are detached and deleted before the new ones are read.
        for (SkillAssessmentResult result : getSkillResults())
        {
            result.setSequenceSkillAssessment(null);
            result.delete();
        }
        // The counter restarts, so results are numbered from 0 independently of the skills.
        position = 0;
        for (Map<String, Object> resultData : dictionariesFromObject(dictionary.get(relationshipsMapping(SKILL_RESULTS_RELATIONSHIP))))
        {
            SkillAssessmentResult result = (SkillAssessmentResult) EntitiesFactory.insertNewEntity("SkillAssessmentResult", realm);
            result.setPosition(position++);
            result.configureWithMap(resultData, realm);
            addSkillResultsObject(result);
        }
    }

    /**
     * The general evaluation whose range holds the total score (in percent).
     */
    public SkillAssessmentResult resultForScore(double score)
    {
        // Ranges are tried in ascending order of from, with both bounds inclusive. Example: for
        // ranges 0–49, 50–79 and 80–100, score 49.5 falls in no range and gets 0–49, score 120
        // gets 80–100, and score -3 gets 0–49.
        List<SkillAssessmentResult> results = getSkillResults().list();
        Collections.sort(results, new Comparator<SkillAssessmentResult>()
        {
            @Override
            public int compare(SkillAssessmentResult result1, SkillAssessmentResult result2)
            {
                return Integer.compare(result1.getFrom(), result2.getFrom());
            }
        });
        SkillAssessmentResult found = null;
        for (SkillAssessmentResult result : results)
        {
            // On a shared edge, such as 0–50 and 50–100 at score 50, the range with the lower from
            // is found first and wins.
            if (score >= result.getFrom() && score <= result.getTo())
            {
                return result;
            }
            if (found == null || score >= result.getFrom())
            {
                // the last range starting below the score (or the first range)
                found = result;
            }
        }
        // Null only when the sequence has no results at all.
        return found;
    }
}
