/**
 * Static lookup tables of offsets and values.
 */
public final class LayoutTables {

    /**
     * Three x offsets, index-matched with winSymbolY; entry 1, for example, pairs as (5, -110).
     */
    public static final int[] winSymbolX = {-40, 5, 45};

    public static final int[] winSymbolY = {-100, -110, -90};

    public static final int[] settingsX = {-35, -35};

    public static final int[] winSymbolAngles = {137, 56, 1};

    public static final int[] winSymbolDelays = {82, 82, 82};

    public static final int[] settingsY = {-10, 10};

    /**
     * Seven entries, index-matched with menuY; every x offset is -40.
     */
    public static final int[] menuX = {-40, -40, -40, -40, -40, -40, -40};
    /**
     * Rows are spaced 17 apart, from -34 at index 0 to 68 at index 6.
     */
    public static final int[] menuY = {-34, -17, 0, 17, 34, 51, 68};


}
