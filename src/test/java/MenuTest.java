import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The title and the main menu: the title waits for 5, the menu lists its
 * items and the cursor moves with up/down or 2/8, wrapping.
 */
public class MenuTest {

    @Test
    public void titleThenMenuWithAWrappingCursor() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        assertEquals("Новая игра|Галерея|Помощь|Об игре|Настройки|Выход|", Phone.items(menu));
        assertEquals(0, Phone.get(menu, "selectedMenu"));
        // Up from 0 wraps to 5, the last of the six items; 8 (56) moves down and wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(5, Phone.get(menu, "selectedMenu"));
        Phone.press(56);
        assertEquals(0, Phone.get(menu, "selectedMenu"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(2, Phone.get(menu, "selectedMenu"));
        // 2 (50) moves up like the up arrow.
        Phone.press(50);
        assertEquals(1, Phone.get(menu, "selectedMenu"));
    }
}
