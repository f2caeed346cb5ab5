import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * ProgressMap as LevelScreen drives it: wipes clean, masks dirty again, the
 * score in hundredths of a percent.
 */
public class ProgressMapTest {

    @Test
    public void aWipeCountsEachPointOnce() {
        // 144 by 220: half the width is 5000 hundredths; the same wipe again adds nothing; 36 to
        // 108 adds only columns 72 to 108, 2500 more.
        ProgressMap map = new ProgressMap(0, 0, 144, 220);
        assertEquals(5000, map.scoreArea(0, 0, 72, 220));
        assertEquals(5000, map.scoreArea(0, 0, 72, 220));
        assertEquals(7500, map.scoreArea(36, 0, 108, 220));
        assertEquals(10000, map.scoreArea(0, 0, 144, 220));
    }

    @Test
    public void aMaskDirtiesOnlyItsSetBitsOnThePoster() {
        ProgressMap map = new ProgressMap(0, 0, 10, 10);
        assertEquals(10000, map.scoreArea(0, 0, 10, 10));
        BitMask mask = new BitMask();
        mask.width = 1;
        mask.height = 2;
        // 0x80 is the mask's first column on row 0, 0x01 its eighth on row 1; on 100 points each
        // dirty one costs 100.
        mask.bits = new byte[][] {{(byte) 0x80}, {(byte) 0x01}};
        // (2, 3) and (9, 4) turn dirty
        assertEquals(9800, map.scoreMask(2, 3, mask));
        // again: no change
        assertEquals(9800, map.scoreStroke(2, 3, mask));
        // (9, 9) turns dirty, (16, 10) is off the poster
        assertEquals(9700, map.scoreMask(9, 9, mask));
        // (-1, -1) is off the poster, (6, 0) turns dirty
        assertEquals(9600, map.scoreStroke(-1, -1, mask));
    }
}
