/**
 * Hazard that moves horizontally at a fixed speed, tracked with fixed-point
 * accumulators.
 */
public final class DriftSprite extends WalkerSprite {

    // Fixed-point x/y accumulators.
    private long accumX2 = 0;
    private long accumY2 = 0;

    /**
     * Per-frame: notify the level on a hit, then advance the fixed-point
     * accumulators.
     */
    public final void step() {
        if (this.world.canHitBird(this, this.dir)) {
            world.kickDude(this.dir);
        }

        this.accumX2 += FixedMath.fixedMultiply(this.accumX, FixedMath.toFixed(this.dir));
        this.accumY2 += FixedMath.fixedMultiply(this.accumY, FixedMath.toFixed(this.ticks));

        this.xPos = FixedMath.toInt(this.accumX2);
        this.yPos = FixedMath.toInt(this.accumY2);
    }

    // Wire up the world reference at construction.
    public DriftSprite(LevelScreen world) {
        super(world);
    }

    /**
     * Re-place this pooled slot at its new spawn position with fresh
     * fixed-point state. Horizontal speed is fixed; vertical component is 0
     * so the sprite drifts on a straight line.
     */
    public final void place() {
        super.place();

       this.accumX2 = FixedMath.toFixed(this.xPos);
        accumY2 = FixedMath.toFixed(this.yPos);

        this.accumX = FixedMath.fixedDivide(25L, 10L);
        this.accumY = FixedMath.toFixed(0L);
        this.ticks = 0;
        this.running = true;
    }
}
