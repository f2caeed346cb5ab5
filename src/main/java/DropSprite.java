/*
 * A sprite drops on a thread from the top of the level canvas to a random depth, then plays a
 * launch animation that makes the level paint a spray of one of five kinds. It then retracts
 * upward and switches itself and the level's coil sprite off when it is back at its start height.
 * launch() must run first, because it picks the column, depth and kind that tick,
 * onSequenceChanged and render rely on, and kind stays -1 until then.
 */
import javax.microedition.lcdui.Graphics;

public final class DropSprite
        extends Sprite {
    private LevelScreen world = null;
    private int speedY = 0;
    private int[][] launchFrames = {{0, 0, 0, 1, 1, 2, 2, 2}, {3, 3, 3, 4, 4, 5, 5, 5}, {6, 6, 6, 7, 7, 8, 8, 8}, {9, 9, 9, 10, 10, 11, 11, 11},
            {12, 12, 12, 13, 13, 14, 14, 14}};
    private int[][] retractFrames = {{2, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0}, {5, 5, 5, 4, 4, 3, 3, 3, 3, 3, 3}, {8, 8, 8, 7, 7, 6, 6, 6, 6, 6, 6},
            {11, 11, 11, 10, 10, 9, 9, 9, 9, 9, 9},
            {14, 14, 14, 13, 13, 12, 12, 12, 12, 12, 12}};
    private int topY = -1, bottomY = -1;
    private int kind = -1;

    public void onSequenceChanged(int[] sequence) {
        super.onSequenceChanged(sequence);

        // When the launch sequence is reported, the spray goes one 8-pixel column left of the
        // sprite, e.g. xPos 96 gives column 11 and sprayX 88, and the retract sequence is queued.
        if (sequence == launchFrames[kind]) {
            int column = xPos / 8 - 1;

            int sprayX = column * 8;
            int sprayY = yPos + frameHeight / 4;

            world.paintSpray(sprayX, sprayY, kind);

            playSequence(retractFrames[kind], false);
        }

        // Once the retract sequence is reported, tick starts moving the drop back up.
        if (sequence == retractFrames[kind]) {
            speedY = -1;
        }
    }

    public DropSprite(LevelScreen levelScreen) {
        world = levelScreen;
    }

    public void tick(long time) {
        super.tick(time);

        if (!running)
            return;
        // Moves 3 pixels per tick, downward until bottomY starts the launch and upward until topY
        // turns both sprites off.
        if (speedY != 0) {
            if (speedY > 0) {
                if (yPos >= bottomY) {
                    speedY = 0;

                    playSequence(launchFrames[kind], false);

                    return;
                }
            } else {
                if (yPos <= topY)
                {
                    running = (world.coilSprite).running = false;
                }
            }

            yPos += speedY * 3;
        }
    }

    public void render(Graphics graphics, BoundingBox view) {
        super.render(graphics, view);

        if (!running)
            return;
        graphics.setColor(0);

        int screenX = xPos - FixedMath.toInt(view.min.x);
        int screenY = yPos - FixedMath.toInt(view.min.y);

        // Thread from the drop up to where it started
        graphics.drawLine(screenX, screenY - frameHeight / 2,
                xPos - FixedMath.toInt(view.min.x),
                topY - FixedMath.toInt(view.min.y) - frameHeight / 2 - 3);
    }

    public void launch() {
        topY = world.canvasTop + 10;

        bottomY = world.canvasTop + 10 + RandomUtil.randomInt(10, 160);

        xPos = world.canvasLeft + RandomUtil.randomInt(2, (world.canvasRight - world.canvasLeft) / 8 - 3) * 8;

        yPos = world.canvasTop + 10;

        kind = RandomUtil.randomInt(0, 4);

        setFrame(kind * 3);

        speedY = 1;

        (world.coilSprite).xPos = xPos;

        (world.coilSprite).running = true;
        running = true;
    }
}
