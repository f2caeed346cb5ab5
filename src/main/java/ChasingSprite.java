/**
 * Hazard that drifts horizontally but also chases the hero vertically while
 * the hero is ahead of it; otherwise it keeps the random vertical drift
 * started in place().
 */
public final class ChasingSprite extends WalkerSprite {

    // Fixed-point x/y accumulators.
    private long posX = 0;
    private long posY = 0;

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
        // && binds tighter than ||. An equal x never starts a chase.
        if (this.dir < 0 && this.world.dude.xPos < this.xPos || this.dir > 0 && this.world.dude.xPos > this.xPos) {
            chase = true;
        }

        int dx = this.dir;
        // When y equals the hero's, dy is +1, so the sprite never stands still vertically.
        int dy = chase ? (this.world.dude.yPos < this.yPos ? -1 : 1) : this.dirY;

        // dx is always this.dir; only the vertical component chases.
        this.posX += FixedMath.fixedMultiply(this.speedX, FixedMath.toFixed(dx));
        this.posY += FixedMath.fixedMultiply(this.speedY, FixedMath.toFixed(dy));

        this.xPos = FixedMath.toInt(this.posX);
        this.yPos = FixedMath.toInt(this.posY);

        // Bounce only when not chasing.
        if (!chase && (yPos > turnY || yPos < minY)) {
            // While chasing, the sprite may leave [minY, turnY]. dirY is kept for when the chase
            // ends.
            dirY *= -1;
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
        this.posX = FixedMath.toFixed(xPos);
        posY = FixedMath.toFixed(yPos);

        this.speedX = FixedMath.fixedDivide(25L, 10L);
        this.speedY = FixedMath.fixedDivide(RandomUtil.randomInt(10, 15), 10L);
        this.dirY = RandomUtil.randomInt(0, 1) == 0 ? -1 : 1;
        this.running = true;
    }
}
