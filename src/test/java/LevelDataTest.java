import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * LevelData's chance ranges: on every building each roll of 1 to 100 picks
 * a bird kind (spawnBird has no bird otherwise), a thrown thing's kind and a
 * wind gust, as LevelScreen reads the blocks.
 */
public class LevelDataTest {

    private static boolean in(int roll, int[] low, int[] high, int level) {
        return roll >= low[level] && roll <= high[level];
    }

    @Test
    public void everyRollPicksAKindOnEveryBuilding() {
        for (int level = 0; level < 10; level++) {
            for (int roll = 1; roll <= 100; roll++) {
                String where = "building " + level + ", roll " + roll;
                assertTrue("bird: " + where, in(roll, LevelData.damage, LevelData.rateA, level)
                        || in(roll, LevelData.rateB, LevelData.thresholdA, level)
                        || in(roll, LevelData.thresholdB, LevelData.limitA, level));
                assertTrue("thing: " + where, in(roll, LevelData.rangeB, LevelData.costA, level)
                        || in(roll, LevelData.costB, LevelData.bonusA, level));
                assertTrue("gust: " + where, in(roll, LevelData.multiplier, LevelData.healthStart, level)
                        || in(roll, LevelData.tierBonus, LevelData.rewardBonus, level));
            }
        }
    }
}
