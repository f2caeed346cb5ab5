import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small wrapper around javax.microedition.lcdui.Image used by Sprite.
 */
public final class ImageHolder {

    // The wrapped image. Null until loadImage / createBlank succeeds.
    public Image image = null;

    /**
    * Drops the wrapped image.
    */
    public final void clear() {
       this.image = null;
    }

    /**
     * Allocates a blank mutable image of the given dimensions.
     */
    public final boolean createBlank(int width, int height) {
        try {
            // Image.createImage throws for a width or height of zero or less; that case returns
            // false.
            this.image = Image.createImage(width, height);
            return true;
        } catch (Exception error) {
            ErrorLogger.logException(error);
            return false;
        }
    }

    /**
     * Requires a loaded image; with image null this throws NullPointerException.
     */
    public final int getWidth() {
        return this.image.getWidth();
    }

    public final int getHeight() {
        return this.image.getHeight();
    }

    /**
     * Loads a bitmap resource from the JAR; returns false on failure.
     */
    public final boolean loadImage(String filename) {
        try {
            this.image = Image.createImage(filename);
            return true;
        } catch (Exception error) {
            ErrorLogger.logException(error);
            return false;
        }
    }

    /**
     * Replaces the wrapped image with a mutable copy of the same size and
     * content.
     */
    public final boolean duplicateImage() {
        try {
            // With no image, nothing is copied and the call still returns true.
            if (this.image != null) {
                int width = this.image.getWidth();
                int height = this.image.getHeight();

                // getGraphics works only on mutable images, so a resource image is copied into a
                // blank one before it can be drawn on.
                Image blank = Image.createImage(width, height);
                Graphics gc = blank.getGraphics();
                gc.drawImage(this.image, 0, 0, Graphics.LEFT | Graphics.TOP);
                this.image = blank;
            }
            return true;
        } catch (Exception error) {
            ErrorLogger.logException(error);
            return false;
        }
    }
}
