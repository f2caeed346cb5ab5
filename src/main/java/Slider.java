public final class Slider extends Sprite {
  
  // The scene the slider belongs to.
  private LevelScreen scene = null;
  
  /**
   * Any sequence change stops motion, so the disappearing sequence also halts tick movement.
   */
  public final void onSequenceChanged(int[] sequence) {
    super.onSequenceChanged(sequence);
    running = false;
  }
  
  // Direction of the motion of the slider. 
  public int direction = 0;
  
  // Step size of the slider's motion.
  private int step = 6;
  
  // Has the slider's motion ended?
  private boolean finished = false;
  
  // Frames showing the disappearing effect.
  private int[] path = {7, 8, 8};
  
  // Slider's start position.
  private int startPos = -1;
  
  // Slider's end position.
  private int endPos = -1;
  
  /**
   * Constructor. Creates a new 'Slider' instance.
   * @param    aScene    The scene this slider belongs to.
   */
  public Slider(LevelScreen aScene) {
    super();
    scene = aScene;
  }
  
  /**
   * Handles free movement logic.
   * @param   msec    Current frame number.
   */
  public final void tick(long msec) {
    super.tick(msec);
    if(running == false) return;
    if(finished == true) return;
    // The slider moves 6 pixels per tick from canvasTop - 20 toward canvasTop + 270. That takes 49
    // ticks, and the next tick starts the disappearing frames.
    if(yPos < endPos) {
      yPos += step;
      // A hit stops the slider where it is, without setting 'finished' or playing the disappearing
      // frames.
      if(scene.canHitThing(this) == true) {
        scene.hitThing(this);
        // Stop motion.
        running = false;
        return;
      }
    } else {
      // The slider has completed its movement.
      finished = true;
      
      // Play disappearing animation.
      playSequence(path, false);
    }
  }
  
  /**
   * Starts the slider's downward movement from above the canvas.
   * @param   offscreenX    The horizontal position.
   * @param   offscreenY    Not used.
   * @param   aDirection    The direction of the slider, used as its frame.
   */
  public final void start(int offscreenX, int offscreenY, int aDirection) {
    // Store start positions.
    startPos = scene.canvasTop - 20;
    // offscreenY is ignored, and the path is always fixed relative to the canvas top.
    endPos = scene.canvasTop + 270;
    direction = aDirection;
    this.xPos = offscreenX;
    this.yPos = startPos;
    // The direction value doubles as the frame index.
    setFrame(direction);
    finished = false;
    running = true;
  }
}
