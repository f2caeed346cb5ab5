/**
 * Drifts a sprite with the scene's wind: respawn picks a random frame and an entry edge from the
 * wind direction, then each tick moves it until it strays over 10 pixels outside the world, which
 * stops it.
 */
public final class EdgeSpawner extends Sprite {
  
  // The scene the spawner belongs to.
  private LevelScreen scene = null;
  
  /**
   * Fixed-point position, so sub-pixel wind drift builds up across ticks before being truncated
   * into xPos and yPos.
   */
  private long accumX = 0;
  private long accumY = 0;
  
  /**
   * Constructor. Creates a new 'EdgeSpawner' instance.
   * @param    aScene    The scene this spawner belongs to.
   */
  public EdgeSpawner(LevelScreen aScene) {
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
    long windOffset = FixedMath.toFixed(scene.wind.currentOffset());
    long windDirection = FixedMath.toFixed(scene.wind.direction);
    accumX += FixedMath.fixedMultiply(windOffset, windDirection);
    // Falls a steady 2 pixels per tick; with wind direction 0 the horizontal step is zero.
    accumY += FixedMath.toFixed(2L);
    xPos = FixedMath.toInt(accumX);
    yPos = FixedMath.toInt(accumY);
    if(yPos > scene.worldBottom + 10 || yPos < scene.worldTop - 10 ||
       xPos > scene.worldRight + 10 || xPos < scene.worldLeft - 10) {
        running = false;
     }
  }
  
  public final void respawn() {
    setFrame(RandomUtil.randomInt(0, frameCount - 1));
    int dir = scene.wind.direction;
    // Zero wind enters along the top at a random x inset 50 from each side; otherwise from the
    // left or right edge.
    if(dir == 0) {
      accumX = FixedMath.toFixed(RandomUtil.randomInt(scene.worldLeft + 50, scene.worldRight - 50));
      accumY = FixedMath.toFixed(scene.worldTop);      
    } else if(dir > 0) {
      accumX = FixedMath.toFixed(scene.worldLeft);
      accumY = FixedMath.toFixed(RandomUtil.randomInt(scene.worldTop + 50, scene.worldBottom - 100));
    } else if(dir < 0) {
      accumX = FixedMath.toFixed(scene.worldRight);
      accumY = FixedMath.toFixed(RandomUtil.randomInt(scene.worldTop + 50, scene.worldBottom - 100));
    }
    running = true;
  }
}
