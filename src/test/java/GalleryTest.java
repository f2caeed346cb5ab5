/*
 * Opens the gallery from the menu's second item, first with no poster unlocked and then with two,
 * and checks the index after each step key.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The gallery: no poster while none is unlocked; the unlocked posters,
 * stepped through with left/right or 4/6, wrapping; Меню returns.
 */
public class GalleryTest {

    private static PosterScene open(MenuScreen2 menu) throws Exception {
        Phone.choose(menu, 1);
        PosterScene gallery = (PosterScene) Phone.waitScene(PosterScene.class);
        // State 1 is where the gallery takes keys; step waits for it again after every press.
        Phone.waitState(gallery, 1);
        return gallery;
    }

    private static void step(PosterScene gallery, int key, int poster) throws Exception {
        Phone.press(key);
        Phone.waitState(gallery, 1);
        assertEquals(new Integer(poster), Phone.get(gallery, "currentIndex"));
    }

    @Test
    public void browseTheUnlockedPosters() throws Exception {
        MenuScreen2 menu = Phone.startToMenu();
        PosterScene gallery = open(menu);
        // With nothing unlocked the index is -1, and a right press leaves it there.
        assertEquals(new Integer(-1), Phone.get(gallery, "currentIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(new Integer(-1), Phone.get(gallery, "currentIndex"));
        Phone.press(Phone.LEFT_SOFT);
        menu = Phone.menu();

        // two buildings cleaned since
        GameMidlet.engine().saveData.unlockedLevels[0] = 1;
        // Only the engine's in-memory save changes here and nothing is stored; the gallery opened
        // next picks up both posters.
        GameMidlet.engine().saveData.unlockedLevels[1] = 1;
        gallery = open(menu);
        assertEquals(new Integer(0), Phone.get(gallery, "currentIndex"));
        // With two posters: right goes 0 to 1, 6 wraps 1 to 0, 4 wraps 0 back to 1, left goes 1 to
        // 0.
        step(gallery, Phone.RIGHT, 1);
        step(gallery, 54, 0);
        step(gallery, 52, 1);
        step(gallery, Phone.LEFT, 0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.menu();
    }
}
