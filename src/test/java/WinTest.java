/*
 * Drives a full play through the Phone helper: from the menu it starts a new game, wipes the first
 * building clean, checks the unlock message and the saved progress, presses Далее to load and win
 * the second building, then returns to the menu with Меню.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Winning a level: 97% clean unlocks the poster and saves the progress;
 * Далее opens the next building with the wave wipe, Меню the menu.
 */
public class WinTest {

    @Test
    public void winTwoBuildingsThenBackToTheMenu() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        Phone.choose(menu, 0);
        LevelScreen level = Phone.play();
        Phone.wipe(level);
        long end = Phone.deadline();
        // Phone.check fails the test once the deadline passes; otherwise the loop keeps polling
        // the message.
        while (!Phone.text(level, "messageText").equals("Изображение галереи\nразблокировано"))
            Phone.check(end, "no unlock message");
        // The unlock message belongs to state 16, which comes before the end-of-level state 17.
        assertEquals(16, Phone.state(level));
        Phone.waitState(level, 17);
        SaveData save = Phone.stored();
        assertEquals(1, save.unlockedLevels[0]);
        assertEquals(0, save.unlockedLevels[1]);
        assertEquals(1, save.level);
        assertEquals(Phone.get(level, "elapsed"), new Integer(save.time));
        assertEquals("Меню", Phone.text(level, "leftButtonLabel"));
        assertEquals("Далее", Phone.text(level, "rightButtonLabel"));

        Phone.press(Phone.RIGHT_SOFT);
        end = Phone.deadline();
        // The finished level is itself a LevelScreen, so waitScene alone could return it; waiting
        // for the scene to change first avoids that.
        while (Phone.scene() == level)
            Phone.check(end, "Далее opens no building");
        LevelScreen next = (LevelScreen) Phone.waitScene(LevelScreen.class);
        assertEquals(1, Phone.get(next, "levelIndex"));
        assertEquals(26, Phone.state(next));
        Phone.waitState(next, 4);
        assertTrue(Phone.text(next, "messageText").startsWith("Здание 2\n"));
        Phone.press(53);
        Phone.waitState(next, 9);
        Phone.wipe(next);
        Phone.waitState(next, 17);
        // The second win moves the saved level from 1 to 2.
        assertEquals(2, Phone.stored().level);
        assertEquals(1, Phone.stored().unlockedLevels[1]);
        Phone.press(Phone.LEFT_SOFT);
        menu = Phone.menu();
        assertEquals("Новая игра|Продолжить|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));
    }
}
