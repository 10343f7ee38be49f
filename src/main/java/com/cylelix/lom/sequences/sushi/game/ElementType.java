package com.cylelix.lom.sequences.sushi.game;

/**
 * What a sortable element shows: a text on a default sushi image, or an image of the training.
 */
public enum ElementType {
    TEXT("text"),
    IMAGE("image");

    private final String value;

    ElementType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type of a category item ("text" or "image"); text when unknown.
     */
    public static ElementType fromString(String value) {
        for (ElementType type : values()) {
            // Case-insensitive; a null value matches nothing and gives TEXT.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return TEXT;
    }
}
