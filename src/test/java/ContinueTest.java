/*
 * Starts from a save with nine buildings done and uses Продолжить to win the last building. It
 * then checks that the save switches to expert mode with progress back at building 0, and that the
 * menu's second item becomes Эксперт and starts the first building in expert mode.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Continue and expert mode: Продолжить opens the next building at the saved
 * time; the tenth building won switches the save to expert mode, which the
 * menu then offers.
 */
public class ContinueTest {

    @Test
    public void continueToTheTenthBuildingThenExpert() throws Exception {
        // Mode 0, nine buildings done, 300 of saved time and nine posters unlocked; the intro
        // below shows that saved 300 as 5:00 left.
        MenuScreen2 menu = Phone.startToMenu(0, 9, 300, 9);
        Phone.choose(menu, 1);
        LevelScreen level = (LevelScreen) Phone.waitScene(LevelScreen.class);
        Phone.waitState(level, 4);
        assertEquals("Здание 10\nОставшееся\nвремя: 5:00", Phone.text(level, "messageText"));
        Phone.press(53);
        Phone.waitState(level, 9);
        assertEquals(9, Phone.get(level, "levelIndex"));

        // Cleaning the whole poster wins levelIndex 9, the tenth building, which ends the game.
        Phone.wipe(level);
        Phone.waitState(level, 4);
        assertEquals("Поздравляю!\nТы выиграл!", Phone.text(level, "messageText"));
        SaveData save = Phone.stored();
        assertEquals(1, save.mode);
        assertEquals(0, save.level);
        assertEquals(1, save.unlockedLevels[9]);
        Phone.press(53);
        Phone.waitState(level, 5);
        Phone.press(Phone.LEFT_SOFT);
        menu = Phone.menu();
        assertEquals("Новая игра|Эксперт|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));

        // Item 1 is now Эксперт rather than Продолжить, and its intro starts the day at 8:00, not
        // the 7:00 of PlayTest's normal game.
        Phone.choose(menu, 1);
        level = (LevelScreen) Phone.waitScene(LevelScreen.class);
        Phone.waitState(level, 4);
        assertEquals(1, Phone.get(level, "gameMode"));
        assertEquals(0, Phone.get(level, "levelIndex"));
        assertEquals("Эксперт", Phone.text(level, "gameLabel"));
        assertEquals("Понедельник,\n8:00 утра\nОчисти все до 16:00\nВперед!!!", Phone.text(level, "messageText"));
    }
}
