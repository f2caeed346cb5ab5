import javax.microedition.lcdui.Graphics;

/**
 * Sequence animation. Provides callbacks for the animations user.
 */
public abstract class Animation {

    // Configuration format fields
    private int phaseCount = 0,
            phaseTimer = 0,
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

    /**
     * Each toggle reloads phaseTimer with the new phase's hold, so a phase with hold h lasts h + 1
     * ticks. The time argument is not read here.
     */
    public void tick(long time) {
        // Return if not running
        if (!running) {
            return;
        }
        // Toggle phases while any remain.
        if (phaseCount > 0) {
            // Test whether it is time for state change.
            if (phaseTimer == 0) {
                // Update animation phase.
                phaseFlag = !phaseFlag;
                // Update state
                phaseCount--;
                if (phaseFlag) {
                    phaseTimer = holdFrames;
                } else {
                    phaseTimer = altHoldFrames;
                }
            } else {
                phaseTimer--;
            }
        }
    }

    public abstract void render(Graphics graphics, BoundingBox clip);

    // Width of the current frame or text.
    public abstract int width();

    public abstract BoundingBox bounds();

    // Sets the number of phase changes and the hold time of each phase.
    public final void setTiming(int states, int holdFrames, int altHoldFrames) {
        // Set hold values.
        this.holdFrames = holdFrames;
        this.altHoldFrames = altHoldFrames;
        // Start with the hold time of the current phase.
        if (phaseFlag) {
            phaseTimer = this.holdFrames;
        } else {
            phaseTimer = this.altHoldFrames;
        }
        // Finally, set animation state configuration.
        phaseCount = states * 2;
    }

}
