/**
 * Static lookup tables of offsets and values.
 */
public final class LayoutTables {

    public static final int[] dropOffsets = {-40, 5, 45};

    public static final int[] angleOffsets = {-100, -110, -90};

    public static final int[] lineOffsets = {-35, -35};

    public static final int[] indexOffsets = {137, 56, 1};

    public static final int[] colorTable = {82, 82, 82};

    public static final int[] jitterOffsets = {-10, 10};

    public static final int[] slideOffsets = {-40, -40, -40, -40, -40, -40, -40};
    public static final int[] stepOffsets = {-34, -17, 0, 17, 34, 51, 68};


}
