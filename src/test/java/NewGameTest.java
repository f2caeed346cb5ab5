import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A new game over a save asks first: Нет keeps the save and returns to the
 * menu, Да wipes the progress and opens the first building.
 */
public class NewGameTest {

    @Test
    public void newGameOverASaveAsksThenWipesIt() throws Exception {
        // A save with two buildings done adds Продолжить as item 1.
        MenuScreen2 menu = Phone.startToMenu(0, 2, 100, 2);
        assertEquals("Новая игра|Продолжить|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));
        Phone.choose(menu, 0);
        Phone.waitState(menu, 10);
        // Left soft is Нет: the stored save keeps level 2.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 7);
        assertEquals(2, Phone.stored().level);

        Phone.choose(menu, 0);
        Phone.waitState(menu, 10);
        // Right soft is Да: progress, time and posters are reset.
        Phone.press(Phone.RIGHT_SOFT);
        LevelScreen level = (LevelScreen) Phone.waitScene(LevelScreen.class);
        assertEquals(0, Phone.get(level, "levelIndex"));
        assertEquals(0, Phone.get(level, "gameMode"));
        SaveData save = Phone.stored();
        assertEquals(0, save.level);
        assertEquals(0, save.time);
        assertEquals(0, save.unlockedLevels[0]);
        assertEquals(0, save.unlockedLevels[1]);
    }
}
