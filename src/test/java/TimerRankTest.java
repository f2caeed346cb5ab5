import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The level timer and the expert rank: "Скорее!" blinks at one hour left;
 * finishing the tenth expert building with 60 minutes left ranks Г, and the
 * save goes back to normal mode.
 */
public class TimerRankTest {

    @Test
    public void hurryAtOneHourLeftThenRank() throws Exception {
        // Expert runs from 8:00 to 16:00, 480 minutes; one hour left is elapsed 420, a minute
        // after the saved 419.
        MenuScreen2 menu = Phone.startToMenu(1, 9, 419, 9);
        assertEquals("Новая игра|Продолжить|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));
        Phone.choose(menu, 1);
        LevelScreen level = Phone.play();
        assertEquals(1, Phone.get(level, "gameMode"));
        LabelSprite hurry = (LabelSprite) Phone.get(level, "scoreLabel");
        // Off at the start, so the loop below sees it turn on.
        assertTrue(!hurry.phaseFlag);
        long end = Phone.deadline();
        while (!hurry.phaseFlag)
            Phone.check(end, "no hurry-up at one hour left");
        assertEquals(new Integer(420), Phone.get(level, "elapsed"));

        Phone.wipe(level);
        Phone.waitState(level, 4);
        assertEquals("Отлично!\nТы завершил\nрежим Эксперт!", Phone.text(level, "messageText"));
        Phone.press(53);
        Phone.waitState(level, 5);
        // 1:00 left ranks Г.
        assertEquals("Оставшееся\nвремя: 1:00\nТвое звание: \nГ", Phone.text(level, "messageText"));
        SaveData save = Phone.stored();
        // Finishing expert mode sets the save back to mode 0, building 0.
        assertEquals(0, save.mode);
        assertEquals(0, save.level);
    }
}
