/**
 * Bouncing hazard. Drifts at a fixed horizontal speed and reverses
 * vertically when it leaves the configured [minY, turnY] band.
 */
public final class BouncingSprite extends WalkerSprite {

    // Fixed-point accumulators, same idea as DriftSprite.
    private long posX = 0;
    private long posY = 0;

    /**
     * Per frame: notify the level on a hit, advance the fixed-point position
     * and reverse vertically when we exit the band. Whole-pixel position is
     * derived from the accumulators via toInt.
     */
    public final void step() {
        // The hit check uses the position from the previous step, before this step's move.
        if (this.world.canHitBird(this, dir)) {
            world.kickDude(this.dir);
        }

        // Each step multiplies the speed by the direction sign.
        this.posX += FixedMath.fixedMultiply(this.speedX, FixedMath.toFixed(this.dir));
        this.posY += FixedMath.fixedMultiply(this.speedY, FixedMath.toFixed(this.dirY));

        this.xPos = FixedMath.toInt(this.posX);
        this.yPos = FixedMath.toInt(this.posY);

        // Vertical bounce: anything outside the [minY, turnY] band flips
        // dirY; the next tick will then drift the other way.
        if (yPos > turnY || yPos < minY) {
            // The flip happens after the sprite has already crossed the bound, so it can overshoot
            // by up to one step.
            dirY *= -1;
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
        // Must follow super.place(), which sets the whole-pixel xPos and yPos that the
        // accumulators start from.
        this.posX = FixedMath.toFixed(xPos);
        posY = FixedMath.toFixed(yPos);

        this.speedX = FixedMath.fixedDivide(25L, 10L);
        // Vertical speed ranges from 10/10 to 15/10; horizontal speed is always 25/10.
        this.speedY = FixedMath.fixedDivide(RandomUtil.randomInt(10, 15), 10L);
        this.dirY = RandomUtil.randomInt(0, 1) == 0 ? -1 : 1;

        this.running = true;
    }
}
