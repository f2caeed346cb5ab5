import javax.microedition.lcdui.Graphics;

/**
 * Gallery poster browser. Shows the current poster on an offscreen "cover"
 * image; left/right keys step through the unlocked posters; the menu key
 * leaves the scene.
 *
 * State machine:
 *   0 - short delay, then the first poster (or idle if none is unlocked)
 *   1 - idle (poster shown)
 *   2 - revealing the newly loaded poster row by row
 *   3 - short delay, then game.disposeScene()
 */
public final class PosterScene extends Scene {

    // BitmapFont used for the two corner labels. Loaded at show().
    public BitmapFont font = null;

    // Background ("/backgrounds/game.png") - behind everything.
    private Sprite background = null;

    // The cover image: an offscreen bitmap the poster is copied into.
    private Sprite cover = null;

    // Full-resolution poster, used as the copy source.
    private Sprite poster = null;

    // "<" and ">" arrows on either side of the cover.
    private Sprite arrowLeft = null;
    private Sprite arrowRight = null;

    // Bottom-corner labels.
    private LabelSprite menuButton = null;
    private LabelSprite backButton = null;

    // State machine + indexing.
    private int state = -1;
    private int stateTimer = 0;
    private int currentIndex = -1;
    private int minIndex = -1;
    private int maxIndex = -1;

    // Reveal animation cursor.
    private int slideX = 0;
    private int slideY = 0;
    /**
     * Matches the 144-pixel cover width set in show().
     */
    private int slideWidth = 144;
    /**
     * Rows copied per tick. A 220-row poster is revealed in 220 / 5 = 44 ticks.
     */
    private int slideStep = 5;

    /**
     * Keys are only handled in state 1: -6 leaves to the menu, -3/KEY_NUM4
     * shows the previous poster, -4/KEY_NUM6 the next one.
     */
    public final void onKeyPressed(int keyCode) {
        switch (state) {
            case 1:
                switch (keyCode) {
                    case -6:
                        stateTimer = 0;
                        state = 3;
                        return;
                    case -3:
                    case 52: // KEY_NUM4
                        showPrevious(false);
                        return;
                    case -4:
                    case 54: // KEY_NUM6
                        showNext(false);
                        return;
                }
                break;

            default:
                break;
        }
    }

    // No hold-state to clear on release.
    public final void onKeyReleased(int keyCode) {
    }

    /**
     * Per-frame: drives the state machine. State 2 copies the new poster
     * into the cover bitmap one slice of rows per tick.
     */
    public final void update(long elapsed) {
        switch (state) {
            default:
                break;

            case 0:
                // A timer of 0 means the delay has not started. The sequence 0 → 3 → 2 → 1 → 0
                // acts on the fourth update after entering the state.
                if (stateTimer == 0) {
                    stateTimer = 3;
                    break;
                }

                // After the delay show the first poster automatically.
                stateTimer--;
                if (stateTimer == 0) {
                    // With currentIndex at -1, showNext moves to minIndex. force is needed because
                    // when only index 0 is in range, minIndex == maxIndex, which fails the guard.
                    if (minIndex != -1)
                        showNext(true);

                    else
                        state = 1;

                }
                break;

            case 2:
                // Reveal animation: each frame, copy the next slice of the
                // new poster into the cover bitmap, then draw a grey
                // gradient edge just below the revealed part.
                Graphics gc = cover.getImage().getGraphics();

                // Copies slideStep rows at the same coordinates in both images.
                gc.drawRegion(poster.getImage(), slideX, slideY, slideWidth, slideStep,
                        0, slideX, slideY, Graphics.LEFT | Graphics.TOP);

                slideY += slideStep;

                // Each next slice covers rows slideY..slideY + 4 and overwrites most of this
                // six-row edge, so the edge moves down with the reveal.
                gc.setColor(0xDEDEDE);
                gc.drawLine(slideX, slideY, slideX + slideWidth, slideY);

                gc.setColor(0xF4F4F4);
                gc.drawLine(slideX, slideY + 1, slideX + slideWidth, slideY + 1);

                gc.setColor(0xEBEBEB);
                gc.drawLine(slideX, slideY + 2, slideX + slideWidth, slideY + 2);

                gc.setColor(0xC9C9C9);
                gc.drawLine(slideX, slideY + 3, slideX + slideWidth, slideY + 3);

                gc.setColor(0x979797);
                gc.drawLine(slideX, slideY + 4, slideX + slideWidth, slideY + 4);

                gc.setColor(0x727272);
                gc.drawLine(slideX, slideY + 5, slideX + slideWidth, slideY + 5);

                // Stop once the cursor reaches the bottom of the poster
                // bitmap.
                if (slideY >= poster.frameHeight) {
                    // frameHeight is the poster image height set by loadBitmap.
                    state = 1;

                }
                break;

            case 3:
                // Same four-update delay as state 0.
                if (stateTimer == 0) {
                    stateTimer = 3;
                    break;
                }

                // After the delay, hand control back to the owning screen.
                stateTimer--;
                if (stateTimer == 0)
                    game.disposeScene();

                break;
        }
    }

