import javax.microedition.lcdui.Graphics;

public final class Starfield extends Sprite {  
  
  // Current position of star on background.
  private long baseX = 0;
  private long baseY = 0;
  
  // Offset from the base position for the cloud effect.
  private long stepX = 0;
  private long stepY = 0;
  
  // Value passed to sin function to figure out the cloud's vertical position
  // with cloud amplitude effect. 
  private long phase = 0;
  
  private int delayFrames = 0;
  
  /**
   * Updates star's position on background.
   * @param    msec   Current frame number.
   */
  public final void tick(long msec) {
    super.tick(msec);
    // During the delay the star drifts straight down 3 pixels per tick. After that, baseX and
    // baseY stay fixed and only the bob applies.
    if(delayFrames > 0) {
      
      // Move star as the background.
      baseX += FixedMath.toFixed(0L);
      baseY += FixedMath.fixedDivide(30L, 10L);
      
      // Transform back from fixed to integer.
      xPos = FixedMath.toInt(baseX);
      yPos = FixedMath.toInt(baseY);
      delayFrames--;
      return;
    }
    
    // Do the cloud effect.
    stepX = 0;
    // The vertical bob is 5*sin(phase) pixels around the base position, so its range is plus or
    // minus 5.
    stepY = FixedMath.fixedMultiply(FixedMath.toFixed(5),FixedMath.sinFixed(phase)); 
    
    // Transform back from fixed to integer.
    xPos = FixedMath.toInt(baseX + stepX);
    yPos = FixedMath.toInt(baseY + stepY);
    
    // Increase the angle.
    phase += FixedMath.fixedDivide(83L, 10L);
    // The phase is kept below 23592960 so it never grows without bound.
    if(phase >= 23592960L) phase -= 23592960L;
  }
  
  /**
   * Renders the star sprite and the trail on the canvas.
   *
   * @param    g         The canvas graphics object.
   * @param    bounds    The visible area.
   */
  public final void render(Graphics g, BoundingBox bounds) {
    
    int currentX = xPos - FixedMath.toInt(bounds.min.x);
    int currentY = yPos - FixedMath.toInt(bounds.min.y);
    
    // Draw the trail above the star.
    g.setColor(0x505050); 
    // The trail runs from just above the top edge down to the star. It is drawn before the sprite
    // so the sprite covers its lower end.
    g.drawLine(currentX, -1, currentX, currentY);
    
    // Draw the star sprite.
    super.render(g,bounds);
  }
  
  /**
   * Resets the star to follow the cloud effect. The method sets the current
   * position as starting position.
   * @param    startAngle    The starting angle of the cloud effect.
   * @param    delay         The delay time of the star before it steps on cloud effect.
   */
  public final void reset(int startAngle, int delay) {
    // The current position becomes the base, so place the star before calling this.
    baseX = FixedMath.toFixed(xPos);
    baseY = FixedMath.toFixed(yPos);
    stepX = 0;
    stepY = 0;
    phase = FixedMath.toFixed(startAngle);
    delayFrames = delay;
  }
}
