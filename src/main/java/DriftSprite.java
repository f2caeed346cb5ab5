/**
 * Hazard that moves horizontally at a fixed speed, tracked with fixed-point
 * accumulators.
 */
public final class DriftSprite extends WalkerSprite {

    // Fixed-point x/y accumulators.
    private long posX = 0;
    private long posY = 0;

    /**
     * Per-frame: notify the level on a hit, then advance the fixed-point
     * accumulators.
     */
    public final void step() {
        // The hit check uses the position from the previous step.
        if (this.world.canHitBird(this, this.dir)) {
            world.kickDude(this.dir);
        }

        this.posX += FixedMath.fixedMultiply(this.speedX, FixedMath.toFixed(this.dir));
        this.posY += FixedMath.fixedMultiply(this.speedY, FixedMath.toFixed(this.dirY));

        this.xPos = FixedMath.toInt(this.posX);
        this.yPos = FixedMath.toInt(this.posY);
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

       // Must follow super.place(), which sets the whole-pixel position that the accumulators
       // start from.
       this.posX = FixedMath.toFixed(this.xPos);
        posY = FixedMath.toFixed(this.yPos);

        this.speedX = FixedMath.fixedDivide(25L, 10L);
        // Zero vertical speed and zero dirY keep posY constant, so yPos stays at the spawn row.
        this.speedY = FixedMath.toFixed(0L);
        this.dirY = 0;
        this.running = true;
    }
}
