/**
 * A Sprite whose index (0 or 1) picks one row from each frame table. startLoop shows that row's
 * resting frame and playLoop plays its loop. When the loop sequence is reported as changed, the
 * fiddler bounces the owner's ball and chains into the row's end frames.
 */
public final class Fiddler extends Sprite {

    private LevelScreen owner = null;
    private int index = -1;
    private int[][] startFrames = {{0}, {5}};
    private int[][] loopFrames
            = {
                {2, 2, 2, 2, 2, 2,
                    2, 0, 0, 3, 3, 3,
                    3, 3, 0, 4, 4, 4
                },
                {
                    7, 7, 7, 7,
                    7, 7, 7, 5, 5,
                    8, 8, 8, 8,
                    8, 5, 9, 9, 9
                }
            };
    private int[][] endFrames = {{4, 4, 4, 0}, {9,
        9, 9, 5}};

    public final void onSequenceChanged(int[] frames) {
        super.onSequenceChanged(frames);
        // Identity comparison: only the exact loop array for this index matches, so the end frames
        // and any other sequence never trigger the bounce again.
        if (frames == loopFrames[index]) {
            owner.ball.bounce();
            playSequence(endFrames[index], false);
        }
    }

    public Fiddler(LevelScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void startLoop() {
        setFrame(startFrames[index][0]);
    }

    public final void playLoop() {
        playSequence(loopFrames[index], false);
    }

}
