import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image-strip sprite with a frame sequence player. A sprite either holds
 * one bitmap split into horizontal frames, or owns a blank offscreen image
 * created by createBitmap.
 */
public class Sprite extends Animation {

    // Bitmap holder; may be shared with another sprite via copyFrom.
    public ImageHolder bitmap = null;

    // Frame count and per-frame size, filled in by the loaders.
    public int frameCount = 0;
    public int frameWidth = 0;
    public int frameHeight = 0;

    // Currently displayed frame; a direct index into the horizontal strip.
    // -1 means "don't draw".
    private int currentFrame = -1;

    // Sequence playback. playSequence flips animating on and steps through
    // frameSequence one frame per tick. loopSequence determines what
    // onSequenceChanged does at the end: restart from zero or stop.
    private boolean loopSequence = false;
    private boolean animating = false;
    private int[] frameSequence = null;
    private int sequenceIndex = -1;

    // Whether this sprite owns its bitmap holder. Shared holders from
    // copyFrom are not freed here.
    private boolean ownsBitmap = false;

    /**
     * Drop our reference to a holder. If we own it, free the underlying
     * Image too.
     */
    private final void releaseBitmap() {
        // A shared holder is left in place and untouched; callers overwrite the reference
        // afterwards.
        if (bitmap != null) {
            if (ownsBitmap) {
                // Clearing the holder also blanks the image for any sprite that shares it via
                // copyFrom.
                this.bitmap.clear();
                bitmap = null;
            }
        }
    }

    /**
     * Sequence finished -> looping sprites restart the sequence; others stop
     * animating and keep the last frame. Subclasses may override.
     */
    public void onSequenceChanged(int[] sequence) {
        if (this.loopSequence) {
            // The next tick reads frameSequence[0] again.
            sequenceIndex = 0;
            return;
        }

        // currentFrame keeps the last sequence entry.
        animating = false;
    }

    /**
     * Releases the sequence and, if owned, the bitmap.
     */
    public void onFinish() {
        this.frameSequence = null;
        releaseBitmap();
    }

    // Default constructor parks the cursor at "no frame yet".
    public Sprite() {
        frameCount = 0;
        frameWidth = 0;
        frameHeight = 0;
        currentFrame = -1;
    }

    /**
     * Allocate an offscreen bitmap of (width, height) pixels; the sprite
     * owns it so onFinish can free it.
     */
    public final boolean createBitmap(int width, int height) {
        releaseBitmap();
        bitmap = new ImageHolder();
        // On failure, the new holder's image is null and the frame fields keep their previous
        // values.
        if (!bitmap.createBlank(width, height)) {
            return false;
        }

        ownsBitmap = true;
        // frameCount is left unchanged. currentFrame is set to 0 directly, so the whole image is
        // drawn.
        frameWidth = width;
        frameHeight = height;
        animating = false;
        currentFrame = 0;
        return true;
    }

    /**
     * Per-tick: emit the next sequence frame while animating.
     */
    public void tick(long elapsed) {
        super.tick(elapsed);
        if (!this.running) {
            return;
        }

        // No sequence loaded -> nothing to advance.
        if (frameSequence == null) {
            return;
        }

        if (animating) {
            // Read the next frame index and post-increment.
            currentFrame = frameSequence[sequenceIndex++];

            // Hit the end: let the subclass decide what to do next.
            if (sequenceIndex == frameSequence.length) {
                // The post-increment above makes this fire in the same tick as the last frame. A
                // 6-entry sequence calls it on its sixth animating tick.
                onSequenceChanged(frameSequence);

            }
        }
    }

