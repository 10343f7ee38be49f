/*
 * Replaces a profiling sequence's profile links each time it is configured from a dictionary. All
 * existing links are deleted first. Then one new link is created for each listed profile uid that
 * the training knows. Each link carries a position taken from the entry's data or, failing that,
 * from its place among the profiles kept.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractSequenceProfiling;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SequenceProfiling extends AbstractSequenceProfiling
{
    /**
     * Key holding the uid when a profile entry is a dictionary.
     */
    private static final String PROFILE_ID_KEY = "id";

    public SequenceProfiling(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The tested profiles are given, in their order, by the uids of the profiles of the training
     * (or by dictionaries holding the uid and the order).
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        // The parent configures the plain fields first, and the profile links are rebuilt
        // afterwards.
        super.didConfigureWithMap(dictionary, realm);

        // Links are never reused here: every old link is detached and deleted before any new one
        // is made.
        for (SequenceProfile sequenceProfile : getSequenceProfiles())
        {
            sequenceProfile.setSequence(null);
            sequenceProfile.delete();
        }

        List<SequenceProfile> sequenceProfiles = new ArrayList<>();
        Object profilesObject = dictionary.get(relationshipsKeyMapping(SEQUENCE_PROFILES_RELATIONSHIP));
        if (profilesObject instanceof List)
        {
            int position = 0;
            for (Object profileObject : (List) profilesObject)
            {
                Map<String, Object> profileData = profileObject instanceof Map ? (Map<String, Object>) profileObject : null;
                // An entry is either a dictionary holding the uid under "id", and possibly a
                // position, or the uid itself.
                String profileUid = ValuesUtils.stringFromObject(profileData != null ? profileData.get(PROFILE_ID_KEY) : profileObject);
                Profile profile = (Profile) entityOfTraining("Profile", profileUid, realm);
                if (profile == null)
                {
                    // Uids the training does not know are skipped without advancing the position
                    // counter.
                    continue;
                }
                SequenceProfile sequenceProfile = (SequenceProfile) EntitiesFactory.insertNewEntity(SequenceProfile.ENTITY_NAME, realm);
                // The link uid is the sequence uid, a hyphen and the profile uid, as in s1-p1.
                sequenceProfile.setUid(getUid() + "-" + profileUid);
                // The default position is the number of profiles kept so far, and an explicit
                // position in the entry overrides it. Example: entries p1, an unknown uid, and p3
                // with no positions give 0 and 1; if p3 carried position 5, it gets 5.
                sequenceProfile.setPosition(position);
                if (profileData != null && profileData.get(SequenceProfile.POSITION_KEY) != null)
                {
                    sequenceProfile.setPosition(ValuesUtils.integerFromObject(profileData.get(SequenceProfile.POSITION_KEY)));
                }
                sequenceProfile.setProfile(profile);
                sequenceProfiles.add(sequenceProfile);
                position++;
            }
        }
        // When the key is absent or not a list, the sequence ends with an empty list of links.
        setSequenceProfiles(sequenceProfiles);
    }
}
