import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit: Выход asks; Нет returns to the menu, Да ends the MIDlet and the host
 * shows its launcher again.
 */
public class ExitTest {

    @Test
    public void exitAsksThenEnds() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        // Up from the first item wraps to Выход.
        Phone.press(Phone.UP);
        Phone.press(53);
        Phone.waitState(menu, 19);
        // Left soft is Нет: back to the menu with the MIDlet still current.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(menu, 7);
        assertEquals(GameMidlet.midlet(), MIDletBridge.getCurrentMIDlet());
        Phone.press(53);
        Phone.waitState(menu, 19);
        // Right soft is Да; poll until the host no longer reports this MIDlet as current.
        Phone.press(Phone.RIGHT_SOFT);
        long end = Phone.deadline();
        while (MIDletBridge.getCurrentMIDlet() == GameMidlet.midlet())
            Phone.check(end, "the MIDlet does not end");
    }
}
