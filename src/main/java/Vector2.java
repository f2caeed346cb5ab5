/**
 * Mutable x/y pair of long coordinates, copied or shifted in place.
 */
public final class Vector2 {
  public long x = 0;
  public long y = 0;
  
  public final void copyFrom(Vector2 v) {
    x = v.x;
    y = v.y;
  }
  
  public final void translate(long aX, long aY) {
    x += aX;
    y += aY;
  }
}
