import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * LevelData's chance ranges: on every building each roll of 1 to 100 picks
 * a bird kind (spawnBird has no bird otherwise), a thrown thing's kind and a
 * wind gust, as LevelScreen reads the blocks.
 */
public class LevelDataTest {

    /**
     * Ranges include both ends; the low and high arrays are indexed by building.
     */
    private static boolean in(int roll, int[] low, int[] high, int level) {
        return roll >= low[level] && roll <= high[level];
    }

    @Test
    public void everyRollPicksAKindOnEveryBuilding() {
        // Ten buildings, index 0 to 9.
        for (int level = 0; level < 10; level++) {
            for (int roll = 1; roll <= 100; roll++) {
                String where = "building " + level + ", roll " + roll;
                // Only coverage is checked: a roll that falls in two ranges passes.
                assertTrue("bird: " + where, in(roll, LevelData.bird1ChanceLow, LevelData.bird1ChanceHigh, level)
                        || in(roll, LevelData.bird2ChanceLow, LevelData.bird2ChanceHigh, level)
                        || in(roll, LevelData.bird3ChanceLow, LevelData.bird3ChanceHigh, level));
                assertTrue("thing: " + where, in(roll, LevelData.thing1ChanceLow, LevelData.thing1ChanceHigh, level)
                        || in(roll, LevelData.thing2ChanceLow, LevelData.thing2ChanceHigh, level));
                assertTrue("gust: " + where, in(roll, LevelData.windShortChanceLow, LevelData.windShortChanceHigh, level)
                        || in(roll, LevelData.windLongChanceLow, LevelData.windLongChanceHigh, level));
            }
        }
    }
}
