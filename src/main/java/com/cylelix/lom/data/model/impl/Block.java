/*
 * Content block entity over a RealmBlock that serves it through BlockInterface. Its type arrives
 * in server maps as a string and is stored as an integer, then read back as a BlockType.
 * Background colour and insets are parsed from stored strings, with transparent used whenever no
 * colour can be read.
 */
package com.cylelix.lom.data.model.impl;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.cylelix.framework.utils.RectStringUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.definition.AbstractBlock;
import com.cylelix.lom.data.model.realm.RealmBlock;
import com.cylelix.lom.data.types.BlockType;
import com.nicolasgoutaland.colorUtils.ColorUtils;

import io.realm.Realm;

import java.util.Map;

public class Block extends AbstractBlock implements BlockInterface {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Block(final RealmBlock realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);

        // The string type from the map is converted to the integer stored in Realm, after the
        // parent step so this value is the one kept.
        setType(BlockType.fromString(ValuesUtils.stringFromObject(map.get(TYPE_KEY))).getIntValue());
    }

    /* BlockInterface ----------------------------------------------------------------------------*/

    @Override
    public BlockType blockType() {
        return BlockType.fromInteger(getType());
    }

    @Override
    public int backgroundColor() {
        String background = getBackground();
        // An empty or missing background string is treated as transparent without parsing.
        if (TextUtils.isEmpty(background)) {
            return Color.TRANSPARENT;
        }
        // A string that cannot be read as a colour also gives transparent.
        return ColorUtils.representedColorWithDefault(background, Color.TRANSPARENT);
    }

    @Override
    public Rect backgroundInsetsValue() {
        return RectStringUtils.rectFromString(getBackgroundInsets());
    }

    // Blocks of the content show their image: no picto resource
    @Override
    public int getPictoRes() {
        return -1;
    }

    @Override
    public int getPictoColor() {
        return Color.TRANSPARENT;
    }
}
