import javax.microedition.lcdui.Graphics;

/**
 * Map of the poster's points that are clean. Every point starts dirty; the
 * hero's wipes clean them and the hazards' masks dirty them again. The score
 * is the clean share in hundredths of a percent (10000 is all clean).
 */
public final class ProgressMap {

    // Top-left corner where render draws the map.
    private int x = 0;
    private int y = 0;

    // Size of the poster in points.
    private int width = 0;
    private int height = 0;

    // One flag per point, row by row: true once the point is clean.
    private boolean[] clean = null;

    // Number of clean points.
    private int cleanCount = 0;

    public ProgressMap(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        clean = new boolean[width * height];
    }

    /**
     * Current score: the clean share in hundredths of a percent.
     */
    private final int score() {
        return (int) ((long) cleanCount * 10000L / clean.length);
    }

    /**
     * The rectangle [x1, x2) x [y1, y2), already clipped to the poster, was
     * wiped clean. Returns the score.
     */
    public final int scoreArea(int x1, int y1, int x2, int y2) {
        for (int row = y1; row < y2; row++) {
            for (int column = x1; column < x2; column++) {
                int i = row * width + column;
                if (!clean[i]) {
                    clean[i] = true;
                    cleanCount++;
                }
            }
        }
        return score();
    }

    /**
     * Dirt was drawn with its top-left corner at (left, top): each set bit of
     * the mask makes that point dirty again; points off the poster are
     * ignored. Returns the score.
     */
    public final int scoreMask(int left, int top, BitMask mask) {
        for (int row = 0; row < mask.height; row++) {
            int py = top + row;
            if (py < 0 || py >= height)
                continue;
            for (int column = 0; column < mask.width * 8; column++) {
                int px = left + column;
                if (px < 0 || px >= width || mask.getBit(column, row) != 1)
                    continue;
                int i = py * width + px;
                if (clean[i]) {
                    clean[i] = false;
                    cleanCount--;
                }
            }
        }
        return score();
    }

    /**
     * Same as scoreMask, for the strokes (ball splash, lizard steps).
     */
    public final int scoreStroke(int left, int top, BitMask mask) {
        return scoreMask(left, top, mask);
    }

    /**
     * Draws every point that is still dirty, one run of a row at a time.
     */
    public final void render(Graphics g) {
        g.setColor(0xFF00FF);
        for (int row = 0; row < height; row++) {
            int column = 0;
            while (column < width) {
                if (clean[row * width + column]) {
                    column++;
                    continue;
                }
                int start = column;
                while (column < width && !clean[row * width + column]) {
                    column++;
                }
                g.drawLine(x + start, y + row, x + column - 1, y + row);
            }
        }
    }
}
