/**
 * Hazard that drifts horizontally but also chases the hero vertically while
 * the hero is ahead of it; otherwise it keeps the random vertical drift
 * started in place().
 */
public final class ChasingSprite extends WalkerSprite {

    // Fixed-point x/y accumulators.
    private long accumX4 = 0;
    private long accumY4 = 0;

    /**
     * Per-frame movement. While the hero is ahead, move vertically toward
     * them; otherwise a plain bounce.
     */
    public final void step() {
        if (this.world.canHitBird(this, this.dir)) {
            world.kickDude(this.dir);
        }

        // The check is whether the hero is on the side we are heading
        // toward. Going left (dir<0) -> chase only if dude.x is less than
        // ours; going right, only if it is greater.
        boolean chase = false;
        if (this.dir < 0 && this.world.dude.xPos < this.xPos || this.dir > 0 && this.world.dude.xPos > this.xPos) {
            chase = true;
        }

        int dx = this.dir;
        int dy = chase ? (this.world.dude.yPos < this.yPos ? -1 : 1) : this.ticks;

        this.accumX4 += FixedMath.fixedMultiply(this.accumX, FixedMath.toFixed(dx));
        this.accumY4 += FixedMath.fixedMultiply(this.accumY, FixedMath.toFixed(dy));

        this.xPos = FixedMath.toInt(this.accumX4);
        this.yPos = FixedMath.toInt(this.accumY4);

        // Bounce only when not chasing.
        if (!chase && (yPos > turnY || yPos < minY)) {
            ticks *= -1;
        }
    }

    // Wire up the world reference at construction.
    public ChasingSprite(LevelScreen world) {
        super(world);
    }

    /**
     * Re-place this pooled slot. Like BouncingSprite, randomises vertical
     * speed and a starting vertical direction.
     */
    public final void place() {
        super.place();
        this.accumX4 = FixedMath.toFixed(xPos);
        accumY4 = FixedMath.toFixed(yPos);

        this.accumX = FixedMath.fixedDivide(25L, 10L);
        this.accumY = FixedMath.fixedDivide(RandomUtil.randomInt(10, 15), 10L);
        this.ticks = RandomUtil.randomInt(0, 1) == 0 ? -1 : 1;
        this.running = true;
    }
}
