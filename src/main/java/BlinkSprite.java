/**
 * Short-lived animated sprite placed at a given x just above the scene's top
 * line. Plays one of three frame sequences, picked at random, and stays
 * active for a fixed number of ticks.
 */
public final class BlinkSprite extends Sprite {

    // Owning scene. Its canvasTop sets the y position in start(), and it is
    // notified when a sequence ends.
    private LevelScreen scene = null;

    // One animation sequence per starting frame; start() picks one at random.
    private int[][] frameSequences = {
            {0, 0, 1, 1, 2, 2},
            {3, 3, 4, 4, 5, 5},
            {6, 6, 7, 7, 8, 8}
    };

    // Remaining ticks before the sprite deactivates itself.
    private int lifeTimer = -1;

    /**
     * Sequence finished -> tell the scene about our position.
     */
    public final void onSequenceChanged(int[] sequence) {
        super.onSequenceChanged(sequence);
        // Runs once per start(). The sequence is played without looping, so super stops the
        // animation here.
        scene.spawnThing(this.xPos, this.yPos);
    }

    // Wire up the scene reference at construction.
    public BlinkSprite(LevelScreen scene) {
        this.scene = scene;
    }

    // Per-frame: count down the lifetime; deactivate when it runs out.
    public final void tick(long elapsed) {
        super.tick(elapsed);
        // Starting from 32, the sprite stays running for 32 ticks; the 6-frame sequence ends well
        // before that.
        if (this.running && --this.lifeTimer <= 0) {
            this.running = false;
        }
    }

    // Place the sprite at the given x, 23 pixels above the scene's top line.
    // Picks a random sequence and plays it once.
    public final void start(int x) {
        this.xPos = x;
        this.yPos = this.scene.canvasTop - 23;
        this.lifeTimer = 32;

        // frameSequences has three rows, so index must stay in 0..2. index * 3 is the first frame
        // of the chosen row.
        int index = RandomUtil.randomInt(0, 2);
        setFrame(index * 3);
        playSequence(frameSequences[index], false);

        this.running = true;
    }
}
