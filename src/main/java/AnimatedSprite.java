import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class that represents an animated sprite.
 */
public final class AnimatedSprite extends Animation {
  
  // The images of the animation frames.
  private ImageHolder[] frames = null;
  
  // The current frame displayed.
  private int frameIndex;
  
  // Loop this animation?
  private boolean loop = false;
  
  // Is the animation running?
  private boolean advancing = false;
  
  // The frame loading order of this animation.
  private int[] frameSequence = null;
  
  // The index of the current frame in the frame sequence of this animation.
  private int sequenceIndex = -1;
  
  // Flag that indicates whether this animation has loaded frame images or not.
  private boolean loaded = false;
  
  /**
   * Allocates memory for the 'count' number of sprite frames.
   * @param  count   The number of animation frames.
   */
  private final void allocFrames(int count){
    // Old frames are released first so a reload does not keep the previous images alongside the
    // new array.
    releaseFrames();
    frames = new ImageHolder[count];        
  }
  
  /**
   * Releases all the frame images allocated.
   */
  private final void releaseFrames(){
    if(frames == null) return;
    // Images are cleared only after a load that set 'loaded'. Frames from a load that stopped
    // early are left to the new array to replace.
    if(!loaded) return;
    for(int i = 0, max = frames.length; i < max; i++) {
      frames[i].clear();
    }
    frames = null;
  }
  
  /**
   * Method called when the animation frame sequence
   * has been fully processed.
   * @param   sequence    The sequence that ended.
   */
  public final void onSequenceEnd(int[] sequence) {
    // Looping rewinds to the first entry of the sequence. Otherwise 'advancing' is cleared, tick
    // stops changing frameIndex, and the last frame stays on screen.
    if(loop == true) {
      sequenceIndex = 0;
      return;
    }
    advancing = false;
  }
  
  /**
   * Frees memory occupied by the animation frames.
   */
  public final void onFinish() {
    frameSequence = null;
    this.releaseFrames();
  }
  
  /**
   * Advances animation frame after each tick.
   * @param     frame     The frame number of the animation thread.
   */
  public final void tick(long frame) {
    super.tick(frame);
    if(super.running != true) return;
    if(frameSequence == null) return;
    if(this.advancing == false) return;
    // The entry is read before the index moves on, so the end check sees the sequence finished
    // right after its last entry is shown.
    frameIndex = frameSequence[sequenceIndex++];
    if(sequenceIndex == frameSequence.length) onSequenceEnd(frameSequence);
  }
  
  /**
   * Render method.
   * @param   g          The canvas graphics object.
   * @param   bounds     The visible area.
   */
  public final void render(Graphics g, BoundingBox bounds) {
    // The null checks come before any indexing, so render does nothing until a frame is loaded.
    if(frames == null) return;
    if(frames[frameIndex] == null) return;
    if(super.running != true) return;
    if(super.phaseFlag == false) return;
    
    // Get frame dimensions.
    int frameW = frames[frameIndex].getWidth();
    int frameH = frames[frameIndex].getHeight();
    
    // Draw only the visible areas of the frame.
    BoundingBox aFrame = bounds();
    BoundingBox area = aFrame.intersectWith(bounds);
    if(area.isNonEmpty() == true) {
      
      // Get top-left corner of the frame.
      int areaX = (xPos - frameW / 2) - FixedMath.toInt(bounds.min.x);
      int areaY = (yPos - frameH / 2) - FixedMath.toInt(bounds.min.y);
      
      // Get visible dimensions of the area.
      int areaW = FixedMath.toInt(area.max.x - area.min.x);
      int areaH = FixedMath.toInt(area.max.y - area.min.y);
      
      // Get top-left corner of the cliped area.
      int cx = FixedMath.toInt(area.min.x - aFrame.min.x);
      int cy = FixedMath.toInt(area.min.y - aFrame.min.y);
      g.drawRegion(frames[frameIndex].image, 
        cx, cy, areaW, areaH, 0, 
        areaX + cx, areaY + cy,
        Graphics.TOP|Graphics.LEFT);
    }
  }
  
  /**
   * Returns the image of the current frame.
   * @return    The image.
   */
  public final Image getImage() {
    // A frame must be loaded at frameIndex before this is called.
    return frames[frameIndex].image;
  }
  
  /**
   * Returns the width of the current frame.
   * @return    The frame width.
   */
  public final int width() {
    return frames[this.frameIndex].getWidth();
  }
  
  /**
   * Returns the current bounds of the sprite.
   * @return    The frame bounds.
   */
  public final BoundingBox bounds() {
    // Integer halving makes an odd width lose a pixel. Width 41 gives a box from xPos - 20 to xPos
    // + 20.
    int width = frames[frameIndex].getWidth();
    int height = frames[frameIndex].getHeight();
    return BoundingBox.of(xPos - width / 2, yPos - height / 2, xPos + width / 2, yPos + height / 2);
  }
  
  /**
   * Loads the bitmap from resources. Should be called right after the constructor
   * to load frames.
   * @param     path        Path of the sprite bitmap file.
   * @return    True if imaga loaded successfully false otherwise.
   */
  public final boolean loadSingle(String path) {
    allocFrames(1);
    frames[0] = new ImageHolder();
    if(!frames[0].loadImage(path)) return false;
    loaded = true;
    this.advancing = false;
    frameIndex = 0;
    return true;
  }
  
  /**
   * Loads the bitmaps from resources. Should be called right after the constructor
   * to load frames. The '%' in the path is replaced by the frame number
   * <code>0, 1, ..., n-1</code>.
   * @param     path          Path of the sprite bitmap file.
   * @param     imageCount    The number of sprite frames.
   * @return    True if imaga loaded successfully false otherwise.
   */
  public final boolean loadFrames(String path, int imageCount) {
    allocFrames(imageCount);
    String first = null;
    String tail = null;
    // Only the first '%' is replaced. "/s%.png" with 3 frames gives "/s0.png", "/s1.png" and
    // "/s2.png". A path without '%' gets the number appended, as in "/s.png0".
    int i = path.indexOf("%");
    if(i == -1) {
      first = path;
      tail = "";
    } else {
      first = path.substring(0,i);
      tail = path.substring(i + 1, path.length());
    }
    for(int f = 0; f < imageCount; f++) {
      String framePath = new StringBuffer().append(first).append(f).append(tail).toString();
      frames[f] = new ImageHolder();
      // On a failed frame this returns at once. Earlier frames stay loaded, and 'loaded' and
      // frameIndex are left unchanged.
      if(!frames[f].loadImage(framePath)) return false;
    }
    loaded = true;
    this.advancing = false;
    frameIndex = 0;
    return true;
  }
  
  /**
   * Jump to the next animation frame.
   */
  public final void nextFrame() {
    // A manual step stops sequence playback and wraps from the last frame back to 0.
    int numFrames = frames.length;
    if(numFrames == 0) return;
    advancing = false;
    if(++frameIndex >= numFrames) frameIndex = 0;
  }
  
  /**
   * Jump to i-th animation frame.
   * @param   index   The frame index.
   */
  public final void setFrame(int index) {
    // Out-of-range indices are ignored and do not stop sequence playback.
    if (index >= 0 && index <  frames.length) {
      advancing = false;
      this.frameIndex = index;
      return;
    }
  }
}
