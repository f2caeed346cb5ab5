/**
 * Bouncing hazard. Drifts at a fixed horizontal speed and reverses
 * vertically when it leaves the configured [minY, turnY] band.
 */
public final class BouncingSprite extends WalkerSprite {

    // Fixed-point accumulators, same idea as DriftSprite.
    private long accumX3 = 0;
    private long accumY3 = 0;

    /**
     * Per frame: notify the level on a hit, advance the fixed-point position
     * and reverse vertically when we exit the band. Whole-pixel position is
     * derived from the accumulators via toInt.
     */
    public final void step() {
        if (this.world.canHitBird(this, dir)) {
            world.kickDude(this.dir);
        }

        // Each step multiplies the speed by the direction sign.
        this.accumX3 += FixedMath.fixedMultiply(this.accumX, FixedMath.toFixed(this.dir));
        this.accumY3 += FixedMath.fixedMultiply(this.accumY, FixedMath.toFixed(this.ticks));

        this.xPos = FixedMath.toInt(this.accumX3);
        this.yPos = FixedMath.toInt(this.accumY3);

        // Vertical bounce: anything outside the [minY, turnY] band flips
        // ticks; the next tick will then drift the other way.
        if (yPos > turnY || yPos < minY) {
            ticks *= -1;
        }
    }

    // Wire up the world reference at construction.
    public BouncingSprite(LevelScreen world) {
        super(world);
    }

    /**
     * Re-place this pooled slot. Randomises vertical speed and vertical
     * direction; horizontal speed is fixed.
     */
    public final void place() {
        super.place();
        this.accumX3 = FixedMath.toFixed(xPos);
        accumY3 = FixedMath.toFixed(yPos);

        this.accumX = FixedMath.fixedDivide(25L, 10L);
        this.accumY = FixedMath.fixedDivide(RandomUtil.randomInt(10, 15), 10L);
        this.ticks = RandomUtil.randomInt(0, 1) == 0 ? -1 : 1;

        this.running = true;
    }
}
