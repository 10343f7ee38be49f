package com.cylelix.lom.data.blockUtils;

import android.graphics.Rect;

import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.types.BlockType;

/**
 * What a block list shows: a block of a card ({@link com.cylelix.lom.data.model.impl.Block}) or a block made
 * by the application ({@link BlockElement}).
 */
public interface BlockInterface {

    /**
     * @return the type of the block, which tells the view showing it
     */
    BlockType blockType();

    /**
     * @return the colour behind the block (transparent when it has none)
     */
    int backgroundColor();

    /**
     * @return the insets of the background inside the block, null when the background fills it
     */
    Rect backgroundInsetsValue();

    /**
     * @return a drawable resource shown instead of the image, -1 when the block shows its image
     */
    int getPictoRes();

    /**
     * @return the tint of the picto resource
     */
    int getPictoColor();

    /**
     * The identity of the block: BlockElement compares elements by it, and its copies keep this
     * one when it is not empty.
     */
    String getUid();

    /**
     * @return the text of the block, in markup
     */
    String getText();

    /**
     * @return the image file of the block (an asset path or an URL)
     */
    String getImage();

    /**
     * @return the media file of the block (audio, video or document; an asset path or an URL)
     */
    String getFile();

    /**
     * @return the other data of the block (the author of a quote, the link of a button...)
     */
    ArchivableObject getValue();

    /**
     * For a gap element built by gapBlockElement, imageHeight holds the gap height in dp.
     */
    double getImageWidth();

    double getImageHeight();

    /**
     * @return whether the block is a right answer
     */
    boolean isRight();

    boolean isZoomable();

    boolean isFitWidth();
}
