import javax.microedition.lcdui.Graphics;

/**
 * Sequence animation. Provides callbacks for the animations user.
 */
public abstract class Animation {

    // Configuration format fields
    private int frameCount = 0,
            frameTimer = 0,
            holdFrames = 0,
            altHoldFrames = 0;
    // Rendering fields.
    public int xPos = Integer.MIN_VALUE;
    public int yPos = Integer.MIN_VALUE;
    public boolean running = true;
    // Control flags
    public boolean phaseFlag = true;

    // Callback hook; empty by default.
    public void onFinish(){}

    public void tick(long time) {
        // Return if not running
        if (!running) {
            return;
        }
        // Toggle phases while any remain.
        if (frameCount > 0) {
            // Test whether it is time for state change.
            if (frameTimer == 0) {
                // Update animation phase.
                phaseFlag = !phaseFlag;
                // Update state
                frameCount--;
                if (phaseFlag) {
                    frameTimer = holdFrames;
                } else {
                    frameTimer = altHoldFrames;
                }
            } else {
                frameTimer--;
            }
        }
    }

    public abstract void render(Graphics graphics, BoundingBox clip);

    // Current frame index.
    public abstract int frameIndex();

    public abstract BoundingBox bounds();

    // Sets the number of phase changes and the hold time of each phase.
    public final void setTiming(int states, int holdFrames, int holdFrames2) {
        // Set hold values.
        this.holdFrames = holdFrames;
        this.altHoldFrames = holdFrames2;
        // Start with the hold time of the current phase.
        if (phaseFlag) {
            frameTimer = this.holdFrames;
        } else {
            frameTimer = this.altHoldFrames;
        }
        // Finally, set animation state configuration.
        frameCount = states * 2;
    }

}