    /**
     * Blit the current frame centred on (xPos, yPos), clipped to view. The
     * frame's source column is currentFrame * frameWidth in the strip.
     */
    public void render(Graphics gc, BoundingBox view) {
        if (bitmap != null) {
            if (this.running) {
                if (this.phaseFlag) {
                    if (currentFrame != -1) {
                        int dw = frameWidth;
                        int dh = frameHeight;
                        BoundingBox dr = bounds();
                        BoundingBox vr = dr.intersectWith(view);

                        if (vr.isNonEmpty()) {
                            // ox and oy are the screen position of the frame's top-left corner; sx
                            // and sy are the offset of the visible part inside the frame. Example:
                            // xPos 100, width 20 and view.min.x 95 give ox = -5 and sx = 5, drawn
                            // at screen x 0.
                            int ox = xPos - dw / 2 - FixedMath.toInt(view.min.x);
                            int oy = yPos - dh / 2 - FixedMath.toInt(view.min.y);
                            int sw = FixedMath.toInt(vr.max.x - vr.min.x);
                            int sh = FixedMath.toInt(vr.max.y - vr.min.y);
                            int sx = FixedMath.toInt(vr.min.x - dr.min.x);
                            int sy = FixedMath.toInt(vr.min.y - dr.min.y);

                            // Frame 2 of 16-pixel frames starts at column 32 of the strip.
                            int frameX = currentFrame * frameWidth;

                            gc.drawRegion(bitmap.image, sx + frameX, sy, sw, sh, 0,
                                    ox + sx, oy + sy, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
            }
        }
    }

    /**
     * Share another sprite's bitmap. Used for a sprite that is a view over
     * someone else's image strip.
     */
    public final void copyFrom(Sprite other) {
        releaseBitmap();
        // Because this sprite does not own the holder, onFinish and the loaders never clear the
        // other sprite's image.
        ownsBitmap = false;
        this.bitmap = other.bitmap;

        frameCount = other.frameCount;
        frameWidth = other.frameWidth;
        frameHeight = other.frameHeight;
        animating = false;
        currentFrame = 0;
    }

    /**
     * Returns the underlying Image.
     */
    public final Image getImage() {
        return this.bitmap.image;
    }

    /**
     * Returns the current frame width.
     */
    public final int width() {
        return frameWidth;
    }

    /**
     * World-space rectangle of the sprite, used by collision.
     */
    public final BoundingBox bounds() {
        // Integer halving means an odd width puts the extra pixel right of xPos. Width 15 gives x0
        // = xPos - 7 and a right edge of xPos + 8.
        int x0 = xPos - frameWidth / 2;
        int y0 = yPos - frameHeight / 2;

        return BoundingBox.of(x0, y0, x0 + frameWidth, y0 + frameHeight);
    }

    /**
     * Load a single-frame image; frameWidth = image width.
     */
    public final boolean loadBitmap(String imageFilename) {
        releaseBitmap();
        bitmap = new ImageHolder();
        if (!bitmap.loadImage(imageFilename)) {
            return false;
        }

        ownsBitmap = true;
        frameCount = 1;
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        animating = false;
        currentFrame = 0;
        return true;
    }

    /**
     * Load an image and treat it as a horizontal strip of numberOfX equal
     * frames. frame width = imageWidth / numberOfX, height = image height.
     */
    public final boolean loadFrames(String imageFilename, int numberOfX) {
        releaseBitmap();
        bitmap = new ImageHolder();
        if (!bitmap.loadImage(imageFilename)) {
            return false;
        }

        ownsBitmap = true;
        frameCount = numberOfX;
        // Integer division: 51 px over 2 frames gives 25-px frames, and the last column is unused.
        // numberOfX 0 throws ArithmeticException, which is not caught here.
        frameWidth = bitmap.getWidth() / numberOfX;
        frameHeight = bitmap.getHeight();
        animating = false;
        currentFrame = 0;
        return true;
    }

    /**
     * Display a single frame and stop animating. Validates the index.
     */
    public final void setFrame(int frameIndex) {
        // Out-of-range indexes are ignored, and any running sequence keeps playing.
        if (frameIndex >= 0 && frameIndex < frameCount) {
            animating = false;
            currentFrame = frameIndex;
        }
    }

    /**
     * Begin playing sequence frame-by-frame. Always restarts from frame 0
     * (so replays don't continue mid-way).
     */
    public final void playSequence(int[] sequence, boolean loop) {
        // The array is kept by reference, which FlickerSprite's identity check relies on.
        frameSequence = sequence;
        sequenceIndex = 0;
        animating = true;
        loopSequence = loop;
    }

    /**
     * Stop the sequence but keep the current frame visible.
     */
    public final void stop() {
        animating = false;
    }

    /**
     * Replace the bitmap with a mutable copy of itself.
     */
    public final boolean duplicateBitmap() {
        // Replaces the image inside the holder, so sprites sharing it via copyFrom see the copy as
        // well. Throws NullPointerException when there is no bitmap.
        return bitmap.duplicateImage();
    }
}
