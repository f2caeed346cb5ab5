import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start: the game opens on the sound prompt; a soft key answers it,
 * saves the choice and the title screen follows.
 */
public class StartTest {

    @Test
    public void soundPromptSavesTheChoiceAndOpensTheTitle() throws Exception {
        LoadingScreen engine = Phone.start();
        Scene prompt = engine.currentScene;
        // Right soft answers with sound on, in memory and in the store.
        Phone.press(Phone.RIGHT_SOFT);
        MenuScreen2 menu = (MenuScreen2) Phone.waitScene(MenuScreen2.class);
        // The title menu is a new scene, not the prompt.
        assertTrue(prompt != menu);
        assertEquals(1, engine.saveData.sound);
        assertEquals(1, Phone.stored().sound);
        // the title screen waits for 5
        Phone.waitState(menu, 4);
    }
}
