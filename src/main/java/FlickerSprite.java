/**
 * Sprite that drifts upward with a periodic horizontal direction flip,
 * tracked with fixed-point coordinates. After a random delay it plays a
 * final sequence and deactivates when that sequence ends.
 */
public final class FlickerSprite extends Sprite {

    // World-space fixed-point coordinates and drift parameters.
    private long worldX = 0;
    private long worldY = 0;
    private long drift = 0;
    private int direction = 0;

    // Period between horizontal flips.
    private int halfPeriod = 0;
    private int stepCounter = 0;

    // Ticks before the final sequence starts. Randomised per spawn.
    private int pauseTimer = 0;

    // Sequence played from spawn.
    private int[] flickerSequence = {0, 1, 1, 1, 1, 2, 2, 2, 2};

    // Final sequence; the sprite deactivates when it ends.
    private int[] idleSequence = {3, 3, 4, 4, 5, 5, 6};

    /**
     * Sequence finished -> if it was the final sequence, deactivate.
     */
    public final void onSequenceChanged(int[] sequence) {
        super.onSequenceChanged(sequence);
        // Compared by reference, so only the idleSequence array itself deactivates the sprite.
        if (sequence == idleSequence) {
            this.running = false;
        }
    }

    // Hide off-screen at start; spawn() rewrites these to the real level
    // coords.
    public FlickerSprite() {
        this.xPos = Integer.MAX_VALUE;
        this.yPos = Integer.MAX_VALUE;
    }

    /**
     * Per-frame: drift, flip the horizontal direction every halfPeriod ticks,
     * and start the final sequence once the pause timer runs out.
     */
    public final void tick(long elapsed) {
        super.tick(elapsed);

        // Horizontal step of 15/10 in the current direction. Subtracting drift moves the sprite
        // up.
        this.worldX += FixedMath.fixedDivide(15L, 10L) * direction;
        this.worldY -= drift;

        this.xPos = FixedMath.toInt(worldX);
        this.yPos = FixedMath.toInt(worldY);

        this.stepCounter++;
        // stepCounter starts at half of halfPeriod, so the first flip comes after half a period.
        // Example: start 17 and halfPeriod 34 give a first flip after 17 ticks, then one every 34.
        // The swing is centred on the spawn x.
        if (this.stepCounter == halfPeriod) {
            this.stepCounter = 0;
            this.direction *= -1;
        }

        // When the timer hits zero, switch to idleSequence; its completion
        // deactivates the sprite.
        if (this.pauseTimer-- == 0) {
            // Post-decrement: a pauseTimer of N starts the final sequence on tick N + 1. The timer
            // then goes negative and never matches again.
            playSequence(idleSequence, false);
        }
    }

    /**
     * Re-place this sprite at (x, y). The random pause timer gives each
     * sprite a different moment for its final sequence.
     */
    public final void spawn(int x, int y, int minPause, int maxPause) {
        this.worldX = FixedMath.toFixed(x);
        this.worldY = FixedMath.toFixed(y);
        this.drift = RandomUtil.randomLong(FixedMath.fixedDivide(30L, 10L), FixedMath.fixedDivide(50L, 10L));
        this.direction = RandomUtil.randomInt(0, 1) == 0 ? -1 : 1;
        this.stepCounter = RandomUtil.randomInt(15, 20);
        this.halfPeriod = stepCounter * 2;
        this.pauseTimer = RandomUtil.randomInt(minPause, maxPause);

        playSequence(flickerSequence, false);
        this.running = true;
    }
}
