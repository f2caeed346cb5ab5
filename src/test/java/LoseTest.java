import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Losing on time: the clock reaches 17:00, Время вышло, the count of the
 * buildings done, the progress reset in the save, back to the menu.
 */
public class LoseTest {

    @Test
    public void theClockRunsOut() throws Exception {
        // 599 of the 600 minutes from 7:00 to 17:00 are spent, so time runs out a minute into the
        // fourth building.
        MenuScreen2 menu = Phone.startToMenu(0, 3, 599, 3);
        Phone.choose(menu, 1);
        LevelScreen level = Phone.play();
        assertEquals(3, Phone.get(level, "levelIndex"));
        Phone.waitState(level, 4);
        assertEquals("Время вышло!", Phone.text(level, "messageText"));
        SaveData save = Phone.stored();
        // Losing clears the progress and the time but keeps the unlocked posters.
        assertEquals(0, save.level);
        assertEquals(0, save.time);
        assertEquals(1, save.unlockedLevels[2]);
        Phone.press(53);
        Phone.waitState(level, 5);
        // 3 is the count of buildings done before the loss.
        assertEquals("Тебе удалось\nзавершить 3\nиз 10 зданий", Phone.text(level, "messageText"));
        Phone.press(Phone.LEFT_SOFT);
        menu = Phone.menu();
        assertEquals("Новая игра|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));
    }
}
