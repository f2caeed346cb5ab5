/**
 * Axis-aligned rectangle stored as two mutable Vector2 corners, min and max, with long coordinates
 * that of() builds through FixedMath.toFixed and callers read back with FixedMath.toInt. intersect
 * clamps a copy of the first box to the second, and isNonEmpty then tells whether that overlap has
 * positive width and height; translate shifts both corners together so the size is kept.
 */
public final class BoundingBox {
    public Vector2 min = new Vector2();
    public Vector2 max = new Vector2();

    public BoundingBox() {
    }

    public BoundingBox(BoundingBox other) {
        set(other);
    }

    public BoundingBox(long minX, long minY, long maxX, long maxY) {
        min.x = minX;
        min.y = minY;
        max.x = maxX;
        max.y = maxY;
    }

    public void set(BoundingBox other) {
        min.copyFrom(other.min);
        max.copyFrom(other.max);
    }

    public static BoundingBox of(int left, int top, int right, int bottom) {
        return new BoundingBox(FixedMath.toFixed(left), FixedMath.toFixed(top), FixedMath
                .toFixed(right), FixedMath.toFixed(bottom));
    }

    public boolean isNonEmpty() {
        return (min.x < max.x && min.y < max.y);
    }

    /**
     * Starts from a copy of first and pulls each edge inward wherever second is tighter. Disjoint
     * boxes come out with min past max, e.g. x ranges 0..10 and 20..30 give 20..10, which
     * isNonEmpty rejects.
     */
    public static BoundingBox intersect(BoundingBox first, BoundingBox second) {
        BoundingBox result = new BoundingBox(first);

        if (second.min.x > first.min.x)
            result.min.x = second.min.x;
        if (second.min.y > first.min.y)
            result.min.y = second.min.y;
        if (second.max.x < first.max.x)
            result.max.x = second.max.x;
        if (second.max.y < first.max.y)
            result.max.y = second.max.y;
        return result;
    }

    public BoundingBox intersectWith(BoundingBox other) {
        return intersect(this, other);
    }

    public long width() {
        return max.x - min.x;
    }

    public long height() {
        return max.y - min.y;
    }

    public long centerX() {
        return min.x + FixedMath
                .fixedRatio(max.x - min.x, FixedMath
                        .toFixed(2));
    }

    public long centerY() {
        return min.y + FixedMath
                .fixedRatio(max.y - min.y, FixedMath
                        .toFixed(2));
    }

    public void translate(long dx, long dy) {
        min.translate(dx, dy);
        max.translate(dx, dy);
    }
}