    /**
     * Per-frame draw of background, cover, corner labels, and arrows.
     */
    public final void render(Graphics gc) {
        this.background.render(gc, game.view);

        switch (state) {
            // Only the background in the other states.
            default:
                return;

            case 1: // fall through
            case 2:
                // currentIndex stays -1 until the first poster is shown.
                if (currentIndex != -1)
                    cover.render(gc, game.view);

                // Arrows only matter if we have more than one poster.
                if (maxIndex > 0) {
                    // minIndex is 0 whenever anything is unlocked, so this matches the minIndex <
                    // maxIndex guard in showPrevious and showNext.
                    arrowLeft.render(gc, game.view);
                    arrowRight.render(gc, game.view);
                }

                menuButton.render(gc, game.view);
                backButton.render(gc, game.view);
                break;
        }
    }

    /**
     * Step backwards (wrapping from the first unlocked to the last). When
     * force is true the "is there more than one poster" guard is skipped.
     */
    private final void showPrevious(boolean force) {
        // Cycles over every index from minIndex to maxIndex. A currentIndex of -1 also wraps to
        // maxIndex.
        if (force || minIndex < maxIndex) {
            currentIndex--;
            if (currentIndex < minIndex) {
                currentIndex = maxIndex;
            }

            // loadBitmap frees the previous poster image, which this sprite owns. Example path:
            // index 3 gives /plakats/clear3.png.
            poster.loadBitmap("/plakats/clear" + currentIndex + ".png");

            // The reveal restarts at the top-left corner and draws over the previous poster on the
            // cover.
            slideX = 0;
            slideY = 0;
            stateTimer = 0;

            state = 2;

        }
    }

    /**
     * Same as showPrevious but stepping forwards.
     */
    private final void showNext(boolean force) {
        if (force || minIndex < maxIndex) {
            currentIndex++;
            if (currentIndex > maxIndex) {
                currentIndex = minIndex;
            }

            poster.loadBitmap("/plakats/clear" + currentIndex + ".png");

            slideX = 0;
            slideY = 0;
            stateTimer = 0;

            state = 2;

        }
    }

    // Stores the owning screen.
    public PosterScene(LoadingScreen game) throws Exception {
        super(game);
    }

    /**
     * Free everything. Plus default Scene cleanup.
     */
    public final void dispose() {
        // The background, poster, cover and arrows own their bitmaps, so onFinish frees each
        // image. super.dispose() clears game last.
        background.onFinish();
        background = null;

        cover.onFinish();
        cover = null;

        poster.onFinish();
        poster = null;

        menuButton.onFinish();
        menuButton = null;

        backButton.onFinish();
        backButton = null;

        arrowLeft.onFinish();
        arrowLeft = null;

        arrowRight.onFinish();
        arrowRight = null;

        super.dispose();
    }

