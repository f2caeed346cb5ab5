import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * BitmapFont's measuring, which places every label and lays out the text
 * boxes: the longest line, the letter and line spacing, Cyrillic codes;
 * a text box's lines fit its width, spaces counted.
 */
public class BitmapFontTest {

    private BitmapFont font() throws Exception {
        BitmapFont font = new BitmapFont();
        // glyphWidths is indexed by character code, so only the glyphs measured here need widths.
        short[] widths = (short[]) Phone.get(font, "glyphWidths");
        widths['A'] = 10;
        widths['B'] = 6;
        widths['C'] = 20;
        // Д, U+0414, stands at 196
        widths[196] = 8;
        widths[' '] = 9;
        font.lineHeight = 16;
        // The spacings are static and shared by every font, so restore sets them back to 0 after
        // each test.
        BitmapFont.letterSpacing = -3;
        BitmapFont.lineSpacing = -2;
        return font;
    }

    @After
    public void restore() {
        BitmapFont.letterSpacing = 0;
        BitmapFont.lineSpacing = 0;
    }

    @Test
    public void widthIsTheLongestLine() throws Exception {
        BitmapFont font = font();
        // Spacing falls only between letters: AB is 10 - 3 + 6 = 13, C is 20, AД is 10 - 3 + 8 =
        // 15.
        assertEquals(20, font.measureWidth("AB\nC"));
        assertEquals(20, font.measureWidth("C\nAB"));
        assertEquals(13, font.measureWidth("AB\n"));
        assertEquals(15, font.measureWidth("AД"));
    }

    @Test
    public void heightCountsTheLines() throws Exception {
        BitmapFont font = font();
        assertEquals(16, font.measureHeight("AB"));
        // Two lines: 16 - 2 + 16 = 30; a trailing newline adds no line.
        assertEquals(30, font.measureHeight("AB\nC"));
        assertEquals(16, font.measureHeight("AB\n"));
    }

    @Test
    public void textBoxWrapsWhereTheSpaceWouldPassItsWidth() throws Exception {
        TextBox box = new TextBox(20, 100);
        box.setFont(font());
        // The box has its own letterSpacing, set to the font's -3 so both measure alike.
        box.letterSpacing = -3;
        // A, space, A: 10 - 3 + 9 - 3 + 10 = 23
        box.setText("A A");
        assertEquals(2, box.getLineCount());
        // B, space, B: 6 - 3 + 9 - 3 + 6 = 15
        box.setText("B B");
        assertEquals(1, box.getLineCount());
    }
}
