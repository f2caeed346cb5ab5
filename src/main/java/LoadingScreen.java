/*
 * A 240x320 startup screen loads save data and the loading art in its constructor. While mode is
 * LOADING it shows a tiled background, decor and a progress bar with a running figure. beginLoad
 * resets progress and enters LOADING, setProgressMax sets the step count, and each tick() adds one
 * step. delayFinish then holds for 15 update calls before switching to COMPLETE, after which keys,
 * updates and painting go to GameScreen. It also owns the menu music player.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen
        extends GameScreen {
    private int barWidth, barHeight, barX, barY;
    private Sprite background = null;
    private Sprite runner = null;
    private Sprite decor = null;
    private int[] runFrames = {0, 0, 1, 1};
    private int progress = 0;
    private int progressMax = 0;
    private SoundPlayer audio = null;
    private int holdFrames = 0;

    public SaveData saveData = null;

    private static final int IDLE = -1;
    private static final int LOADING = 0;
    private static final int COMPLETE = 1;

    private int mode = IDLE;
    private boolean started = false;

    public void pressKey(int key) {
        switch (mode) {
            case LOADING:
                return;
            case COMPLETE:
                super.pressKey(key);
                break;

            default:
        }
    }

    public void releaseKey(int key) {
        switch (mode) {
            case LOADING:
                return;
            case COMPLETE:
                super.releaseKey(key);
                break;

            default:
        }
    }

    public LoadingScreen()
            throws Exception {
        super(240, 320);

        saveData = new SaveData();

        saveData.load();
        barWidth = 163;
        barHeight = 7;

        // Centers the bar horizontally: (240 - 163) / 2 = 38.
        barX = (240 - barWidth) / 2;
        barY = 266;

        background = new Sprite();
        background.loadBitmap("/loading/back.png");

        runner = new Sprite();
        runner.loadFrames("/loading/dude.png", 3);
        decor = new Sprite();
        decor.loadBitmap("/loading/decor.png");

        audio = new SoundPlayer(GameMidlet.midlet());
    }

    public void update(long time) {
        switch (mode) {
            case LOADING:

                if (started) {
                    runner.tick(time);
                }

                // Counts down only after delayFinish sets holdFrames. Until then, LOADING never
                // ends on its own.
                if (holdFrames > 0) {
                    holdFrames--;

                    if (holdFrames == 0) {
                        mode = COMPLETE;
                        break;
                    }
                    break;
                }
                break;
            case COMPLETE:

                super.update(time);
                break;

            default:
        }
    }

    public void paint(Graphics graphics) {
        switch (mode) {
            case LOADING:
                // With started false, as beginLoad(false) leaves it, loading paints nothing.
                if (started) {
                    int columns, rows;

                    int tileWidth = background.frameWidth;
                    int tileHeight = background.frameHeight;

                    // The extra column and row cover the remainder, e.g. 50-pixel tiles give 5
                    // columns spanning 250 of the 240 pixels.
                    columns = 240 / tileWidth + 1;
                    rows = 320 / tileHeight + 1;

                    // Tile the background over the whole screen
                    for (int row = 0; row < rows; row++) {
                        for (int column = 0; column < columns; column++) {
                            background.xPos = tileWidth / 2 + column * tileWidth;
                            background.yPos = tileHeight / 2 + row * tileHeight;
                            background.render(graphics, view);
                        }
                    }

                    decor.xPos = 120;
                    decor.yPos = 160;
                    decor.render(graphics, view);

                    int left = barX;
                    int top = barY;
                    int fullWidth = barWidth;
                    int thickness = barHeight;

                    graphics.setColor(8019834);

                    graphics.fillRect(left, top, fullWidth, thickness);

                    // The fill scales with progress, e.g. 5 of 10 gives 163 * 5 / 10 = 81 pixels;
                    // beginLoad sets progressMax to 1 so the first paint has a divisor.
                    int filled = barWidth * progress / progressMax;

                    graphics.setColor(16777215);

                    graphics.fillRect(left, top, filled, thickness);

                    // The runner follows the right end of the filled part.
                    runner.xPos = left + filled + runner.frameWidth / 2 - 1;

                    runner.yPos = top + 4;

                    runner.render(graphics, view);
                    break;
                }
                break;

            case COMPLETE:
                super.paint(graphics);
                break;

            default:
        }
    }

    /**
     * Starts loading with started false and sets the sound prompt scene before the base thread
     * starts. An exception in either step is swallowed and the thread still starts.
     */
    public void startThread() {
        try {
            beginLoad(false);
            setScene(new SoundPromptScreen(this));
        } catch (Exception ignored) {
        }

        super.startThread();
    }

    public void beginLoad(boolean flag) {
        progress = 0;
        progressMax = 1;

        started = flag;

        if (started) {
            runner.playSequence(runFrames, true);
        }

        mode = LOADING;
    }

    public void delayFinish() {
        holdFrames = 15;
    }

    public void setProgressMax(int max) {
        progress = 0;

        progressMax = max;
    }

    /**
     * One step per loaded item. When progress reaches the max, the runner switches to frame 2,
     * which runFrames never uses, and then sleeps 1 ms; when not started, it only counts.
     */
    public void tick() {
        progress += 1;

        if (!started)
            return;
        if (progress == progressMax) {
            runner.setFrame(2);
        }

        try {
            Thread.sleep(1L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Paints the current screen into a new 240x320 sprite bitmap. On failure it returns whatever
     * was made so far, null if the Sprite itself failed.
     */
    public Sprite captureFrame() {
        Sprite frame = null;

        try {
            frame = new Sprite();

            frame.createBitmap(240, 320);

            paint(frame.getImage().getGraphics());
        } catch (Exception ignored) {
        }

        return frame;
    }

    public void startMusic() {
        audio.play("/sounds/menu.mid", "audio/midi", 100, true);
    }

    public void stopMusic() {
        audio.closePlayer();
    }

    public void pauseMusic() {
        audio.stop();
    }

    public void resumeMusic() {
        audio.resume();
    }
}
