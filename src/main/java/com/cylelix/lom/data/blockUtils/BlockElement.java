package com.cylelix.lom.data.blockUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.cylelix.framework.utils.RectStringUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.types.BlockType;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.nicolasgoutaland.colorUtils.ColorUtils;

import java.util.Map;
import java.util.UUID;

/**
 * A block made by the application rather than read from a card: the dashboard pages (read from JSON files),
 * copies of card blocks styled for another place, gaps and texts added around card blocks.<br/>
 * A style key given to a text element is written into its text as markups (font, size, colour, alignment),
 * so any text block view shows it in that style.
 */
public class BlockElement implements BlockInterface {

    /** Value key of a gap element: its height (dp) */
    public static final String GAP_HEIGHT_KEY = "height";
    /** Value key of a gap element filling the space left in the list (to center the blocks between two of them) */
    public static final String CENTER_KEY = "center";

    /**
     * Keys of the map read by blockElementFromMap, the same keys the card blocks use.
     */
    private static final String UID_KEY = "id";
    private static final String TYPE_KEY = "type";
    private static final String TEXT_KEY = "text";
    private static final String IMAGE_KEY = "image";
    private static final String FILE_KEY = "file";
    private static final String VALUE_KEY = "value";
    private static final String BACKGROUND_KEY = "background";
    private static final String BACKGROUND_INSETS_KEY = "backgroundInsets";
    private static final String IMAGE_WIDTH_KEY = "imageWidth";
    private static final String IMAGE_HEIGHT_KEY = "imageHeight";
    private static final String RIGHT_KEY = "right";
    private static final String ZOOMABLE_KEY = "zoomable";
    private static final String FIT_WIDTH_KEY = "fitWidth";

    private static final String FONT_SUFFIX = ".font";
    private static final String SIZE_SUFFIX = ".size";
    private static final String ALIGNMENT_SUFFIX = ".alignment";

    /**
     * The only identity of an element: equals and hashCode compare the uid and nothing else.
     */
    private String uid;
    private BlockType type = BlockType.TEXT;
    private String text;
    private String image;
    private String file;
    private ArchivableObject value;
    private int backgroundColor = Color.TRANSPARENT;
    private Rect backgroundInsets;
    /**
     * Stays -1 (show the image) unless copied from a block; the map factory never sets it.
     */
    private int pictoRes = -1;
    private int pictoColor = Color.TRANSPARENT;
    private double imageWidth;
    private double imageHeight;
    private boolean right;
    private boolean zoomable;
    private boolean fitWidth;

    /* Life cycle --------------------------------------------------------------------------------*/

    public BlockElement() {
        // A fresh random uid makes every new element unequal to every other one until a uid is
        // copied in.
        this.uid = UUID.randomUUID().toString();
    }

    public BlockElement(final BlockType type) {
        this();
        this.type = type;
    }

    /* Factories ---------------------------------------------------------------------------------*/

    /**
     * @return a copy of the block, its text in the style of the key
     */
    public static BlockElement blockElementFromBlock(final BlockInterface block, final String styleKey, final StyleManager styleManager) {
        BlockElement element = new BlockElement(block.blockType());
        // Keeps the block's uid when it has one, so a copy of a BlockElement equals its source;
        // otherwise the random uid stays.
        if (!TextUtils.isEmpty(block.getUid())) {
            element.uid = block.getUid();
        }
        // Only the text is restyled; every other field is taken from the block as it is.
        element.text = styledText(block.getText(), styleKey, styleManager);
        element.image = block.getImage();
        element.file = block.getFile();
        element.value = block.getValue();
        element.backgroundColor = block.backgroundColor();
        element.backgroundInsets = block.backgroundInsetsValue();
        element.pictoRes = block.getPictoRes();
        element.pictoColor = block.getPictoColor();
        element.imageWidth = block.getImageWidth();
        element.imageHeight = block.getImageHeight();
        element.right = block.isRight();
        element.zoomable = block.isZoomable();
        element.fitWidth = block.isFitWidth();
        return element;
    }

    /**
     * @return the block described by the map (the keys of the card blocks), its text in the style of the key
     */
    public static BlockElement blockElementFromMap(final Map<String, ?> map, final String styleKey, final StyleManager styleManager) {
        BlockElement element = new BlockElement(BlockType.fromString(ValuesUtils.stringFromObject(map.get(TYPE_KEY))));
        Object temp = map.get(UID_KEY);
        // Without an id key the random uid from the constructor stays.
        if (temp != null) {
            element.uid = ValuesUtils.stringFromObject(temp);
        }
        element.text = styledText(ValuesUtils.stringFromObject(map.get(TEXT_KEY)), styleKey, styleManager);
        element.image = ValuesUtils.stringFromObject(map.get(IMAGE_KEY));
        element.file = ValuesUtils.stringFromObject(map.get(FILE_KEY));
        temp = map.get(VALUE_KEY);
        // Left null when the map has no value.
        if (temp != null) {
            element.value = ObjectArchiver.makeObjectArchivable(temp);
        }
        String background = ValuesUtils.stringFromObject(map.get(BACKGROUND_KEY));
        // A missing or empty background leaves the element transparent; Color.TRANSPARENT is also
        // the default passed for a colour string that cannot be read.
        if (!TextUtils.isEmpty(background)) {
            element.backgroundColor = ColorUtils.representedColorWithDefault(background, Color.TRANSPARENT);
        }
        element.backgroundInsets = RectStringUtils.rectFromString(ValuesUtils.stringFromObject(map.get(BACKGROUND_INSETS_KEY)));
        element.imageWidth = ValuesUtils.doubleFromObject(map.get(IMAGE_WIDTH_KEY));
        element.imageHeight = ValuesUtils.doubleFromObject(map.get(IMAGE_HEIGHT_KEY));
        element.right = ValuesUtils.booleanFromObject(map.get(RIGHT_KEY));
        element.zoomable = ValuesUtils.booleanFromObject(map.get(ZOOMABLE_KEY));
        element.fitWidth = ValuesUtils.booleanFromObject(map.get(FIT_WIDTH_KEY));
        return element;
    }

