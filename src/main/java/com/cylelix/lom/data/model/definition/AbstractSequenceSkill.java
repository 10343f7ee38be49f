/*
 * Wraps a stored link between a skill and a skill-assessment sequence, carrying scoring fields
 * (maxPoints, a double threshold, success and failure texts, position) and a recommendedTrainings
 * value. recommendedTrainings is kept in the Realm record as a string produced by ObjectArchiver
 * and held unarchived in a per-instance cache, which the getter fills lazily and the setter keeps
 * in step. Both parent links are two-sided: setSkill edits the skill's list directly, while
 * setSequence hands the inverse to the sequence. delete unlinks both parents before removing the
 * row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment;
import com.cylelix.lom.data.model.impl.Skill;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceSkill;
import com.cylelix.lom.data.model.realm.RealmSkill;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceSkill extends RootObject
{
    public static final String ENTITY_NAME = "SequenceSkill";

    public static final Class REALM_CLASS = RealmSequenceSkill.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String MAX_POINTS_ATTRIBUTE = "maxPoints";
    public static final String MAX_POINTS_KEY = "maxPoints";

    public static final String SUCCESS_TEXT_ATTRIBUTE = "successText";
    public static final String SUCCESS_TEXT_KEY = "successText";

    public static final String THRESHOLD_ATTRIBUTE = "threshold";
    public static final String THRESHOLD_KEY = "threshold";

    public static final String FAILURE_TEXT_ATTRIBUTE = "failureText";
    public static final String FAILURE_TEXT_KEY = "failureText";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String RECOMMENDED_TRAININGS_ATTRIBUTE = "recommendedTrainings";
    public static final String RECOMMENDED_TRAININGS_KEY = "recommendedTrainings";

    public static final String SKILL_RELATIONSHIP = "skill";
    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    /**
     * Only foreign-key names are registered, with skill mapped to skillId and sequence to
     * activityId, so relationshipsMapping returns null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsKeyMapping.put(SKILL_RELATIONSHIP, "skillId");
        mapRelationshipsKeyMapping.put(SEQUENCE_RELATIONSHIP, "activityId");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceSkill realmObject;

    /**
     * Unarchived copy of recommendedTrainings owned by this wrapper instance; a new wrapper for
     * the same record starts with an empty cache.
     */
    protected ArchivableObject cachedRecommendedTrainings;

    protected AbstractSequenceSkill(RealmSequenceSkill realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        setMaxPoints(0);
        // Zeroes the numeric fields; the texts and recommendedTrainings keep what the record
        // already holds.
        setThreshold(0.0);
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Partial update of keys present with non-null values: the uid comes from id, the position
        // from order, the threshold is converted to a double, and recommendedTrainings is passed
        // through ObjectArchiver.makeObjectArchivable before the setter archives it.
        Object object;

        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(MAX_POINTS_KEY);
        if (object != null)
        {
            setMaxPoints(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SUCCESS_TEXT_KEY);
        if (object != null)
        {
            setSuccessText(ValuesUtils.stringFromObject(object));
        }

        object = map.get(THRESHOLD_KEY);
        if (object != null)
        {
            setThreshold(ValuesUtils.doubleFromObject(object));
        }

        object = map.get(FAILURE_TEXT_KEY);
        if (object != null)
        {
            setFailureText(ValuesUtils.stringFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.integerFromObject(object));
        }

        object = map.get(RECOMMENDED_TRAININGS_KEY);
        if (object != null)
        {
            setRecommendedTrainings(ObjectArchiver.makeObjectArchivable(object));
        }

    }

    @Override
    public Map<String, Object> convertToMap()
    {
        return null;
    }

    // region Getters

    @Override
    public String getUid()
    {
        return realmObject.getUid();
    }

    public int getMaxPoints()
    {
        return realmObject.getMaxPoints();
    }

    public String getSuccessText()
    {
        return realmObject.getSuccessText();
    }

    public double getThreshold()
    {
        return realmObject.getThreshold();
    }

    public String getFailureText()
    {
        return realmObject.getFailureText();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public ArchivableObject getRecommendedTrainings()
    {
        // Unarchives only while the cache is empty; once a value is cached, later reads return it
        // without touching the stored form.
        if (cachedRecommendedTrainings == null)
        {
            cachedRecommendedTrainings = ObjectArchiver.unarchiveObject(realmObject.getRecommendedTrainings());
        }
        return cachedRecommendedTrainings;
    }

    public Skill getSkill()
    {
        // Returns null when no skill is linked; otherwise the record is wrapped through
        // EntitiesFactory and cast to Skill.
        if (realmObject.getSkill() == null)
        {
            return null;
        }
        return (Skill) EntitiesFactory.entityForRealmObject(realmObject.getSkill());
    }

    public SequenceSkillAssessment getSequence()
    {
        // Same null guard for the sequence, with the wrapped record cast to
        // SequenceSkillAssessment.
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        return (SequenceSkillAssessment) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Both links are cleared first, so neither the skill's list nor the sequence's list keeps
        // an entry for the deleted row.
        setSkill(null);
        setSequence(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid()
    {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation)
    {
        // Ignores the timestamp and always returns false.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setMaxPoints(int maxPoints)
    {
        realmObject.setMaxPoints(maxPoints);
    }

    public void setSuccessText(String successText)
    {
        realmObject.setSuccessText(successText);
    }

    public void setThreshold(double threshold)
    {
        realmObject.setThreshold(threshold);
    }

    public void setFailureText(String failureText)
    {
        realmObject.setFailureText(failureText);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setRecommendedTrainings(ArchivableObject recommendedTrainings)
    {
        // Null writes an empty string and clears the cache, so the next get unarchives from the
        // stored value again; otherwise the given object becomes the cache and its archived form
        // is stored.
        if (recommendedTrainings == null)
        {
            realmObject.setRecommendedTrainings("");
            cachedRecommendedTrainings = null;
        }
        else
        {
            cachedRecommendedTrainings = recommendedTrainings;
            realmObject.setRecommendedTrainings(ObjectArchiver.archiveObject(recommendedTrainings));
        }
    }

    public void setSkill(Skill skill)
    {
        // Unlike setSequence, both sides are edited here on the Realm objects: this link leaves
        // the old skill's list, points at the new skill, and is appended to its list only if
        // absent. Null leaves it with no skill.
        if (realmObject.getSkill() != null)
        {
            realmObject.getSkill().getSequencesSkills().remove(realmObject);
        }
        if (skill == null)
        {
            realmObject.setSkill(null);
        }
        else
        {
            realmObject.setSkill(skill.realmObject);
            if (!skill.realmObject.getSequencesSkills().contains(realmObject))
            {
                skill.realmObject.getSequencesSkills().add(realmObject);
            }
        }
    }

    protected void setSequenceInverseRelationship(AbstractSequenceSkillAssessment sequence)
    {
        // Sets only this link's pointer; no sequence list is changed here.
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
        }
    }

    public void setSequence(SequenceSkillAssessment sequence)
    {
        // The link leaves the old sequence's list first; the new sequence is then asked to record
        // it through setSequencesSkillsInverseRelationship.
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getSequencesSkills().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setSequencesSkillsInverseRelationship(this);
        }
    }

    // endregion

}
