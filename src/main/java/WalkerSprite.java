/**
 * Base for sprites that cross the level from one outer edge toward the other, with subclasses
 * supplying the motion in step(). place() picks the entry side, a start row between minY and turnY
 * (two thirds down the canvas) and an 8-pixel grid column. tick then calls step, paints one stroke
 * the first time the sprite passes that column above turnY, and stops once it leaves past minX or
 * maxX. fired is never reset, so each object paints at most one stroke.
 */
public abstract class WalkerSprite
        extends Sprite {
    public LevelScreen world = null;
    public long speedX = 0L, speedY = 0L;
    public int dirY = 0, dir = 0;
    private int targetX = 0;
    public int minX = 0, maxX = 0;
    public int minY = 0, turnY = 0;
    public int lowX = 0, highX = 0;

    public abstract void step();

    public WalkerSprite(LevelScreen levelScreen) {
        world = levelScreen;
    }

    public void place() {
        minX = world.worldLeft - frameWidth;
        maxX = world.worldRight + frameWidth;

        minY = world.canvasTop + frameHeight;

        turnY = world.canvasTop + (world.canvasBottom - world.canvasTop) * 2 / 3;

        lowX = world.canvasLeft;
        highX = world.canvasRight;

        dir = (RandomUtil.randomInt(0, 1) == 0) ? -1 : 1;

        if (dir < 0) {
            xPos = maxX;

            playSequence(rightFrames, true);
        } else {
            xPos = minX;

            playSequence(leftFrames, true);
        }

        yPos = RandomUtil.randomInt(minY, turnY);

        // Column on the 8-pixel grid where the stroke gets painted
        targetX = RandomUtil.randomInt(lowX / 8 + 2, highX / 8 - 2) * 8;

    }

    private int[] leftFrames = {2, 2, 1, 1, 2, 2, 0, 0};

    private int[] rightFrames = {3, 3, 4, 4, 3, 3, 5, 5};

    private boolean fired = false;

    public void tick(long time) {
        super.tick(time);

        if (!running)
            return;
        step();

        // Uses a quarter-frame lead, e.g. with frameWidth 32 the stroke fires once xPos is at
        // least 8 pixels past targetX in the direction of travel.
        if (!fired &&
                ((dir < 0 && xPos + frameWidth / 4 <= targetX) || (dir > 0 && xPos - frameWidth / 4 >= targetX)) &&
                yPos < turnY) {
            fired = true;

            world.paintStroke(targetX, yPos + frameHeight / 2);
        }

        if ((dir < 0 && xPos < minX) || (dir > 0 && xPos > maxX))
            running = false;
    }
}
