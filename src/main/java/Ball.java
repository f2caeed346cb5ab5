/**
 * A sprite that follows a projectile motion.
 */
public final class Ball extends Sprite {
  
  // The scene the ball belongs to.
  private LevelScreen world = null;
  
  /**
   * Only FALLING and FLYING move the ball. IDLE makes tick return right after the superclass
   * update.
   */
  private int state = 0;
  private static final int IDLE = 0;
  private static final int FALLING = 1;
  private static final int FLYING = 2;
  
  /**
   * These are frame sequences for playSequence: easeUp when direction is positive, easeDown when
   * negative.
   */
  private int[] easeDown = new int[] {
    7, 7, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0
  };
  private int[] easeUp = new int[] {
    0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7
  };
  
  // The number of frames the the ball is in the air.
  private int stepCount = 0;
  
  // Last recorded position of the ball, used to calculate current pos.
  private int anchorX = 0;
  private int anchorY = 0;
  
  // Gravitational acceleration in fixed point format.
  public long gravity = 0;
  
  // Y position of the ground.
  public int floorY = 0;
  
  // minimum horizontal position of the ball.
  public int minX = 0;
  
  // maximum horizontal position of the ball.
  public int maxX = 0;
  
  // The horizontal velocity component of the ball while its in air.
  public long velocity = 0;
  
  // The vertical velocity component of the ball while its in air.
  public long accel = 0;
  
  // Params used to calculate a random value for 'accel' when the ball bounces.
  public int randomMin = 0;
  public int randomMax = 0;
  
  // Horizontal direction of the ball. Can be either 1 or -1.
  public int direction = 0;

  /**
   * Constructor. Creates a new 'Ball' instance.
   * @param    toWorld    The scene the ball belongs to.
   */
  public Ball(LevelScreen toWorld) {
    super();
    world = toWorld;
  }
  
  /**
   * Updates the ball. Calculates new position based on time and 
   * paints splashes when reaching either end of the ground.
   * 
   * @param    msec    Current frame number.
   */
  public final void tick(long msec) {
    super.tick(msec);
    
    // Ball is idle. Nothing to do here.
    if(state == IDLE) return; 
    
    // A kick is only possible while FALLING. After it the ball flies until it leaves the world
    // area.
    if(state == FALLING && world.canHitBall(this) == true) {
      // Let the scene handle the hit.
      world.kickBall(direction);
      
      // Calculate the number of steps until the halt at the peak of the
      // trajectory. Used to decide the direction of the motion it'll follow
      // after the kick.
      int totalSteps = FixedMath.toInt(FixedMath.fixedRatio(accel, gravity));
      
      // Reverse the direction of the ball, if the ball is still going upwards.
      if(stepCount <= totalSteps) direction = -1;
      else direction = 1;
      // The kick re-anchors the motion at the current spot and restarts the step count, so the new
      // flight is computed from here.
      anchorX = xPos;
      anchorY = yPos;
      stepCount = 0;
      state = FLYING;
      return;
    }
    
    // Calculate the horizontal component of ball's motion for
    // the current frame.
    long deltaTime = FixedMath.toFixed(stepCount);
    long horizontalMotion = FixedMath.fixedMultiply(velocity, deltaTime);
    int horizontalOffset = FixedMath.toInt(horizontalMotion);
    
    // Calculate the vertical component of ball's motion for
    // the current frame.
    long ballFlightMotion = FixedMath.fixedMultiply(accel ,deltaTime);
    long ballDragMotion = FixedMath.fixedMultiply(gravity, 
      FixedMath.fixedMultiply(deltaTime, deltaTime)) >> 1; 
    deltaTime = ballFlightMotion - ballDragMotion;
    int verticalOffset = FixedMath.toInt(deltaTime);
    
    // Apply motion to current position.
    this.xPos = anchorX + horizontalOffset * direction;
    // Screen y grows downward, so upward motion is subtracted. For example, accel 10, gravity 2
    // and t 3 give 30 - 9 = 21 pixels up.
    this.yPos = anchorY - verticalOffset;
    
    // Increase number of frames ball was in flight.
    stepCount++;
    
    // Handle border cases according to ball's state.
    if(state == FALLING) {
      // Ball reached the ground.
      if(yPos > floorY) {
        // Reset ball once again.
        yPos = floorY;
        // Landing re-anchors on the floor and shrinks accel by the ratio 25/10. For example, 10
        // becomes 4, so each bounce is lower.
        anchorX = xPos;
        anchorY = yPos;
        stepCount = 0;
        // Make the bounces a little weaker by reducing ball's speed each bounce.
        accel = FixedMath.fixedRatio(accel, FixedMath.fixedDivide(25L, 10L));
      }
      // Make a 'splash' paint on the ground and stop the ball
      // if it reached either end of the ground. 
      if(xPos <= minX) {
        // land() sets IDLE, so the next tick returns early. Both ends are checked, and each has
        // its own paint loop.
        land();
        world.peti1.playLoop();
      }
      if(xPos >= maxX) {
        land();
        world.peti2.playLoop();
      }
    }
    
    if(state == FLYING) { 
      // The step at which the ball reaches the peak of its flight.
      long kickSteps = FixedMath.toInt(FixedMath.fixedRatio(accel, gravity));
      if(stepCount == kickSteps) world.paintBrush(xPos - frameWidth/2, yPos - frameHeight/2);
      
      // The ball is reset once it is more than 1000 past the left, right or bottom world edge.
      // Height above the world is not limited.
      int leftHiddenArea = 0 + world.worldLeft - 1000;
      int rightHiddenArea = 0 + world.worldRight + 1000;
      int topHiddenArea = 0;
      int bottomHiddenArea = 0 + world.worldBottom + 1000;
      if(xPos >= leftHiddenArea && xPos <= rightHiddenArea && yPos <= bottomHiddenArea) return;
      reset();
    }
  }
  
  /**
   * Resets the ball to the position it was last dropped to the ground.
   */
  public final void reset() {
    stepCount = 0;
    direction = 1;
    accel = 0;
    xPos = minX;
    yPos = floorY;
    startRise();
  }
  
  /**
   * Starts the first part of the parabollic motion of the bouncing ball.
   */
  public final void startRise() {
    // Starting at step 1 means the first tick after a rise already moves the ball.
    stepCount = 1;
    anchorX = xPos;
    anchorY = yPos;
    if(direction > 0) playSequence(easeUp, true);
    if(direction < 0) playSequence(easeDown, true);
    state = FALLING;
  }
  
  /**
   * Stops the bouncing ball. Should be called when ball should come to rest
   * on the ground and stop cycling its motion.
   */
  public final void land() {
    super.stop();
    yPos = floorY;
    // Zero is IDLE.
    state = 0;
  }
  
  /**
   * Makes the ball bounce off the ground.
   */
  public final void bounce() {
    // A new random launch value is picked, and direction flips before startRise so the matching
    // sequence plays.
    int acl = RandomUtil.randomInt(randomMin, randomMax);
    accel = FixedMath.toFixed(acl);
    direction *= -1;
    startRise();
  } 
}
