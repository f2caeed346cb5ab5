import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Every hazard of the ninth building runs: leaves, birds, flower pots and
 * their thrown things, the kids' ball, paint drips and lizards, while the
 * game loop keeps going. In expert mode they come back at 70% of the delays.
 */
public class HazardsTest {

    /**
     * True if any sprite of the pool runs; empty slots are skipped.
     */
    private static boolean anyRunning(Object pool) {
        Animation[] sprites = (Animation[]) pool;
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] != null && sprites[i].running)
                return true;
        }
        return false;
    }

    @Test
    public void allHazardsRunOnTheNinthBuilding() throws Exception {
        // Eight buildings done makes Продолжить open the ninth, index 8.
        MenuScreen2 menu = Phone.startToMenu(0, 8, 0, 8);
        Phone.choose(menu, 1);
        LevelScreen level = Phone.play();
        String[] timers = {"leafSpawnTimer", "birdSpawnTimer", "vasiTimer", "coilTimer", "lizardTimer"};
        for (int i = 0; i < timers.length; i++) {
            // A timer set to 1 runs out at once, so each hazard spawns without waiting out its
            // delay.
            Phone.set(level, timers[i], new Integer(1));
        }
        String[] pools = {"leafEffects", "birdEnemies", "vasiEnemies", "thingEnemies", "paintEnemies", "lizardEnemies"};
        boolean[] seen = new boolean[pools.length];
        boolean kicked = false;
        // One for each pool plus one for the ball coming back.
        int left = pools.length + 1;
        long end = Phone.deadline();
        while (left > 0) {
            for (int i = 0; i < pools.length; i++) {
                if (!seen[i] && anyRunning(Phone.get(level, pools[i]))) {
                    seen[i] = true;
                    left--;
                }
            }
            // the kid at the right end kicks the ball back
            if (!kicked && level.ball.direction < 0) {
                kicked = true;
                left--;
            }
            Phone.check(end, "a hazard does not run");
        }
        // After all hazards have run, elapsed must still advance, or the loop has stalled.
        int elapsed = ((Integer) Phone.get(level, "elapsed")).intValue();
        end = Phone.deadline();
        while (((Integer) Phone.get(level, "elapsed")).intValue() == elapsed)
            Phone.check(end, "the game loop stopped");
        assertEquals(Boolean.TRUE, Phone.get(GameMidlet.engine(), "isRunning"));
        // State 9 is play.
        assertTrue(Phone.state(level) == 9);
    }

    @Test
    public void expertHazardsComeBackSooner() throws Exception {
        MenuScreen2 menu = Phone.startToMenu(1, 8, 0, 8);
        Phone.choose(menu, 1);
        LevelScreen level = Phone.play();
        // flower pots 150-200, paint 200-250 and lizards 600-700 frames on
        // the ninth building
        String[] timers = {"vasiTimer", "coilTimer", "lizardTimer"};
        // 70% of the longest normal delays: 200 * 0.7 = 140, 250 * 0.7 = 175, 700 * 0.7 = 490.
        int[] most = {140, 175, 490};
        for (int i = 0; i < timers.length; i++) {
            Phone.set(level, timers[i], new Integer(1));
        }
        // Long enough for each timer to run out and be reset to a new delay, hence timer > 1.
        Thread.sleep(200);
        for (int i = 0; i < timers.length; i++) {
            int timer = ((Integer) Phone.get(level, timers[i])).intValue();
            assertTrue(timers[i] + " " + timer, timer > 1 && timer <= most[i]);
        }
    }
}
