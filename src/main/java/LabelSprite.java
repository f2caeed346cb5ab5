/*
 * Text label drawn with a BitmapFont at the sprite position, shifted by per-axis anchors. setText
 * and setFont each recompute the cached textWidth and textHeight, so either order works, and
 * bounds uses those sizes for the visibility test in render. Letter and line spacing are written
 * into BitmapFont's static fields right before each draw, because those fields are shared by every
 * user of the font class.
 */
import javax.microedition.lcdui.Graphics;

public final class LabelSprite
        extends Animation {
    public int textWidth = 0, textHeight = 0;
    private BitmapFont font = null;
    public int letterSpacing = 0, lineSpacing = 0;
    private int anchorX = 0, anchorY = 0;
    public String text = "";

    /**
     * Dropping the font stops all drawing until setFont is called again.
     */
    public void onFinish() {
        font = null;
    }

    public void tick(long time) {
        super.tick(time);
    }

    public void render(Graphics graphics, BoundingBox view) {
        if (font == null || text.length() == 0 || !running)
            return;
        if (!phaseFlag) {
            return;
        }

        BoundingBox box = bounds();
        BoundingBox visible;
        // Nothing is drawn when the label's box shares no area with the view.
        if (!(visible = box.intersectWith(view))
                .isNonEmpty()) {
            return;
        }

        int drawX = xPos - FixedMath.toInt(view.min.x);
        int drawY = yPos - FixedMath.toInt(view.min.y);

        BitmapFont.letterSpacing = letterSpacing;
        BitmapFont.lineSpacing = lineSpacing;

        font.drawWrappedText(graphics, text, drawX, drawY, anchorX, anchorY);
    }

    public void setText(String value) {
        text = value;

        if (font == null || value.length() == 0) {
            textWidth = textHeight = 0;
        } else {
            textWidth = font.measureWidth(value);

            textHeight = font.measureHeight(value);
        }
    }

    public void setFont(BitmapFont newFont) {
        font = newFont;

        if (newFont == null || text.length() == 0) {
            textWidth = textHeight = 0;
        } else {
            textWidth = newFont.measureWidth(text);

            textHeight = newFont.measureHeight(text);
        }
    }

    /**
     * Values outside 0..2 are ignored and the previous anchor stays.
     */
    public void setAnchorY(int anchor) {
        if (anchor > -1 && anchor < 3)
            anchorY = anchor;
    }

    public void setAnchorX(int anchor) {
        if (anchor > -1 && anchor < 3)
            anchorX = anchor;
    }

    public int width() {
        return textWidth;
    }

    /**
     * Width 40 at xPos 100 gives left 100, 80 or 60 for anchors 0, 1 or 2. Halving first means an
     * odd size shifts one pixel short.
     */
    public BoundingBox bounds() {
        // Anchor 0, 1, 2 shifts the box by none, half or all of its size
        int left = xPos - textWidth / 2 * anchorX;

        int top = yPos - textHeight / 2 * anchorY;

        return BoundingBox.of(left, top, left + textWidth, top + textHeight);
    }
}
