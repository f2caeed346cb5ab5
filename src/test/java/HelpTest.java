/*
 * Opens Помощь and pages its text to both ends to check that the offset is clamped. It then opens
 * Об игре and checks that it holds the version string and stays on page 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Help and About: the text box scrolls page by page within its bounds with
 * left/right or 4/6; Меню returns to the menu.
 */
public class HelpTest {

    private static int offset(MenuScreen2 menu) throws Exception {
        return ((Integer) Phone.get(menu, "scrollOffset")).intValue();
    }

    @Test
    public void helpScrollsWithinItsPagesAndAboutShowsTheVersion() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        Phone.choose(menu, 2);
        Phone.waitState(menu, 22);
        // scrollMax is the last page's offset, so that many presses of 6 reach the end from 0.
        int pages = ((Integer) Phone.get(menu, "scrollMax")).intValue();
        assertTrue(pages > 0);
        Phone.press(Phone.LEFT);
        assertEquals(0, offset(menu));
        for (int i = 0; i < pages; i++) {
            Phone.press(54);
        }
        assertEquals(pages, offset(menu));
        // Right moves forward like 6 and is ignored at scrollMax; 4 still steps back one page.
        Phone.press(Phone.RIGHT);
        assertEquals(pages, offset(menu));
        Phone.press(52);
        assertEquals(pages - 1, offset(menu));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 7);

        // The cursor still sits on Помощь, so choose moves it one step down to Об игре.
        Phone.choose(menu, 3);
        Phone.waitState(menu, 22);
        String about = (String) Phone.get(Phone.get(menu, "helpText"), "text");
        assertTrue(about.indexOf("2.00.01") > 0);
        assertEquals(0, offset(menu));
        Phone.press(Phone.RIGHT);
        assertEquals(0, offset(menu));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 7);
    }
}
