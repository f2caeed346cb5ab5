/**
 * Prompt arrow shown beside the hero when a bird hits him: it points at the
 * key that saves him. It takes itself off when his answer window is over,
 * after the 24 ticks of the hero's strikeForward sequences.
 */
public final class ArrowSprite extends Sprite {

    // 24 steps cycling the 4 frames, played once.
    private int[] blinkFrames = {0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3};

    /**
     * Sequence finished -> the answer window is over.
     */
    public final void onSequenceChanged(int[] sequence) {
        super.onSequenceChanged(sequence);
        running = false;
    }

    // Show the arrow at (x, y) and start cycling its frames.
    public final void place(int x, int y) {
        this.xPos = x;
        this.yPos = y;
        setFrame(0);
        playSequence(blinkFrames, false);
        running = true;
    }

    // The player answered: take the arrow off at once.
    public final void hide() {
        running = false;
    }
}