    /**
     * Bring up the gallery: load font, build the cover sprite, place arrows
     * + corner labels, then start state 0.
     */
    public final void show() {
        try {
            // Seven loading steps follow.
            GameMidlet.engine().setProgressMax(7);
            // The seven engine().tick() calls below match the progress maximum of 7.
            this.font = new BitmapFont();
            font.load(GameMidlet.midlet(), "/fnt/ctrl");

            GameMidlet.engine().tick();

            background = new Sprite();
            background.loadBitmap("/backgrounds/game.png");
            background.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX()) + 0;
            background.yPos = FixedMath.toInt(GameMidlet.engine().view.centerY()) + 0;

            GameMidlet.engine().tick();

            poster = new Sprite();

            cover = new Sprite();
            // 144 x 220. slideWidth and the fill below use the same size.
            cover.createBitmap(144, 220);
            cover.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX()) - 1;
           cover.yPos = FixedMath.toInt(GameMidlet.engine().view.centerY()) - 20;

            // Fill the cover with a flat backdrop colour before any poster
            // is copied in.
            Graphics gc = cover.getImage().getGraphics();
            // Gives the cover a backdrop before the first reveal copies a poster in.
            gc.setColor(0x94B5E6);
            gc.fillRect(0, 0, 144, 220);

            GameMidlet.engine().tick();

            menuButton = new LabelSprite();
            menuButton.setAnchorX(0);
            menuButton.setAnchorY(2);
            menuButton.letterSpacing = -3;
            menuButton.xPos = FixedMath.toInt(GameMidlet.engine().view.min.x) + 3;
            menuButton.yPos = FixedMath.toInt(GameMidlet.engine().view.max.y);
            menuButton.setFont(font);

            GameMidlet.engine().tick();

            backButton = new LabelSprite();
            backButton.setAnchorX(2);
            backButton.setAnchorY(2);
            backButton.letterSpacing = -3;
            backButton.xPos = FixedMath.toInt(GameMidlet.engine().view.max.x) - 3;
            backButton.yPos = FixedMath.toInt(GameMidlet.engine().view.max.y);
            backButton.setFont(font);

            GameMidlet.engine().tick();

            arrowLeft = new Sprite();
            // Each arrow loads its own copy of the two-frame strip. Frame 0 is drawn on the left,
            // frame 1 on the right.
            arrowLeft.loadFrames("/symbols/arrow.png", 2);
            arrowLeft.setFrame(0);
            // Puts the arrow's left edge on the cover's left edge; the right arrow mirrors this.
            // Example: a cover 144 wide and an arrow 20 wide put the centre at cover.xPos - 72 +
            // 10.
            arrowLeft.xPos = cover.xPos - cover.frameWidth / 2 + arrowLeft.frameWidth / 2;
           arrowLeft.yPos = cover.yPos;

            GameMidlet.engine().tick();

            arrowRight = new Sprite();
            arrowRight.loadFrames("/symbols/arrow.png", 2);
            arrowRight.setFrame(1);
            arrowRight.xPos = cover.xPos + cover.frameWidth / 2 - arrowRight.frameWidth / 2;
            arrowRight.yPos = cover.yPos;

            GameMidlet.engine().tick();

            menuButton.setText("Меню");
            backButton.setText("");

            // Find which poster indexes are unlocked.
            for (int id = 0; id < 10; id++) {
                // maxIndex ends as the highest unlocked id in 0..9, so unlockedLevels must have at
                // least ten entries.
                if (GameMidlet.engine().saveData.unlockedLevels[id] != 0) {
                    this.maxIndex = id;

                }
            }

            // If any unlocked, minIndex jumps from "none" (-1) to "first"
            // (0).
            if (maxIndex != -1) {
                // minIndex is 0 even when id 0 itself is locked.
                minIndex = 0;
            }

            // Start the delay; showNext runs on completion.
            stateTimer = 0;
            state = 0;
            GameMidlet.engine().delayFinish();

        } catch (Exception error) {
        }
    }

    /**
     * Free everything, then switch to the menu screen.
     */
    public final void hide() {
        try {
            GameMidlet.engine().beginLoad(true);
            Thread.sleep(500);

            // Runs before the menu screen is built, so the gc call can reclaim the poster and
            // cover images first.
            dispose();
            System.gc();
            Thread.sleep(100);

            GameMidlet.engine().setScene(new MenuScreen2(GameMidlet.engine(), false));

        } catch (Exception error) {
        }
    }
}
