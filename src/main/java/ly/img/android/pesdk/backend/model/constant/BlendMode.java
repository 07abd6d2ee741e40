/*
 * Nine blend modes, each tied by getId to a lowercase id with spaces; getById maps such an id back
 * to its constant by a linear scan over values().
 */
package ly.img.android.pesdk.backend.model.constant;

public enum BlendMode {
    NORMAL,
    OVERLAY,
    HARD_LIGHT,
    SOFT_LIGHT,
    MULTIPLY,
    DARKEN,
    LIGHTEN,
    SCREEN,
    COLOR_BURN;

    /**
     * Returns the constant whose getId() equals id, and NORMAL for any unknown id. A null id
     * throws NullPointerException.
     */
    public static BlendMode getById(String id) {
        BlendMode[] values = values();
        // The bound 9 matches the nine constants declared above, and it has to stay equal to
        // values().length for every constant to be reachable by id.
        for (int i = 0; i < 9; i++) {
            BlendMode blendMode = values[i];
            if (id.equals(blendMode.getId())) {
                return blendMode;
            }
        }
        return NORMAL;
    }

    /**
     * Ids are lowercase with spaces, so HARD_LIGHT gives "hard light": getById("hard light")
     * returns HARD_LIGHT, while getById("HARD_LIGHT") falls back to NORMAL.
     */
    public String getId() {
        switch (this) {
            case HARD_LIGHT:
                return "hard light";
            case SOFT_LIGHT:
                return "soft light";
            case COLOR_BURN:
                return "color burn";
            case OVERLAY:
                return "overlay";
            case MULTIPLY:
                return "multiply";
            case DARKEN:
                return "darken";
            case LIGHTEN:
                return "lighten";
            case SCREEN:
                return "screen";
            case NORMAL:
                return "normal";
            default:
                return "";
        }
    }
}
