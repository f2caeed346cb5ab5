/**
 * Tuning values for each level. Indexed 0–9.
 */
public final class LevelData {

    public static final boolean[] enabledA = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] maxHealth = {
        100, 100, 100, 100, 100,
        100, 100, 75, 75, 50
    };

    public static final int[] maxSpeed = {
        150, 150, 150, 150, 150,
        150, 150, 125, 125, 100
    };

    public static final int[] multiplier = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] healthStart = {
        100, 100, 100, 100, 100,
        70, 70, 70, 70, 70
    };

    public static final int[] tierBonus = {
        0, 0, 0, 0, 0,
        71, 71, 71, 71, 71
    };

    public static final int[] rewardBonus = {
        0, 0, 0, 0, 0,
        100, 100, 100, 100, 100
    };

    public static final boolean[] enabledB = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] chanceA = {
        50, 50, 50, 50, 50,
        40, 40, 40, 40, 40
    };

    public static final int[] chanceB = {
        70, 70, 70, 70, 70,
        60, 60, 60, 60, 60
    };

    public static final int[] spawnCount = {
        8, 8, 8, 8, 8,
        8, 8, 8, 8, 8
    };

    public static final int[] rangeA = {
        12, 12, 12, 12, 12,
        12, 12, 12, 12, 12
    };

    public static final boolean[] enabledC = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] timerA = {
        216, 180, 180, 180, 144,
        108, 72, 72, 72, 72
    };

    public static final int[] timerB = {
        252, 216, 216, 216, 180,
        144, 108, 108, 108, 108
    };

    public static final int[] damage = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] rateA = {
        100, 100, 50, 50, 40,
        25, 25, 10, 10, 10
    };

    public static final int[] rateB = {
        0, 0, 51, 51, 41,
        26, 26, 11, 11, 11
    };

    public static final int[] thresholdA = {
        0, 0, 100, 100, 85,
        75, 75, 60, 60, 60
    };

    public static final int[] thresholdB = {
        0, 0, 0, 0, 86,
        76, 76, 61, 61, 61
    };

    public static final int[] limitA = {
        0, 0, 0, 0, 100,
        100, 100, 100, 100, 100
    };

    public static final boolean[] enabledD = {
        true, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] distanceA = {
        300, 250, 250, 200, 200,
        200, 200, 150, 150, 150
    };

    public static final int[] distanceB = {
        350, 300, 300, 250, 250,
        250, 250, 200, 200, 200
    };

    public static final int[] rangeB = {
        1, 1, 1, 1, 1,
        1, 1, 1, 1, 1
    };

    public static final int[] costA = {
        100, 100, 100, 75, 75,
        60, 60, 60, 30, 30
    };

    public static final int[] costB = {
        0, 0, 0, 76, 76,
        61, 61, 61, 31, 31
    };

    public static final int[] bonusA = {
        0, 0, 0, 100, 100,
        100, 100, 100, 100, 100
    };

    public static final boolean[] unlockFlags = {
        false, false, false, true, false,
        false, true, true, true, true
    };

    public static final int[] tierA = {
        0, 0, 0, 1, 0,
        0, 2, 2, 3, 3
    };

    public static final int[] tierB = {
        0, 0, 0, 2, 0,
        0, 3, 3, 4, 4
    };

    public static final int[] rewardA = {
        0, 0, 0, 7, 0,
        0, 10, 10, 12, 12
    };

    public static final int[] rewardB = {
        0, 0, 0, 15, 0,
        0, 20, 20, 25, 25
    };

    public static final boolean[] enabledE = {
        false, true, true, true, true,
        true, true, true, true, true
    };

    public static final int[] spawnDistance = {
        0, 300, 300, 250, 250,
        250, 250, 250, 200, 200
    };

    public static final int[] spawnRange = {
        0, 350, 350, 300, 300,
        300, 300, 300, 250, 250
    };

    public static final boolean[] enabledF = {
        false, false, true, true, true,
        true, true, true, true, true
    };

    public static final int[] timeLimitA = {
        0, 0, 750, 750, 700,
        700, 600, 600, 600, 600
    };

    public static final int[] timeLimitB = {
        0, 0, 850, 850, 800,
        800, 700, 700, 700, 700
    };

}
