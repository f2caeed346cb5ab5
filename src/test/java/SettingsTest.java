import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Settings: Звук toggles the saved sound flag; Сброс asks, and Да resets
 * the save to its defaults.
 */
public class SettingsTest {

    // Waits for the toggle's save: it follows the start or stop of the music.
    private static void waitStored(int sound) throws Exception {
        long end = Phone.deadline();
        while (Phone.stored().sound != sound)
            Phone.check(end, "the sound flag is not saved as " + sound);
    }

    @Test
    public void toggleSoundThenReset() throws Exception {
        // Three posters unlocked, so the reset's clearing shows.
        MenuScreen2 menu = Phone.startToMenu(0, 0, 0, 3);
        // the sound prompt was answered with sound off
        assertEquals(0, Phone.stored().sound);
        // Item 4 is Настройки, shown in state 13.
        Phone.choose(menu, 4);
        Phone.waitState(menu, 13);
        // 5 on Звук turns sound on, and 5 again turns it off.
        Phone.press(53);
        waitStored(1);
        Phone.press(53);
        waitStored(0);

        // Down to Сброс; Нет keeps the posters.
        Phone.press(Phone.DOWN);
        Phone.press(53);
        Phone.waitState(menu, 16);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 13);
        assertEquals(1, Phone.stored().unlockedLevels[2]);
        Phone.press(53);
        Phone.waitState(menu, 16);
        // Да clears the posters and sets the sound flag to 1, though it was 0.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(menu, 13);
        SaveData save = Phone.stored();
        assertEquals(1, save.sound);
        assertEquals(0, save.unlockedLevels[2]);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 7);
    }
}
