/**
 * Tuning values for each level. Indexed 0–9.
 */
public final class LevelData {

    /**
     * Tuning tables in parallel arrays, each holding one entry per level for levels 0 to 9. The
     * Min/Max pairs bound a range, and each ChanceLow/ChanceHigh family splits 1 to 100 into
     * adjacent bands. A 0 to 0 band or zero delays appear exactly where the matching feature's
     * enabled flag is false or that variant is absent. Changing the level count means resizing
     * every array.
     */
    public static final boolean[] windEnabled = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    /**
     * Wind pauses shorten from levels 7 to 9, reaching 50 to 100 at level 9.
     */
    public static final int[] windPauseMin = {
        100, 100, 100, 100, 100,
        100, 100, 75, 75, 50
    };

    public static final int[] windPauseMax = {
        150, 150, 150, 150, 150,
        150, 150, 125, 125, 100
    };

    /**
     * Levels 0 to 4 give the short band all of 1 to 100 and the long band 0 to 0. From level 5 on,
     * the split is 1 to 70 short and 71 to 100 long.
     */
    public static final int[] windShortChanceLow = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] windShortChanceHigh = {
        100, 100, 100, 100, 100,
        70, 70, 70, 70, 70
    };

    public static final int[] windLongChanceLow = {
        0, 0, 0, 0, 0,
        71, 71, 71, 71, 71
    };

    public static final int[] windLongChanceHigh = {
        0, 0, 0, 0, 0,
        100, 100, 100, 100, 100
    };

    public static final boolean[] leavesEnabled = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    /**
     * Leaf delays drop by 10 from level 5 on. The gust delays below stay at 8 to 12 for every
     * level.
     */
    public static final int[] leafDelayMin = {
        50, 50, 50, 50, 50,
        40, 40, 40, 40, 40
    };

    public static final int[] leafDelayMax = {
        70, 70, 70, 70, 70,
        60, 60, 60, 60, 60
    };

    public static final int[] gustLeafDelayMin = {
        8, 8, 8, 8, 8,
        8, 8, 8, 8, 8
    };

    public static final int[] gustLeafDelayMax = {
        12, 12, 12, 12, 12,
        12, 12, 12, 12, 12
    };

    public static final boolean[] birdsEnabled = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    /**
     * Bird delays fall from 216 to 252 at level 0 down to 72 to 108 from level 6 on.
     */
    public static final int[] birdDelayMin = {
        216, 180, 180, 180, 144,
        108, 72, 72, 72, 72
    };

    public static final int[] birdDelayMax = {
        252, 216, 216, 216, 180,
        144, 108, 108, 108, 108
    };

    /**
     * At level 4 the three bird bands are 1 to 40, 41 to 85 and 86 to 100. Levels 0 and 1 have
     * only the first band.
     */
    public static final int[] bird1ChanceLow = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] bird1ChanceHigh = {
        100, 100, 50, 50, 40,
        25, 25, 10, 10, 10
    };

    public static final int[] bird2ChanceLow = {
        0, 0, 51, 51, 41,
        26, 26, 11, 11, 11
    };

    public static final int[] bird2ChanceHigh = {
        0, 0, 100, 100, 85,
        75, 75, 60, 60, 60
    };

    public static final int[] bird3ChanceLow = {
        0, 0, 0, 0, 86,
        76, 76, 61, 61, 61
    };

    public static final int[] bird3ChanceHigh = {
        0, 0, 0, 0, 100,
        100, 100, 100, 100, 100
    };

    public static final boolean[] vasiEnabled = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] vasiDelayMin = {
        300, 250, 250, 200, 200,
        200, 200, 150, 150, 150
    };

    public static final int[] vasiDelayMax = {
        350, 300, 300, 250, 250,
        250, 250, 200, 200, 200
    };

    /**
     * The bands split at 75 from level 3, at 60 from level 5 and at 30 from level 8.
     */
    public static final int[] thing1ChanceLow = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] thing1ChanceHigh = {
        100, 100, 100, 75, 75,
        60, 60, 60, 30, 30
    };

    public static final int[] thing2ChanceLow = {
        0, 0, 0, 76, 76,
        61, 61, 61, 31, 31
    };

    public static final int[] thing2ChanceHigh = {
        0, 0, 0, 100, 100,
        100, 100, 100, 100, 100
    };

    /**
     * The ball is on only at levels 3, 6, 7, 8 and 9. The gravity, velocity and random arrays
     * below are non-zero at exactly those indexes.
     */
    public static final boolean[] ballEnabled = {
        false, false, false, true, false,
        false, true, true, true, true
    };

    public static final int[] ballGravity = {
        0, 0, 0, 1, 0,
        0, 2, 2, 3, 3
    };

    public static final int[] ballVelocity = {
        0, 0, 0, 2, 0,
        0, 3, 3, 4, 4
    };

    public static final int[] ballRandomMin = {
        0, 0, 0, 7, 0,
        0, 10, 10, 12, 12
    };

    public static final int[] ballRandomMax = {
        0, 0, 0, 15, 0,
        0, 20, 20, 25, 25
    };

    /**
     * Paint is off only at level 0, whose delays are 0.
     */
    public static final boolean[] paintEnabled = {
        false, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] paintDelayMin = {
        0, 300, 300, 250, 250,
        250, 250, 250, 200, 200
    };

    public static final int[] paintDelayMax = {
        0, 350, 350, 300, 300,
        300, 300, 300, 250, 250
    };

    /**
     * Lizards are off at levels 0 and 1, where both delays are 0.
     */
    public static final boolean[] lizardsEnabled = {
        false, false, true, true, true,
        true, true, true, true, true
    };

    public static final int[] lizardDelayMin = {
        0, 0, 750, 750, 700,
        700, 600, 600, 600, 600
    };

    public static final int[] lizardDelayMax = {
        0, 0, 850, 850, 800,
        800, 700, 700, 700, 700
    };

}