    /**
     * @return a text element showing the markup as it is
     */
    public static BlockElement textBlockElement(final String text, final StyleManager styleManager) {
        // A null style key makes styledText return the text unchanged.
        return textBlockElement(text, null, styleManager);
    }

    /**
     * @return a text element in the style of the key
     */
    public static BlockElement textBlockElement(final String text, final String styleKey, final StyleManager styleManager) {
        BlockElement element = new BlockElement(BlockType.TEXT);
        element.text = styledText(text, styleKey, styleManager);
        return element;
    }

    /**
     * @return an empty element of the height (dp)
     */
    public static BlockElement gapBlockElement(final int height, final StyleManager styleManager) {
        BlockElement element = new BlockElement(BlockType.GAP);
        ArchivableMap<Object> value = new ArchivableMap<>();
        // The height is stored twice: in the value map under GAP_HEIGHT_KEY and in imageHeight.
        // For example, gapBlockElement(16, ...) gives value {height: 16} and imageHeight 16.0.
        value.put(GAP_HEIGHT_KEY, height);
        element.value = value;
        element.imageHeight = height;
        return element;
    }

    /**
     * @return an empty element taking the height left in the list: the blocks between two of them are centered
     */
    public static BlockElement centerBlockElement(final StyleManager styleManager) {
        BlockElement element = new BlockElement(BlockType.GAP);
        ArchivableMap<Object> value = new ArchivableMap<>();
        // Height 0 with the center flag; imageHeight stays 0, and the space left in the list sets
        // the real height.
        value.put(GAP_HEIGHT_KEY, 0);
        value.put(CENTER_KEY, true);
        element.value = value;
        return element;
    }

    /**
     * @return whether the block is a center element (see {@link #centerBlockElement})
     */
    public static boolean isCenterBlock(final BlockInterface block) {
        // A null block, another type, or a value that is not a Map never counts as a center
        // element.
        if (block == null || block.blockType() != BlockType.GAP || !(block.getValue() instanceof Map)) {
            return false;
        }
        return ValuesUtils.booleanFromObject(((Map<?, ?>) block.getValue()).get(CENTER_KEY));
    }

    /* Style -------------------------------------------------------------------------------------*/

    // Writes the font, size, colour and alignment of the style key around the text
    private static String styledText(final String text, final String styleKey, final StyleManager styleManager) {
        // Empty or null text, no style key or no manager: the text is returned as it is, null
        // included.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(styleKey) || styleManager == null) {
            return text;
        }

        StringBuilder attributes = new StringBuilder();
        appendAttribute(attributes, "face", styleManager.valueForKey(styleKey, FONT_SUFFIX));
        appendAttribute(attributes, "size", styleManager.valueForKey(styleKey, SIZE_SUFFIX));
        appendAttribute(attributes, "color", styleManager.valueForKey(styleKey, StyleManager.COLOR_SUFFIX));

        String styled = text;
        // The font markup is only written when at least one attribute was found, so no empty font
        // tag is produced.
        if (attributes.length() > 0) {
            styled = "<font" + attributes + ">" + styled + "</font>";
        }

        // Alignment wraps the font markup from outside. For example, font "Arial", size 14 and
        // alignment "Center" give <center><font face="Arial" size="14">Hi</font></center>.
        Object alignment = styleManager.valueForKey(styleKey, ALIGNMENT_SUFFIX);
        if (alignment instanceof String) {
            String alignmentMarkup = ((String) alignment).toLowerCase();
            // Matching is case-insensitive; any alignment other than center, right or left is
            // ignored.
            if ("center".equals(alignmentMarkup) || "right".equals(alignmentMarkup) || "left".equals(alignmentMarkup)) {
                styled = "<" + alignmentMarkup + ">" + styled + "</" + alignmentMarkup + ">";
            }
        }
        return styled;
    }

    // Only plain values: a key of the style may resolve to a whole dictionary
    private static void appendAttribute(final StringBuilder attributes, final String name, final Object value) {
        if (value instanceof String || value instanceof Number) {
            // Double quotes are removed so a value cannot end the attribute early; a value left
            // empty afterwards is skipped.
            String string = String.valueOf(value).replace("\"", "");
            if (!string.isEmpty()) {
                attributes.append(' ').append(name).append("=\"").append(string).append('"');
            }
        }
    }

    /* BlockInterface ----------------------------------------------------------------------------*/

    @Override
    public BlockType blockType() {
        return type;
    }

    @Override
    public int backgroundColor() {
        return backgroundColor;
    }

    @Override
    public Rect backgroundInsetsValue() {
        return backgroundInsets;
    }

    @Override
    public int getPictoRes() {
        return pictoRes;
    }

    @Override
    public int getPictoColor() {
        return pictoColor;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public ArchivableObject getValue() {
        return value;
    }

    @Override
    public double getImageWidth() {
        return imageWidth;
    }

    @Override
    public double getImageHeight() {
        return imageHeight;
    }

    @Override
    public boolean isRight() {
        return right;
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public boolean isFitWidth() {
        return fitWidth;
    }

    /* Object ------------------------------------------------------------------------------------*/

    @Override
    public boolean equals(final Object other) {
        // Only another BlockElement can be equal; a card block with the same uid is not.
        return other instanceof BlockElement && uid.equals(((BlockElement) other).uid);
    }

    /**
     * Kept consistent with equals: both rely on the uid alone.
     */
    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
