/*
 * Plays the first building of a new game. It waits for the climb, wipes by holding right, and lets
 * a bird with a solid dirt mask spoil a cleaned strip. It then holds 5 for the dirt map, pauses
 * and resumes, and finally cancels and then confirms leaving.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Playing a level: the intro, the climb, moves that wipe the poster, a bird
 * that dirties it again, the dirt map on 5, pause and exit.
 */
public class PlayTest {

    /**
     * The ProgressMap value: the clean share in hundredths of a percent.
     */
    private static int score(LevelScreen level) throws Exception {
        return ((Integer) Phone.get(level, "score")).intValue();
    }

    @Test
    public void playALevel() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        // With no saved progress, Новая игра opens the level at once without the overwrite
        // question.
        Phone.choose(menu, 0);
        LevelScreen level = (LevelScreen) Phone.waitScene(LevelScreen.class);
        assertEquals(0, Phone.get(level, "levelIndex"));
        assertEquals(0, Phone.get(level, "gameMode"));
        Phone.waitState(level, 4);
        String intro = Phone.text(level, "messageText");
        assertEquals("Понедельник,\n7:00 утра\nОчисти все до 17:00\nВперед!!!", intro);
        Phone.press(53);
        Phone.waitState(level, 9);

        long end = Phone.deadline();
        while (level.dude.yPos > level.liftTop)
            Phone.check(end, "the hero does not climb to the top");
        int x = level.dude.xPos;
        // Only the press is sent, so the key stays held and the hero keeps moving until the
        // release below.
        Phone.down(Phone.RIGHT);
        end = Phone.deadline();
        while (score(level) == 0)
            Phone.check(end, "moving right wipes nothing");
        Phone.up(Phone.RIGHT);
        assertTrue(level.dude.xPos > x);

        // a bird's dropping dirties the clean top of the poster again
        level.drawSelection(level.canvasLeft, level.canvasTop, level.canvasRight, level.canvasTop + 165);
        // The top 165 rows were just wiped clean, so any dropping there lowers this score.
        int clean = score(level);
        // One byte wide and eight rows with every bit set: a solid 8 by 8 block, so a hit dirties
        // up to 64 points.
        BitMask kaki = new BitMask();
        kaki.width = 1;
        kaki.height = 8;
        kaki.bits = new byte[][] {{-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}};
        Phone.set(level, "kakiMask", kaki);
        Phone.set(level, "birdSpawnTimer", new Integer(1));
        end = Phone.deadline();
        while (score(level) >= clean)
            Phone.check(end, "no bird dirties the poster");

        // The pauseMenu field holds the dirt map sprite, which shows only while fire is held.
        Sprite dirtMap = (Sprite) Phone.get(level, "pauseMenu");
        Phone.down(Phone.FIRE);
        end = Phone.deadline();
        while (!dirtMap.running)
            Phone.check(end, "5 shows no dirt map");
        Phone.up(Phone.FIRE);
        end = Phone.deadline();
        while (dirtMap.running)
            Phone.check(end, "the dirt map stays");

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(level, 6);
        assertEquals("Пауза", Phone.text(level, "messageText"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(level, 9);

        // Left soft opens state 7 and a second left soft cancels back to play; the next time,
        // right soft confirms and the menu returns.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(level, 7);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(level, 9);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(level, 7);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu();
        // Leaving in the middle of the level unlocks no poster for the first building.
        assertFalse(Phone.stored().unlockedLevels[0] != 0);
    }
}
