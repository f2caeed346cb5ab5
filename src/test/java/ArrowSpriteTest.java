import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The prompt arrow as LevelScreen drives it: placed when a bird hits the
 * hero, hidden when the player answers, gone by itself after 24 ticks.
 */
public class ArrowSpriteTest {

    @Test
    public void placeShowsAndHideTakesOff() {
        ArrowSprite arrow = new ArrowSprite();
        // Cleared first, so the check below shows that place itself sets running.
        arrow.running = false;
        arrow.place(50, 60);
        assertTrue(arrow.running);
        assertEquals(50, arrow.xPos);
        assertEquals(60, arrow.yPos);
        arrow.tick(0);
        arrow.hide();
        assertFalse(arrow.running);
    }

    @Test
    public void itGoesAfterTheHerosAnswerWindow() {
        ArrowSprite arrow = new ArrowSprite();
        arrow.place(0, 0);
        // Ticks 0 to 22 are the first 23 after place; the 24th, tick 23, takes the arrow off.
        for (int i = 0; i < 23; i++) {
            arrow.tick(i);
        }
        assertTrue(arrow.running);
        arrow.tick(23);
        assertFalse(arrow.running);
        // placed again, it shows for another window
        arrow.place(0, 0);
        // After a new place the arrow shows again, whatever tick number comes next.
        arrow.tick(24);
        assertTrue(arrow.running);
    }
}
