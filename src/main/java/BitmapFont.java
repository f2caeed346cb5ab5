import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Bitmap font loader/renderer. Two files: an atlas PNG and a small data
 * file with per-glyph (x, width) entries. lineHeight is shared across all
 * glyphs since the atlas is one strip of equal-height characters.
 */
public final class BitmapFont {

    // Atlas image - all glyphs stored horizontally in one image.
    private Image atlas = null;

    // Per-character x offsets and widths into the atlas image, indexed by
    // char code; Cyrillic letters are remapped into the 0..255 range.
    private short[] glyphX = new short[256];
    /**
     * Both tables hold exactly 256 entries, so every char code used as an index must land in
     * 0..255 after the Cyrillic remap.
     */
    private short[] glyphWidths = new short[256];

    // Common height of all glyphs in the atlas (also used for line spacing).
    public int lineHeight = 0;

    // Global gap inserted between glyphs and lines.
    public static int letterSpacing = 0;
    public static int lineSpacing = 0;

    // Clear pointer for gc.
    public final void release() {
        this.atlas = null;
        this.glyphX = null;
        this.glyphWidths = null;
    }

    /**
     * Load atlas PNG and its data file. Data file format: 256 records of
     * 4 bytes each (x:short, w:short).
     */
    public final boolean load(MIDlet context, String baseFilename) {
        try {
            String imageFilename = baseFilename + ".png";
            String dataFilename = baseFilename + ".dat";
            this.atlas = Image.createImage(imageFilename);

            // The data file must hold at least 1024 bytes: 256 records of two big-endian shorts. A
            // missing file or a short read throws, and load returns false.
            DataInputStream reader = new DataInputStream(context.getClass().getResourceAsStream(dataFilename));
            for (int i = 0; i < 256; i++) {
                this.glyphX[i] = reader.readShort();
                this.glyphWidths[i] = reader.readShort();
            }

            this.lineHeight = this.atlas.getHeight();
            reader.close();
        } catch (Exception error) {
            ErrorLogger.logException(error);
            return false;
        }
        System.gc();
        return true;
    }

    /**
     * Width in pixels the supplied string would occupy when rendered. Walks
     * every char, summing widths plus letterSpacing, and tracking the longest
     * line (newlines and end-of-string both terminate a line).
     */
    public final int measureWidth(String text) {
        int maxLineWidth = 0;
        int accumulatedWidth = 0;
        int charCode = 0;
        int length = text.length();
        int lastIndex = length - 1;

        for (int i = 0; i < length; i++) {
            charCode = (int) text.charAt(i);
            // Maps U+0410..U+044F into the upper half of the tables: 1040 - 848 = 192, 1103 - 848
            // = 255.
            if (charCode > 1039 && charCode < 1104)
                charCode -= 848;

            // Newline closes the current line width and starts accumulating
            // a fresh one.
            if (charCode != '\n' && i != lastIndex) {
                if (charCode >= 0)
                    accumulatedWidth += this.glyphWidths[charCode] + letterSpacing;

                continue;
            }

            // Final character of the string also terminates the line.
            if (i == lastIndex && charCode != '\n' && charCode >= 0) {
                accumulatedWidth += this.glyphWidths[charCode] + letterSpacing;
            }

            if (maxLineWidth < accumulatedWidth) {
                maxLineWidth = accumulatedWidth;
            }
            accumulatedWidth = 0;
        }
        // Drops the spacing added after the last glyph. Example: widths 5 and 6 with letterSpacing
        // 1 give 6 + 7 - 1 = 12. Empty text returns -letterSpacing.
        return maxLineWidth - letterSpacing;
    }

    /**
     * Total height the supplied string would occupy: one row for every line
     * ended by a newline or by the end of the string.
     */
    public final int measureHeight(String text) {
        int lines = 0;
        int charCode = 0;
        int length = text.length();
        int lastIndex = length - 1;

        for (int i = 0; i < length; i++) {
            charCode = (int) text.charAt(i);
            if (charCode > 1039 && charCode < 1104)
                charCode -= 848;

            if (charCode == '\n' || i == lastIndex) {
                // A trailing newline ends only one line. "a\n" counts as one row, because that
                // newline is also the last index.
                lines += this.lineHeight + lineSpacing;

            }
        }

        // Removes the spacing after the last row. Two rows of height 10 with lineSpacing 2 give 24
        // - 2 = 22.
        return lines - lineSpacing;
    }

    /**
     * Render text starting at (x0, y0). No bounds checking; caller is
     * responsible for the overall fit.
     */
    public final void drawText(Graphics gc, String text, int x0, int y0) {
        int penX = x0;
        int penY = y0;
        int charCode = 0;
        int length = text.length();

        for (int i = 0; i < length; i++) {
            charCode = (int) text.charAt(i);
            if (charCode > 1039 && charCode < 1104)
                charCode -= 848;
            // Skip negative codes.
            if (charCode < 0)
                continue;

            short glyphSrc = this.glyphX[charCode];
            gc.drawRegion(this.atlas, (int) glyphSrc, 0, (int) this.glyphWidths[charCode],
                    this.lineHeight, 0, penX, penY, Graphics.LEFT | Graphics.TOP);
            penX += this.glyphWidths[charCode] + letterSpacing;
        }
    }

    /**
     * Break the text into lines on newlines and draw each line with its
     * horizontal position shifted by half its width times scaleWidth; the
     * block is shifted vertically by half its height times scaleHeight.
     * Rows outside the current clip area are skipped.
     */
    public final void drawWrappedText(Graphics gc, String text, int centerX, int centerY, int scaleWidth,
            int scaleHeight) {
        int totalHeight = measureHeight(text);
        // totalHeight / 2 is integer division done before the multiply. scaleHeight 0 puts the top
        // row at centerY, 1 centres the block and 2 ends it at centerY. scaleWidth works the same
        // way for each line.
        int startY = centerY - totalHeight / 2 * scaleHeight;

        String line = "";
        int charCode = 0;
        int length = text.length();
        int lastIndex = length - 1;

        // Visible band: skip rows that are off-screen.
        int topY = gc.getClipY() - this.lineHeight;
        // topY lets a row that starts up to lineHeight - 1 pixels above the clip still be drawn.
        // Rows starting at or below the clip bottom are skipped.
        int bottomY = gc.getClipY() + gc.getClipHeight();

        for (int i = 0; i < length; i++) {
            charCode = (int) text.charAt(i);
            if (charCode > 1039 && charCode < 1104) {
                charCode -= 848;
            }

            // Newline (or end-of-string) closes the current "line" string;
            // we render and reset.
            if (charCode != '\n' && i != lastIndex) {
                // The line holds already remapped codes (192..255). measureWidth and drawText
                // leave those unchanged because they lie outside 1040..1103.
                line += (char) charCode;

                continue;
            }

            if (i == lastIndex && charCode != '\n') {
                line += (char) charCode;
            }

            if (startY > topY && startY < bottomY) {
                drawText(gc, line, centerX - measureWidth(line) / 2 * scaleWidth, startY);
            }
            // Advances for skipped rows too, so the visible rows keep their positions.
            startY += this.lineHeight + lineSpacing;
            line = "";
        }
    }
}
