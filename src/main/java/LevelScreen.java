/*
 * Runs one level in which a clean picture is uncovered from a dirtied copy, as a frame-driven
 * state machine. show loads every asset and the enemy pools that the LevelData flags enable.
 * update advances the current state each frame, render draws what that state needs, and the key
 * handlers move between states; hide and dispose release everything before the scene changes.
 * Message sequences are built by pushing state numbers onto commandStack, and each step that
 * finishes sets state from the next pop, with timer reused as a per-state frame counter. The
 * public paint and hit-test methods serve the sprites that receive this screen in their
 * constructors: they draw onto the dirty poster, update score through ProgressMap, and end the
 * level at 9700.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class LevelScreen extends Scene {
    /**
     * Current step of the state machine; stays -1 until show sets 26 for the wave intro or 0 for
     * the pre-game message. update, onKeyPressed, onKeyReleased and render each have a case for
     * every number from 0 to 26.
     */
    private int state = -1;

    /**
     * Read by hide after the scene is disposed: 0 opens the menu and 1 starts a fresh LevelScreen.
     * Any other value, including the initial -1, sets no new scene there.
     */
    private int nextScreen = -1;

    /**
     * fontCtrl serves the HUD labels, the button labels and short messages; fontHelp is switched
     * in for the longer message texts.
     */
    private BitmapFont fontCtrl = null;

    private BitmapFont fontHelp = null;

    private Sprite background = null;

    /**
     * Unmodified level picture; drawSelection copies rectangles of it onto dirtPoster, so both
     * must keep the same size and origin.
     */
    private Sprite clearPoster = null;

    /**
     * Mutable copy of the level picture with the dirt layer drawn over it; every paint method
     * draws onto its image, and render shows it in every state.
     */
    private Sprite dirtPoster = null;

    /**
     * Off-screen 144x220 image; showPauseImage fills it with the dirty poster and the progress map
     * while the pause key is held.
     */
    private Sprite pauseMenu = null;

    private Sprite leavesSprite = null;

    private Sprite birdSprite1 = null;

    private Sprite birdSprite2 = null;

    private Sprite birdSprite3 = null;

    /**
     * Used as a pair by paintStroke: kakiSprite is drawn onto the poster and kakiMask is handed to
     * ProgressMap to score the same area.
     */
    private Sprite kakiSprite = null;

    private BitMask kakiMask = null;

    private Sprite vasiSprite = null;

    private Sprite thingsSprite = null;

    private Sprite petiSprite = null;

    /**
     * Used as a pair by paintBrush: the image is drawn and the mask is scored with scoreStroke.
     */
    private Sprite ballSprite = null;

    private BitMask ballMask = null;

    private Sprite paintboxSprite = null;

    /**
     * paintTarget holds 5 frames and paintMasks 5 masks, and paintSpray uses one index for both,
     * so frame i must match paint i.msk.
     */
    private AnimatedSprite paintTarget = null;

    private BitMask paintMasks[] = null;

    private Sprite lizardSprite = null;

    private Sprite stepsSprite = null;

    /**
     * One mask per frame of stepsSprite (12 each); paintStepMask indexes both with the same shift
     * value.
     */
    private BitMask stepMasks[] = null;

    private Sprite winSprite = null;

    private ArrowSprite arrowLeftSprite = null;

    private ArrowSprite arrowRightSprite = null;

    private LabelSprite gameLabel = null;

    private LabelSprite leftLabel = null;

    private LabelSprite rightLabel = null;

    private Sprite messageBox = null;

    private LabelSprite messageText = null;

    private LabelSprite leftButtonLabel = null;

    private LabelSprite rightButtonLabel = null;

    private Sprite jumpDust = null;

    /**
     * Frames left for the jump dust; placeJumpDust sets it to 50, and the gameplay state stops the
     * dust at 5 and respawns the dude at 0.
     */
    private int jumpTimer = 0;

    private Sprite boomSprite = null;

    /**
     * Frames left for the boom effect; set to 3 by hitThing and kickBall, and the gameplay state
     * stops the sprite when it reaches 0.
     */
    private int boomTimer = 0;

    private LabelSprite scoreLabel = null;

    /**
     * Covers the poster in poster-local coordinates starting at 0,0, which is why every paint
     * method subtracts canvasLeft and canvasTop before scoring.
     */
    private ProgressMap progressMap = null;

    /**
     * 0 or 1, read from save data; show throws on any other value. It also indexes
     * MenuStrings.difficultyNames.
     */
    private int gameMode = -1;

    /**
     * Index into every LevelData table and part of the poster file names; it stays set until
     * dispose, which reads the same flags to decide what to release.
     */
    private int levelIndex = -1;

    /**
     * Scales every enemy spawn delay except the leaf delays: 100 in mode 0 and 70 in mode 1, so a
     * 200-frame minimum becomes 200 * 70 / 100 = 140.
     */
    private int speedPercent = 0;

    /**
     * Progress in hundredths of a percent as returned by ProgressMap; rightLabel shows score /
     * 100, so 9734 displays as 97%. drawSelection wins the level at 9700.
     */
    private int score = 0;

    /**
     * Clock values count 60 per unit of the leading number that formatTime prints, so 7 * 60 = 420
     * formats as 7:00.
     */
    private int startTime = 0;

    private int endTime = 0;

    /**
     * Clock units used since startTime; loaded from save data and saved again after a win, so the
     * clock carries across levels of one run.
     */
    private int elapsed = 0;

    /**
     * Per-state frame counter: most timed states treat 0 as "not started", load a count on the
     * first frame, then count down; gameplay counts up to 28 instead.
     */
    private int timer = 0;

    /**
     * Vertical distance between the message box's start position and the view center, fixed in
     * show; states 2 and 3 slide the box over it.
     */
    private int totalDistance = 0;

    /**
     * Per-frame slide step, truncated: totalDistance 157 over 10 frames gives 15, so the box moves
     * 150. Slide out uses the same step, so the box returns exactly to its start.
     */
    private int stepDelta = 0;

    /**
     * Holds the pending state numbers for message sequences. Each sequence pushes its states so
     * that they are popped last-pushed first. For example, the pre-game pushes 8, 3, 4, 2 and runs
     * 2, 4, 3, 8.
     */
    private Queue commandStack = null;

    /**
     * Set by the two-key choices in states 7 and 17 and read by states 14 and 21. After the exit
     * prompt, true means leave the level; after a win, true means go on to the next level.
     */
    private boolean won = false;

    private int winSymbolCount = 0;

    /**
     * One Starfield per frame of win.png, placed from LayoutTables relative to the view top;
     * scrollView moves them with the view.
     */
    private Starfield winSymbols[] = null;

    /**
     * Spawn countdowns for the pools, decremented once per gameplay frame and re-rolled from the
     * LevelData delay ranges after each spawn.
     */
    private int leafSpawnTimer = 0;

    private int gustLeafTimer = 0;

    private int birdSpawnTimer = 0;

    private int vasiTimer = 0;

    private int coilTimer = 0;

    private int lizardTimer = 0;

    /**
     * Frame sequence looped by the jump dust; its frames come from dude.png because jumpDust
     * copies the dude sprite.
     */
    private int dropOffsets[] = { 12, 12, 13, 13 };

    /**
     * Frame sequence played once by the boom effect over its 3 frames.
     */
    private int jumpOffsets[] = { 1, 2, 0 };

    private Sprite waveSprite = null;

    /**
     * Intro effect that reveals the scene by uncovering a frame captured from the previous screen;
     * waveY and waveH change each frame in state 26.
     */
    private AnimatedSprite waveEffect = null;

    private int waveX = 0;

    private int waveY = 0;

    private int waveW = 0;

    private int waveH = 0;

    private int waveStep = 0;

    /**
     * Created in show; every play, stop and resume call is guarded by sound == 1, while dispose
     * detaches it when sound > 0.
     */
    private SoundPlayer soundPlayer = null;

    // view center and view boundaries
    public int screenCenterX = 0;

    /**
     * Holds the view's vertical center in whole pixels, not the bottom edge; many positions below
     * are offsets from it.
     */
    public int screenBottom = 0;

    /**
     * leftEdge through bottomEdge record the view as it was in show; hide writes them back because
     * scrollView translates the view during play.
     */
    public int leftEdge = 0;

    public int topEdge = 0;

    public int rightEdge = 0;

    public int bottomEdge = 0;

    // level boundaries in world coordinates
    public int worldLeft = 0;

    /**
     * World bounds are the background's extent around its center; resetDudePosition scrolls the
     * view to the left and bottom world edges.
     */
    public int worldRight = 0;

    public int worldTop = 0;

    public int worldBottom = 0;

    /**
     * Lift bounds are fixed offsets around the poster center: 100 to either side, 102 above and
     * 122 below.
     */
    public int liftLeft = 0;

    public int liftRight = 0;

    public int liftTop = 0;

    public int liftBottom = 0;

    // boundaries of the poster image
    public int canvasLeft = 0;

    /**
     * Poster bounds in world coordinates; the paint methods subtract canvasLeft and canvasTop to
     * get ProgressMap and image coordinates.
     */
    public int canvasRight = 0;

    public int canvasTop = 0;

    public int canvasBottom = 0;

    // dude sprite
    public Hero dude = null;

    // lift sprite
    public Sprite liftBoxSprite = null;

    // wind controller
    public IdleController wind = null;

    // leaf sprites
    public int leafCount = 25;

    /**
     * Ring index of the next leaf that spawnLeaf reuses; it wraps to 0 at leafCount.
     */
    public int leafIndex = 0;

    public EdgeSpawner leafEffects[] = null;

    // bird sprites
    public int birdCount = 5;

    public int birdIndex = 0;

    /**
     * Slots start empty and spawnBird fills them one by one, so every loop over this array checks
     * for null.
     */
    public WalkerSprite birdEnemies[] = null;

    // vasi sprites
    public int vasiCount = 3;

    /**
     * Ring indices such as vasiIndex, thingIndex, paintIndex and lizardIndex advance by one per
     * spawn and wrap at their pool counts, so the oldest sprite is reused first.
     */
    public int vasiIndex = 0;

    public BlinkSprite vasiEnemies[] = null;

    // thing sprites
    public int thingCount = 3;

    public int thingIndex = 0;

    public Slider thingEnemies[] = null;

    // peti sprites
    public Fiddler peti1 = null;

    public Fiddler peti2 = null;

    // ball sprite
    public Ball ball = null;

    // paint sprites
    public int paintCount = 3;

    public int paintIndex = 0;

    public DropSprite paintEnemies[] = null;

    // coil sprite
    public Sprite coilSprite = null;

    // lizard sprites
    public int lizardCount = 5;

    public int lizardIndex = 0;

    /**
     * Pre-created and inactive; spawnLizard restarts a slot only if that sprite is not running.
     */
    public HunterSprite lizardEnemies[] = null;

    // music flag
    public boolean musicPending = true;

    public LevelScreen(LoadingScreen game) throws Exception {
        // Only passes the game to the base scene; assets and state are set up later in show.
        super(game);
    }

    // frees resources and references used by this game screen
    public final void dispose() {
        // Releases objects in the same groups show created them. The LevelData checks below must
        // match show's, or onFinish is called on a field that was never set.
        fontCtrl.release();
        fontCtrl = null;
        fontHelp.release();
        fontHelp = null;
        background.onFinish();
        background = null;
        clearPoster.onFinish();
        clearPoster = null;
        dirtPoster.onFinish();
        dirtPoster = null;
        pauseMenu.onFinish();
        pauseMenu = null;
        progressMap = null;
        dude.onFinish();
        dude = null;
        jumpDust.onFinish();
        jumpDust = null;
        liftBoxSprite.onFinish();
        liftBoxSprite = null;
        // The win symbols were always created, so they are released without a level check.
        for (int i = 0; i < winSymbolCount; i++) {
            winSymbols[i].onFinish();
            winSymbols[i] = null;
        }
        winSymbols = null;
        winSprite.onFinish();
        winSprite = null;
        wind = null;
        if (LevelData.leavesEnabled[levelIndex]) {
            for (int i = 0; i < leafCount; i++) {
                leafEffects[i].onFinish();
                leafEffects[i] = null;
            }
            leafEffects = null;
            leavesSprite.onFinish();
            leavesSprite = null;
        }
        if (LevelData.birdsEnabled[levelIndex]) {
            for (int i = 0; i < birdCount; i++) {
                // Bird slots that were never filled are still null, unlike the other pools, which
                // are fully built in show.
                if (birdEnemies[i] != null) {
                    birdEnemies[i].onFinish();
                    birdEnemies[i] = null;
                }
            }
            birdEnemies = null;
            birdSprite1.onFinish();
            birdSprite1 = null;
            birdSprite2.onFinish();
            birdSprite2 = null;
            birdSprite3.onFinish();
            birdSprite3 = null;
            kakiSprite.onFinish();
            kakiSprite = null;
            kakiMask = null;
        }
        if (LevelData.vasiEnabled[levelIndex]) {
            for (int i = 0; i < vasiCount; i++) {
                vasiEnemies[i].onFinish();
                vasiEnemies[i] = null;
            }
            vasiEnemies = null;
            vasiSprite.onFinish();
            vasiSprite = null;
            for (int i = 0; i < thingCount; i++) {
                thingEnemies[i].onFinish();
                thingEnemies[i] = null;
            }
            thingEnemies = null;
            thingsSprite.onFinish();
            thingsSprite = null;
        }
        if (LevelData.ballEnabled[levelIndex]) {
            peti1.onFinish();
            peti1 = null;
            peti2.onFinish();
            peti2 = null;
            petiSprite.onFinish();
            petiSprite = null;
            ball.onFinish();
            ball = null;
            ballSprite.onFinish();
            ballSprite = null;
            ballMask = null;
        }
        if (LevelData.paintEnabled[levelIndex]) {
            for (int i = 0; i < paintCount; i++) {
                paintEnemies[i].onFinish();
                paintEnemies[i] = null;
            }
            paintEnemies = null;
            for (int i = 0; i < paintMasks.length; i++) {
                paintMasks[i] = null;
            }
            paintMasks = null;
            coilSprite.onFinish();
            coilSprite = null;
            paintboxSprite.onFinish();
            paintboxSprite = null;
            paintTarget.onFinish();
            paintTarget = null;
        }
        if (LevelData.lizardsEnabled[levelIndex]) {
            for (int i = 0; i < lizardCount; i++) {
                lizardEnemies[i].onFinish();
                lizardEnemies[i] = null;
            }
            lizardEnemies = null;
            lizardSprite.onFinish();
            lizardSprite = null;
            for (int i = 0; i < stepMasks.length; i++) {
                stepMasks[i] = null;
            }
            stepMasks = null;
            stepsSprite.onFinish();
            stepsSprite = null;
        }
        boomSprite.onFinish();
        boomSprite = null;
        arrowLeftSprite.onFinish();
        arrowLeftSprite = null;
        arrowRightSprite.onFinish();
        arrowRightSprite = null;
        gameLabel.onFinish();
        gameLabel = null;
        leftLabel.onFinish();
        leftLabel = null;
        rightLabel.onFinish();
        rightLabel = null;
        leftButtonLabel.onFinish();
        leftButtonLabel = null;
        rightButtonLabel.onFinish();
        rightButtonLabel = null;
        commandStack.reset();
        commandStack = null;
        // The player is detached only when sound is on; show creates it regardless of the setting.
        if (GameMidlet.engine().saveData.sound > 0) {
            soundPlayer.detach();
            soundPlayer = null;
        }
        // Base cleanup runs last, after this screen's own references are cleared.
        super.dispose();
    }

    // creates and initializes resources and objects used by this game screen
    public final void show() {
        // The body makes 30 tick calls, the same number passed to setProgressMax, so adding or
        // removing a loading step should keep the two equal.
        try {
            // set initial frame rate
            GameMidlet.engine().setProgressMax(30);
            // get start parameters
            gameMode = ((LoadingScreen) game).saveData.mode;
            // Mode, level and clock all come from the loader's save data; elapsed resumes the
            // clock of the current run.
            levelIndex = ((LoadingScreen) game).saveData.level;
            elapsed = ((LoadingScreen) game).saveData.time;
            // set timer parameters
            switch (gameMode) {
            // Mode 0 runs 7:00 to 17:00, which is 600 clock units, at full enemy delays.
            case 0:
                startTime = 7 * 60;
                endTime = 17 * 60;
                speedPercent = 100;
                break;
            // Mode 1 runs 8:00 to 16:00, which is 480 clock units, with delays cut to 70 percent.
            case 1:
                startTime = 8 * 60;
                endTime = 16 * 60;
                speedPercent = 70;
                break;
            // The throw jumps to the empty catch at the end, so none of the remaining setup runs
            // for an unknown mode.
            default:
                throw new Exception("Unexpected game mode");
            }
            // calculate screen center
            screenCenterX = FixedMath.toInt(game.view.centerX());
            // The view's fixed-point center is converted to pixels; every sprite placed here is
            // positioned relative to it.
            screenBottom = FixedMath.toInt(game.view.centerY());
            // get boundaries of visible area
            leftEdge = FixedMath.toInt(game.view.min.x);
            // The view edges are kept so that hide can restore them and the HUD can be placed
            // against them.
            topEdge = FixedMath.toInt(game.view.min.y);
            rightEdge = FixedMath.toInt(game.view.max.x);
            bottomEdge = FixedMath.toInt(game.view.max.y);
            // create and load fonts
            fontCtrl = new BitmapFont();
            fontCtrl.load(GameMidlet.midlet(), "/fnt/ctrl");
            GameMidlet.engine().tick();
            fontHelp = new BitmapFont();
            fontHelp.load(GameMidlet.midlet(), "/fnt/help");
            GameMidlet.engine().tick();
            // create background sprite
            background = new Sprite();
            background.loadBitmap("/backgrounds/game.png");
            background.xPos = screenCenterX;
            background.yPos = screenBottom;
            GameMidlet.engine().tick();
            // load clear bitmaps
            clearPoster = new Sprite();
            // Each level has its own poster file, selected by levelIndex.
            clearPoster.loadBitmap("/plakats/clear" + levelIndex + ".png");
            GameMidlet.engine().tick();
            dirtPoster = new Sprite();
            // The dirty poster starts from the same clean file, then gets a private bitmap and the
            // dirt overlay, so drawing on it never touches clearPoster.
            dirtPoster.loadBitmap("/plakats/clear" + levelIndex + ".png");
            // The poster sits 1 pixel left of and 20 pixels above the view center; the lift and
            // canvas bounds below derive from this spot.
            dirtPoster.xPos = screenCenterX - 1;
            dirtPoster.yPos = screenBottom - 20;
            // create dirty bitmap
            dirtPoster.duplicateBitmap();
            Sprite temp = new Sprite();
            temp.loadBitmap("/plakats/dirt.png");
            // MIDP's Image.getGraphics works only on mutable images, so this drawing relies on
            // duplicateBitmap having run first. Anchor 20 is TOP|LEFT, so the dirt covers the
            // poster from 0,0.
            Graphics graphics = dirtPoster.getImage().getGraphics();
            graphics.drawImage(temp.getImage(), 0, 0, 20);
            GameMidlet.engine().tick();
            // create pause menu sprite
            pauseMenu = new Sprite();
            // A blank bitmap is created so that showPauseImage can draw into it; it shares the
            // poster's center.
            pauseMenu.createBitmap(144, 220);
            pauseMenu.xPos = screenCenterX - 1;
            pauseMenu.yPos = screenBottom - 20;
            pauseMenu.running = false;
            GameMidlet.engine().tick();
            // set game boundaries in world coordinates
            worldLeft = background.xPos - background.frameWidth / 2;
            worldRight = background.xPos + background.frameWidth / 2;
            worldTop = background.yPos - background.frameHeight / 2;
            worldBottom = background.yPos + background.frameHeight / 2;
            liftLeft = dirtPoster.xPos - 100;
            liftRight = dirtPoster.xPos + 100;
            liftTop = dirtPoster.yPos - 102;
            liftBottom = dirtPoster.yPos + 122;
            // set boundaries of the poster image
            canvasLeft = dirtPoster.xPos - dirtPoster.frameWidth / 2;
            // Canvas size comes from halving the frame size, so an odd width of 101 gives 50 on
            // each side and a map 100 wide.
            canvasRight = dirtPoster.xPos + dirtPoster.frameWidth / 2;
            canvasTop = dirtPoster.yPos - dirtPoster.frameHeight / 2;
            canvasBottom = dirtPoster.yPos + dirtPoster.frameHeight / 2;
            // create progress map for scoring painting progress
            progressMap = new ProgressMap(0, 0,
                    canvasRight - canvasLeft,
                    canvasBottom - canvasTop);
            GameMidlet.engine().tick();
            // create dude sprite
            dude = new Hero(this);
            // The hero sheet has 19 frames.
            dude.loadFrames("/objects/dude.png", 19);
            GameMidlet.engine().tick();
            // create jump dust sprite
            jumpDust = new Sprite();
            // The dust copies the dude's frames rather than loading its own image; it stays hidden
            // until placeJumpDust.
            jumpDust.copyFrom(dude);
            jumpDust.running = false;
            GameMidlet.engine().tick();
            // create lift box sprite
            liftBoxSprite = new Sprite();
            liftBoxSprite.loadBitmap("/objects/lift.png");
            // Only x is set here; the lift's vertical placement is left to other code.
            liftBoxSprite.xPos = screenCenterX;
            GameMidlet.engine().tick();
            // create win symbols
            winSymbolCount = 3;
            winSymbols = new Starfield[winSymbolCount];
            winSprite = new Sprite();
            winSprite.loadFrames("/symbols/win.png", winSymbolCount);
            for (int i = 0; i < winSymbolCount; i++) {
                winSymbols[i] = new Starfield();
                winSymbols[i].copyFrom(winSprite);
                winSymbols[i].setFrame(i);
                winSymbols[i].xPos = screenCenterX
                        + LayoutTables.winSymbolX[i];
                winSymbols[i].yPos = topEdge + LayoutTables.winSymbolY[i];
            }
            GameMidlet.engine().tick();
            // create wind controller
            if (LevelData.windEnabled[levelIndex]) {
                wind = new IdleController(this);
                wind.pauseMin = LevelData.windPauseMin[levelIndex];
                wind.pauseMax = LevelData.windPauseMax[levelIndex];
                wind.chanceShortLow = LevelData.windShortChanceLow[levelIndex];
                wind.chanceShortHigh = LevelData.windShortChanceHigh[levelIndex];
                wind.chanceLongLow = LevelData.windLongChanceLow[levelIndex];
                wind.chanceLongHigh = LevelData.windLongChanceHigh[levelIndex];
            }
            GameMidlet.engine().tick();
            // create leaf sprites
            if (LevelData.leavesEnabled[levelIndex]) {
                // Unlike the enemy timers below, the leaf delays are not scaled by speedPercent.
                leafSpawnTimer = RandomUtil.randomInt(
                        LevelData.leafDelayMin[levelIndex],
                        LevelData.leafDelayMax[levelIndex]);
                gustLeafTimer = RandomUtil.randomInt(
                        LevelData.gustLeafDelayMin[levelIndex],
                        LevelData.gustLeafDelayMax[levelIndex]);
                leavesSprite = new Sprite();
                leavesSprite.loadFrames("/objects/leaves.png", 3);
                // All leaves are created up front and inactive; spawnLeaf later reuses them in
                // ring order.
                leafEffects = new EdgeSpawner[leafCount];
                for (int i = 0; i < leafCount; i++) {
                    leafEffects[i] = new EdgeSpawner(this);
                    leafEffects[i].copyFrom(leavesSprite);
                    leafEffects[i].running = false;
                }
            }
            GameMidlet.engine().tick();
            // create bird sprites
            if (LevelData.birdsEnabled[levelIndex]) {
                // Speed scaling makes mode 1 spawn birds sooner; for example, a range of 100 to
                // 300 becomes 70 to 210.
                birdSpawnTimer = RandomUtil.randomInt(
                        (LevelData.birdDelayMin[levelIndex] * speedPercent) / 100,
                        (LevelData.birdDelayMax[levelIndex] * speedPercent) / 100);
                birdSprite1 = new Sprite();
                birdSprite1.loadFrames("/objects/bird1.png", 6);
                birdSprite2 = new Sprite();
                birdSprite2.loadFrames("/objects/bird2.png", 6);
                birdSprite3 = new Sprite();
                birdSprite3.loadFrames("/objects/bird3.png", 6);
                kakiSprite = new Sprite();
                kakiSprite.loadBitmap("/objects/kaki.png");
                kakiMask = new BitMask();
                kakiMask.load("/objects/kaki.msk");
                // Only the array is allocated; birds are built on demand in spawnBird because
                // their kind varies.
                birdEnemies = new WalkerSprite[birdCount];
            }
            GameMidlet.engine().tick();
            // create vasi sprites
            if (LevelData.vasiEnabled[levelIndex]) {
                // vasi and thing sprites share this level flag; only vasi has its own spawn timer.
                vasiTimer = RandomUtil.randomInt(
                        (LevelData.vasiDelayMin[levelIndex] * speedPercent) / 100,
                        (LevelData.vasiDelayMax[levelIndex] * speedPercent) / 100);
                vasiSprite = new Sprite();
                vasiSprite.loadFrames("/objects/vasi.png", 9);
                vasiEnemies = new BlinkSprite[vasiCount];
                for (int i = 0; i < vasiCount; i++) {
                    vasiEnemies[i] = new BlinkSprite(this);
                    vasiEnemies[i].copyFrom(vasiSprite);
                    vasiEnemies[i].running = false;
                }
                thingsSprite = new Sprite();
                thingsSprite.loadFrames("/objects/things.png", 9);
                thingEnemies = new Slider[thingCount];
                for (int i = 0; i < thingCount; i++) {
                    thingEnemies[i] = new Slider(this);
                    thingEnemies[i].copyFrom(thingsSprite);
                    thingEnemies[i].running = false;
                }
            }
            GameMidlet.engine().tick();
            // create peti and ball sprites
            if (LevelData.ballEnabled[levelIndex]) {
                petiSprite = new Sprite();
                petiSprite.loadFrames("/objects/peti.png", 10);
                // The second argument differs between the two fiddlers, 0 and 1; both share the
                // peti frames.
                peti1 = new Fiddler(this, 0);
                peti1.copyFrom(petiSprite);
                peti1.xPos = screenCenterX - 30;
                peti1.yPos = screenBottom + 132;
                peti1.startLoop();
                peti2 = new Fiddler(this, 1);
                peti2.copyFrom(petiSprite);
                peti2.xPos = screenCenterX + 60;
                peti2.yPos = screenBottom + 132;
                peti2.startLoop();
                ball = new Ball(this);
                ball.loadFrames("/objects/ball.png", 8);
                // The floor and horizontal range are offsets from the view center; a center of 120
                // gives an x range of 102 to 168.
                ball.floorY = screenBottom + 146;
                ball.minX = screenCenterX - 18;
                ball.maxX = screenCenterX + 48;
                // Level-table values are converted to fixed point, and acceleration starts at
                // zero.
                ball.gravity = FixedMath.toFixed(LevelData.ballGravity[levelIndex]);
                ball.velocity = FixedMath.toFixed(LevelData.ballVelocity[levelIndex]);
                ball.accel = FixedMath.toFixed(0L);
                ball.randomMin = LevelData.ballRandomMin[levelIndex];
                ball.randomMax = LevelData.ballRandomMax[levelIndex];
                // reset runs only after every parameter above has been assigned.
                ball.reset();
                ballSprite = new Sprite();
                ballSprite.loadBitmap("/objects/ball1.png");
                ballMask = new BitMask();
                ballMask.load("/objects/ball1.msk");
            }
            GameMidlet.engine().tick();
            // create paint sprites
            if (LevelData.paintEnabled[levelIndex]) {
                coilTimer = RandomUtil.randomInt(
                        (LevelData.paintDelayMin[levelIndex] * speedPercent) / 100,
                        (LevelData.paintDelayMax[levelIndex] * speedPercent) / 100);
                coilSprite = new Sprite();
                coilSprite.loadBitmap("/objects/coil.png");
                // The coil sits 20 pixels above the top of the poster.
                coilSprite.yPos = canvasTop - 20;
                coilSprite.running = false;
                paintboxSprite = new Sprite();
                paintboxSprite.loadFrames("/objects/paintbox.png", 15);
                paintTarget = new AnimatedSprite();
                paintTarget.loadFrames("/objects/paint%.png", 5);
                // Masks are loaded from paint0.msk to paint4.msk, in the same order as the frames
                // of paintTarget.
                paintMasks = new BitMask[5];
                for (int i = 0; i < paintMasks.length; i++) {
                    paintMasks[i] = new BitMask();
                    paintMasks[i].load("/objects/paint" + i + ".msk");
                }
                paintEnemies = new DropSprite[paintCount];
                for (int i = 0; i < paintCount; i++) {
                    paintEnemies[i] = new DropSprite(this);
                    paintEnemies[i].copyFrom(paintboxSprite);
                    paintEnemies[i].running = false;
                }
            }
            GameMidlet.engine().tick();
            // create lizard sprites
            if (LevelData.lizardsEnabled[levelIndex]) {
                lizardTimer = RandomUtil.randomInt(
                        (LevelData.lizardDelayMin[levelIndex] * speedPercent) / 100,
                        (LevelData.lizardDelayMax[levelIndex] * speedPercent) / 100);
                lizardSprite = new Sprite();
                lizardSprite.loadFrames("/objects/lizard.png", 36);
                lizardEnemies = new HunterSprite[lizardCount];
                for (int i = 0; i < lizardCount; i++) {
                    lizardEnemies[i] = new HunterSprite(this);
                    lizardEnemies[i].copyFrom(lizardSprite);
                    lizardEnemies[i].running = false;
                }
                stepsSprite = new Sprite();
                stepsSprite.loadFrames("/objects/steps.png", 12);
                // Twelve step masks, from step0.msk to step11.msk, one for each frame of
                // steps.png.
                stepMasks = new BitMask[12];
                for (int i = 0; i < stepMasks.length; i++) {
                    stepMasks[i] = new BitMask();
                    stepMasks[i].load("/objects/step" + i + ".msk");
                }
            }
            GameMidlet.engine().tick();
            // create boom sprite
            boomSprite = new Sprite();
            boomSprite.loadFrames("/objects/boom.png", 3);
            boomSprite.running = false;
            GameMidlet.engine().tick();
            // create left arrow sprite
            arrowLeftSprite = new ArrowSprite();
            arrowLeftSprite.loadFrames("/symbols/arrow_lt1.png", 4);
            arrowLeftSprite.running = false;
            GameMidlet.engine().tick();
            // create right arrow sprite
            arrowRightSprite = new ArrowSprite();
            arrowRightSprite.loadFrames("/symbols/arrow_rt1.png", 4);
            arrowRightSprite.running = false;
            GameMidlet.engine().tick();
            // create label sprites
            gameLabel = new LabelSprite();
            // The anchors follow placement: gameLabel uses 1 at the view center, leftLabel 0 at
            // the left edge and rightLabel 2 at the right edge.
            gameLabel.setAnchorX(1);
            gameLabel.setAnchorY(0);
            gameLabel.letterSpacing = -3;
            gameLabel.lineSpacing = -2;
            gameLabel.xPos = screenCenterX;
            gameLabel.yPos = topEdge + 1;
            gameLabel.setFont(fontCtrl);
            gameLabel.setText(MenuStrings.difficultyNames[gameMode]);
            GameMidlet.engine().tick();
            leftLabel = new LabelSprite();
            leftLabel.setAnchorX(0);
            leftLabel.setAnchorY(0);
            leftLabel.letterSpacing = -3;
            leftLabel.lineSpacing = -2;
            leftLabel.xPos = leftEdge + 3;
            leftLabel.yPos = topEdge + 1;
            leftLabel.setFont(fontCtrl);
            GameMidlet.engine().tick();
            rightLabel = new LabelSprite();
            rightLabel.setAnchorX(2);
            rightLabel.setAnchorY(0);
            rightLabel.letterSpacing = -3;
            rightLabel.lineSpacing = -2;
            rightLabel.xPos = rightEdge - 3;
            rightLabel.yPos = topEdge + 1;
            rightLabel.setFont(fontCtrl);
            GameMidlet.engine().tick();
            // create message box sprite
            messageBox = new Sprite();
            messageBox.loadBitmap("/boxes/message.png");
            GameMidlet.engine().tick();
            // create message label sprite
            messageText = new LabelSprite();
            messageText.setAnchorX(1);
            messageText.setAnchorY(1);
            messageText.letterSpacing = -3;
            messageText.setFont(fontHelp);
            GameMidlet.engine().tick();
            // create hurry-up label sprite
            scoreLabel = new LabelSprite();
            scoreLabel.setAnchorX(1);
            scoreLabel.setAnchorY(1);
            scoreLabel.letterSpacing = -3;
            scoreLabel.setFont(fontCtrl);
            // The label starts at the view center with phaseFlag cleared; the gameplay state calls
            // setTiming on it when 60 clock units remain.
            scoreLabel.setText("\u0421\u043a\u043e\u0440\u0435\u0435!");
            scoreLabel.xPos = FixedMath.toInt(game.view.centerX());
            scoreLabel.yPos = FixedMath.toInt(game.view.centerY());
            scoreLabel.phaseFlag = false;
            GameMidlet.engine().tick();
            // create left button label sprite
            leftButtonLabel = new LabelSprite();
            leftButtonLabel.setAnchorX(0);
            leftButtonLabel.setAnchorY(2);
            leftButtonLabel.letterSpacing = -3;
            leftButtonLabel.xPos = leftEdge + 3;
            leftButtonLabel.yPos = bottomEdge;
            leftButtonLabel.setFont(fontCtrl);
            GameMidlet.engine().tick();
            // create right button label sprite
            rightButtonLabel = new LabelSprite();
            rightButtonLabel.setAnchorX(2);
            rightButtonLabel.setAnchorY(2);
            rightButtonLabel.letterSpacing = -3;
            rightButtonLabel.xPos = rightEdge - 3;
            rightButtonLabel.yPos = bottomEdge;
            rightButtonLabel.setFont(fontCtrl);
            GameMidlet.engine().tick();
            messageBox.xPos = screenCenterX;
            // The box starts half its height above the view top, so with center-based positions
            // its bottom edge rests on the top edge, just out of sight.
            messageBox.yPos = topEdge - (messageBox.frameHeight / 2);
            messageText.xPos = messageBox.xPos + 0;
            messageText.yPos = messageBox.yPos - 4;
            // Example: topEdge 0, box height 100 and screenBottom 160 put the box at -50, giving a
            // distance of 210 and a slide step of 21.
            totalDistance = screenBottom - messageBox.yPos;
            GameMidlet.engine().tick();
            // create command stack
            commandStack = new Queue();
            // create sound player
            soundPlayer = new SoundPlayer(GameMidlet.midlet());
            // prepare wave effect
            waveSprite = GameMidlet.engine().captureFrame();
            // If no frame was captured, the wave intro is skipped and play goes straight to the
            // pre-game state.
            if (waveSprite != null) {
                // set screen position
                waveSprite.xPos = screenCenterX;
                waveSprite.yPos = screenBottom;
                // create wave sprite
                waveEffect = new AnimatedSprite();
                waveEffect.loadFrames("/objects/wave%.png", 3);
                // initialize animation parameters
                waveX = 0;
                waveY = 0;
                // The uncovered area starts as the whole captured frame; state 26 shrinks it from
                // the top.
                waveW = waveSprite.frameWidth;
                waveH = waveSprite.frameHeight;
                // The wave moves 5 pixels per frame.
                waveStep = 5;
                // switch to wave effect state
                timer = 0;
                state = 26;
            } else {
                // switch to pre-game state
                timer = 0;
                state = 0;
            }
            // Runs only if every step above succeeded; any exception skips it through the empty
            // catch.
            GameMidlet.engine().delayFinish();
        } catch (Exception e) {
        }
    }

    // restores the view, frees resources and switches to the next screen
    public final void hide() {
        try {
            // Runs after the scene is disposed, which state 1 requests; nextScreen must already be
            // set.
            GameMidlet.engine().beginLoad(true);
            // restore initial view position
            game.view.min.x = FixedMath.toFixed(leftEdge);
            // The original view is restored before anything is released, because scrollView moved
            // it during play.
            game.view.min.y = FixedMath.toFixed(topEdge);
            game.view.max.x = FixedMath.toFixed(rightEdge);
            game.view.max.y = FixedMath.toFixed(bottomEdge);
            // Short pauses around the release and System.gc give the runtime time to free the
            // large bitmaps before the next screen loads.
            Thread.sleep(100);
            // free resources
            dispose();
            // force garbage collection
            System.gc();
            Thread.sleep(100);
            // switch to next screen
            switch (nextScreen) {
            // Returning to the menu restarts menu music when sound is 1; the menu is built with
            // false as its second argument.
            case 0:
                if (GameMidlet.engine().saveData.sound == 1) {
                    GameMidlet.engine().startMusic();
                }
                GameMidlet.engine()
                        .setScene(new MenuScreen2(GameMidlet.engine(), false));
                break;
            // Case 1 builds a new LevelScreen, which reads the level that state 15 advanced in the
            // save data.
            case 1:
                GameMidlet.engine()
                        .setScene(new LevelScreen(GameMidlet.engine()));
                break;
            }
        } catch (Exception e) {
        }
    }

    // updates the logic of this game screen
    public final void update(long delta) {
        // One case per state; the timed states treat timer 0 as "entered this frame".
        switch (state) {
        case 0:
            // Level 0 shows the start and end times of the day. Later levels show the level
            // number, counting from 1, and the time still remaining.
            if (levelIndex == 0) {
                messageText.setText(MenuStrings.statusTexts[0]
                        + formatTime(startTime)
                        + MenuStrings.statusTexts[1]
                        + formatTime(endTime)
                        + MenuStrings.statusTexts[2]);
            } else {
                messageText.setText(MenuStrings.statusTexts[3]
                        + (levelIndex + 1) + "\n"
                        + MenuStrings.statusTexts[4]
                        + formatTime(endTime - startTime - elapsed));
            }
            messageText.setFont(fontHelp);
            leftButtonLabel.setText("");
            rightButtonLabel.setText("");
            // Runs as 2, 4, 3, 8: slide the message in, hold it, slide it out, then start play.
            commandStack.push(new Integer(8));
            commandStack.push(new Integer(3));
            commandStack.push(new Integer(4));
            commandStack.push(new Integer(2));
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 1:
            // The exit delay: the first frame sets 3, and disposeScene is called 3 frames later,
            // which leads to hide.
            if (timer == 0) {
                timer = 3;
            } else {
                timer--;
                if (timer == 0) {
                    game.disposeScene();
                }
            }
            break;
        case 2:
            // Slide in: the first frame computes the step, then 10 frames each move the box and
            // its text down by it.
            if (timer == 0) {
                timer = 10;
                stepDelta = totalDistance / timer;
            } else {
                messageBox.yPos += stepDelta;
                messageText.yPos += stepDelta;
                timer--;
                if (timer == 0) {
                    state = ((Integer) commandStack.pop()).intValue();
                }
            }
            break;
        case 3:
            // Slide out: the mirror of state 2, using the same 10-frame count.
            if (timer == 0) {
                timer = 10;
                stepDelta = totalDistance / timer;
            } else {
                messageBox.yPos -= stepDelta;
                messageText.yPos -= stepDelta;
                timer--;
                if (timer == 0) {
                    state = ((Integer) commandStack.pop()).intValue();
                }
            }
            break;
        case 4:
            // Holds the message for up to 125 frames; any key ends it early through onKeyPressed.
            if (timer == 0) {
                timer = 125;
            } else {
                timer--;
                if (timer == 0) {
                    state = ((Integer) commandStack.pop()).intValue();
                }
            }
            break;
        // States 5 to 7 only wait; the transitions happen in onKeyPressed.
        case 5:
            break;
        case 6:
            break;
        case 7:
            break;
        case 8:
            // Start of play: the start tune plays, the dude returns to the lift and the view
            // scrolls, then the soft-key labels are set.
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.play("/sounds/start.mid", "audio/midi", 100, false);
            }
            resetDudePosition();
            leftButtonLabel.setText("\u0412\u044b\u0445\u043e\u0434");
            rightButtonLabel.setText("\u041f\u0430\u0443\u0437\u0430");
            timer = 0;
            state = 9;
            break;
        case 9:
            // The main gameplay frame: effects, then wind, then each enabled pool with its spawn
            // timer, then input, then the HUD and the clock.
            dude.tick(delta);
            if (boomTimer > 0) {
                boomSprite.tick(delta);
                boomTimer--;
                if (boomTimer == 0) {
                    boomSprite.running = false;
                }
            }
            // The dust drifts up one pixel per frame. It is hidden at 5 and the dude is respawned
            // at 0, so the full cycle lasts 50 frames.
            if (jumpTimer > 0) {
                jumpDust.xPos -= 0;
                jumpDust.yPos--;
                jumpDust.tick(delta);
                jumpTimer--;
                if (jumpTimer == 5) {
                    jumpDust.running = false;
                }
                if (jumpTimer == 0) {
                    resetDudePosition();
                }
            }
            arrowLeftSprite.tick(delta);
            arrowRightSprite.tick(delta);

            if (LevelData.windEnabled[levelIndex]) {
                wind.update();
            }
            if (LevelData.leavesEnabled[levelIndex]) {
                for (int i = 0; i < leafCount; i++) {
                    leafEffects[i].tick(delta);
                }
                // The pre-decrement means a timer that starts at 1 spawns on the first gameplay
                // frame.
                if (--leafSpawnTimer <= 0) {
                    spawnLeaf();
                    leafSpawnTimer = RandomUtil.randomInt(
                            LevelData.leafDelayMin[levelIndex],
                            LevelData.leafDelayMax[levelIndex]);
                }
                // While the wind offset is above 3, a second timer adds leaves on top of the
                // regular ones.
                if (wind.currentOffset() > 3) {
                    if (--gustLeafTimer == 0) {
                        spawnLeaf();
                        gustLeafTimer = RandomUtil.randomInt(
                                LevelData.gustLeafDelayMin[levelIndex],
                                LevelData.gustLeafDelayMax[levelIndex]);
                    }
                }
            }
            if (LevelData.birdsEnabled[levelIndex]) {
                for (int i = 0; i < birdCount; i++) {
                    if (birdEnemies[i] != null) {
                        birdEnemies[i].tick(delta);
                    }
                }
                if (--birdSpawnTimer <= 0) {
                    spawnBird();
                    birdSpawnTimer = RandomUtil.randomInt(
                            (LevelData.birdDelayMin[levelIndex] * speedPercent) / 100,
                            (LevelData.birdDelayMax[levelIndex] * speedPercent) / 100);
                }
            }
            if (LevelData.vasiEnabled[levelIndex]) {
                for (int i = 0; i < vasiCount; i++) {
                    if (vasiEnemies[i] != null) {
                        vasiEnemies[i].tick(delta);
                    }
                }
                if (--vasiTimer <= 0) {
                    spawnVasi();
                    vasiTimer = RandomUtil.randomInt(
                            (LevelData.vasiDelayMin[levelIndex] * speedPercent) / 100,
                            (LevelData.vasiDelayMax[levelIndex] * speedPercent) / 100);
                }
                // Thing sprites are only ticked here; they are started through spawnThing with a
                // position, not by a timer.
                for (int i = 0; i < thingCount; i++) {
                    if (thingEnemies[i] != null) {
                        thingEnemies[i].tick(delta);
                    }
                }
            }
            if (LevelData.ballEnabled[levelIndex]) {
                peti1.tick(delta);
                peti2.tick(delta);
                ball.tick(delta);
            }
            if (LevelData.paintEnabled[levelIndex]) {
                for (int i = 0; i < paintCount; i++) {
                    paintEnemies[i].tick(delta);
                }

                if (--coilTimer <= 0) {
                    spawnPaint();
                    coilTimer = RandomUtil.randomInt(
                            (LevelData.paintDelayMin[levelIndex] * speedPercent) / 100,
                            (LevelData.paintDelayMax[levelIndex] * speedPercent) / 100);
                }
            }
            // spawnLizard may skip a busy slot, but the timer is re-rolled either way.
            if (LevelData.lizardsEnabled[levelIndex]) {
                for (int i = 0; i < lizardCount; i++) {
                    lizardEnemies[i].tick(delta);
                }
                if (--lizardTimer <= 0) {
                    spawnLizard();
                    lizardTimer = RandomUtil.randomInt(
                            (LevelData.lizardDelayMin[levelIndex] * speedPercent) / 100,
                            (LevelData.lizardDelayMax[levelIndex] * speedPercent) / 100);
                }
            }

            // read and process input state
            int keys = game.getKeyStates();
            // Several directions can act in one frame, in the order left, right, up, down.
            if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
                moveLeft();
            }
            if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
                moveRight();
            }
            if ((keys & GameCanvas.UP_PRESSED) != 0) {
                moveUp();
            }
            if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
                moveDown();
            }
            // Holding left or right sets the dude's frozen flag; releasing both clears it on the
            // next frame.
            if ((keys & GameCanvas.LEFT_PRESSED) != 0
                    || (keys & GameCanvas.RIGHT_PRESSED) != 0) {
                dude.frozen = true;
            } else {
                dude.frozen = false;
            }
            if (!dude.isBusy()) {
                dude.showIdle();
            }
            // update left and right labels
            leftLabel.setText(formatTime(startTime + elapsed));
            // Whole percent only; for example, a score of 4599 shows 45%.
            rightLabel.setText((score / 100) + "%");
            scoreLabel.tick(delta);
            // update elapsed timer
            timer++;
            // One clock unit passes every 28 gameplay frames; mode 0's 600 units last 16,800
            // frames.
            if (timer == 28) {
                // reset frame counter
                timer = 0;
                // update level timer
                elapsed++;
                // The hurry-up label starts its timing once, when exactly 60 units remain: 16:00
                // in mode 0.
                if (endTime - startTime - elapsed == 60) {
                    scoreLabel.setTiming(5, 4, 4);
                }
                // Reaching endTime loses the level; a win can only come from drawSelection.
                if (startTime + elapsed == endTime) {
                    finishLevel(false);
                }
            }
            break;
        case 10:
            break;
        case 11:
            // Pause entry: the music stops and the pause text is shown, then the sequence slides
            // the box in and waits for -7.
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.stop();
            }
            messageText.setText("\u041f\u0430\u0443\u0437\u0430");
            leftButtonLabel.setText("");
            rightButtonLabel.setText("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        // Resume: the labels return to their gameplay texts, sound resumes, and play continues
        // without the slide-in.
        case 12:
            messageText.setText("");
            leftButtonLabel.setText("\u0412\u044b\u0445\u043e\u0434");
            rightButtonLabel.setText("\u041f\u0430\u0443\u0437\u0430");
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.resume();
            }
            state = 9;
            break;
        // The exit prompt: the music stops and the question text is set; state 7 later records the
        // answer in won.
        case 13:
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.stop();
            }
            messageText.setText("\u0412\u044b\u0445\u043e\u0434\n\u0422\u044b \u0443\u0432\u0435\u0440\u0435\u043d?");
            leftButtonLabel.setText("\u041d\u0435\u0442");
            rightButtonLabel.setText("\u0414\u0430");
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        // state is set to 9 first and only replaced when won is true, so a declined exit returns
        // straight to play.
        case 14:
            messageText.setText("");
            leftButtonLabel.setText("\u0412\u044b\u0445\u043e\u0434");
            rightButtonLabel.setText("\u041f\u0430\u0443\u0437\u0430");
            state = 9;
            if (won) {
                if (GameMidlet.engine().saveData.sound == 1) {
                    soundPlayer.closePlayer();
                }
                nextScreen = 0;
                state = 1;
            } else {
                if (GameMidlet.engine().saveData.sound == 1) {
                    soundPlayer.resume();
                }
            }
            break;
        case 15:
            // The clock and the unlocked level are stored before level is advanced, so the next
            // LevelScreen continues from here.
            GameMidlet.engine().saveData.time = elapsed;
            GameMidlet.engine().saveData.unlockedLevels[levelIndex] = 1;
            GameMidlet.engine().saveData.level++;
            // After the tenth level the run wraps: mode flips between 0 and 1, and time and level
            // restart at 0. Other mode values are left unchanged.
            if (GameMidlet.engine().saveData.level == 10) {
                switch (GameMidlet.engine().saveData.mode) {
                case 0:
                    GameMidlet.engine().saveData.mode = 1;
                    GameMidlet.engine().saveData.time = 0;
                    GameMidlet.engine().saveData.level = 0;
                    break;
                case 1:
                    GameMidlet.engine().saveData.mode = 0;
                    GameMidlet.engine().saveData.time = 0;
                    GameMidlet.engine().saveData.level = 0;
                    break;
                }
                // Runs as 18, 19, 2, 4, 20, 5, 3, 21: fall animation, closing text, slide in,
                // hold, result text, wait for -6, slide out, leave.
                commandStack.push(new Integer(21));
                commandStack.push(new Integer(3));
                commandStack.push(new Integer(5));
                commandStack.push(new Integer(20));
                commandStack.push(new Integer(4));
                commandStack.push(new Integer(2));
                commandStack.push(new Integer(19));
                commandStack.push(new Integer(18));
            } else {
                // Runs as 16, 17, 21: win animation, wait for a choice, then leave.
                commandStack.push(new Integer(21));
                commandStack.push(new Integer(17));
                commandStack.push(new Integer(16));
            }
            // A failed save is ignored, and play continues with the in-memory values.
            try {
                GameMidlet.engine().saveData.save();
            } catch (Exception e) {
            }
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 16:
            // The first frame sets up the texts, the win symbols and the fall; the next 80 frames
            // animate them, then the button texts are set for state 17.
            if (timer == 0) {
                leftButtonLabel.setText("");
                rightButtonLabel.setText("");
                if (gameMode == 0) {
                    messageText.setText("\u0418\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u0433\u0430\u043b\u0435\u0440\u0435\u0438\n\u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u043e");
                    messageText.setFont(fontHelp);
                    messageText.yPos = leftButtonLabel.yPos - 30;
                    messageText.setTiming(5, 4, 4);
                }
                for (int i = 0; i < winSymbolCount; i++) {
                    winSymbols[i].reset(LayoutTables.winSymbolAngles[i],
                            LayoutTables.winSymbolDelays[i]);
                }
                dude.startFall();
                timer = 80;
            } else {
                dude.tick(delta);
                messageText.tick(delta);
                for (int i = 0; i < winSymbolCount; i++) {
                    winSymbols[i].tick(delta);
                }
                timer--;
                if (timer == 0) {
                    messageText.setText("");
                    // Level 0 here means the run just wrapped, so only one button label is shown.
                    if (GameMidlet.engine().saveData.level == 0) {
                        leftButtonLabel.setText("\u041c\u0435\u043d\u044e");
                        rightButtonLabel.setText("");
                    } else {
                        leftButtonLabel.setText("\u041c\u0435\u043d\u044e");
                        rightButtonLabel.setText("\u0414\u0430\u043b\u0435\u0435");
                    }
                    timer = 0;
                    state = ((Integer) commandStack.pop()).intValue();
                }
            }
            break;
        case 17:
            // Only the symbols animate while onKeyPressed waits for a choice.
            for (int i = 0; i < winSymbolCount; i++) {
                winSymbols[i].tick(delta);
            }
            break;
        case 18:
            // Same as 16 without the win symbols; it is used before the end-of-run messages.
            if (timer == 0) {
                leftButtonLabel.setText("");
                rightButtonLabel.setText("");
                if (gameMode == 0) {
                    messageText.setText("\u0418\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u0433\u0430\u043b\u0435\u0440\u0435\u0438\n\u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u043e");
                    messageText.setFont(fontHelp);
                    messageText.yPos = leftButtonLabel.yPos - 30;
                    messageText.setTiming(5, 4, 4);
                }
                dude.startFall();
                timer = 80;
            } else {
                dude.tick(delta);
                messageText.tick(delta);
                timer--;
                if (timer == 0) {
                    state = ((Integer) commandStack.pop()).intValue();
                }
            }
            break;
        case 19:
            // The closing text depends on the mode that was just finished; the text is only set
            // here, and the slide-in follows.
            if (gameMode == 0) {
                messageText.setText("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u044e!\n\u0422\u044b \u0432\u044b\u0438\u0433\u0440\u0430\u043b!");
            } else {
                messageText.setText("\u041e\u0442\u043b\u0438\u0447\u043d\u043e!\n\u0422\u044b \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u043b\n\u0440\u0435\u0436\u0438\u043c \u042d\u043a\u0441\u043f\u0435\u0440\u0442!");
            }
            messageText.setFont(fontHelp);
            messageText.xPos = messageBox.xPos + 0;
            messageText.yPos = messageBox.yPos - 4;
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 20:
            if (gameMode == 0) {
                messageText.setText("\u041f\u043e\u043f\u0440\u043e\u0431\u0443\u0439 \u0432\u044b\u0438\u0433\u0440\u0430\u0442\u044c\n\u0440\u0435\u0436\u0438\u043c \u042d\u043a\u0441\u043f\u0435\u0440\u0442\n\u043a\u0430\u043a \u0431\u043e\u043d\u0443\u0441!");
            } else {
                // Mode 1 shows the time left and a rank picked from it in steps of 30: 75
                // remaining selects the third branch, and 0 or anything over 120 falls to the
                // last.
                int remaining = endTime - startTime - elapsed;
                String code = null;
                if ((remaining > 0) && (remaining <= 30)) {
                    code = "\u0414";
                } else if ((remaining > 30) && (remaining <= 60)) {
                    code = "\u0413";
                } else if ((remaining > 60) && (remaining <= 90)) {
                    code = "\u0412";
                } else if ((remaining > 90) && (remaining <= 120)) {
                    code = "\u0411";
                } else {
                    code = "\u0410";
                }
                messageText.setText("\u041e\u0441\u0442\u0430\u0432\u0448\u0435\u0435\u0441\u044f\n\u0432\u0440\u0435\u043c\u044f: "
                        + formatTime(remaining)
                        + "\n"
                        + "\u0422\u0432\u043e\u0435 \u0437\u0432\u0430\u043d\u0438\u0435: "
                        + "\n"
                        + code);
            }
            leftButtonLabel.setText("\u041c\u0435\u043d\u044e");
            rightButtonLabel.setText("");
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 21:
            // After the run wraps, level is 0 and the menu is forced; otherwise won chooses
            // between the next level and the menu.
            if (GameMidlet.engine().saveData.level == 0) {
                nextScreen = 0;
            } else {
                if (!won) {
                    nextScreen = 0;
                } else {
                    nextScreen = 1;
                }
            }
            timer = 0;
            state = 1;
            break;
        case 22:
            // On a loss the run restarts: time and level go back to 0 in the save data before the
            // messages run.
            GameMidlet.engine().saveData.time = 0;
            GameMidlet.engine().saveData.level = 0;
            try {
                GameMidlet.engine().saveData.save();
            } catch (Exception e) {
            }
            // Runs as 23, 2, 4, 24, 5, 3, 25: loss text, slide in, hold, summary, wait for -6,
            // slide out, menu.
            commandStack.push(new Integer(25));
            commandStack.push(new Integer(3));
            commandStack.push(new Integer(5));
            commandStack.push(new Integer(24));
            commandStack.push(new Integer(4));
            commandStack.push(new Integer(2));
            commandStack.push(new Integer(23));
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 23:
            messageText.setText("\u0412\u0440\u0435\u043c\u044f \u0432\u044b\u0448\u043b\u043e!");
            // This message uses the control font rather than the help font.
            messageText.setFont(fontCtrl);
            leftButtonLabel.setText("");
            rightButtonLabel.setText("");
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 24:
            // levelIndex counts from 0, so it equals the number of levels completed before this
            // one; failing index 3 reports 3.
            messageText.setText("\u0422\u0435\u0431\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c\n\u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c "
                    + levelIndex
                    + "\n\u0438\u0437 10 \u0437\u0434\u0430\u043d\u0438\u0439");
            messageText.setFont(fontHelp);
            leftButtonLabel.setText("\u041c\u0435\u043d\u044e");
            rightButtonLabel.setText("");
            timer = 0;
            state = ((Integer) commandStack.pop()).intValue();
            break;
        case 25:
            // Always returns to the menu after a loss.
            nextScreen = 0;
            timer = 0;
            state = 1;
            break;
        case 26:
            if (timer == 0) {
                // The first frame sets frameHeight / 5 + 1 steps, for example 65 for a height of
                // 320; each later frame moves the top down 5 and shortens the strip by 5.
                timer = (waveSprite.frameHeight / waveStep) + 1;
            } else {
                waveY += waveStep;
                waveH -= waveStep;
                timer--;
                // The captured frame and its effect are released as soon as the wave ends, and the
                // pre-game state begins.
                if (timer == 0) {
                    waveSprite.onFinish();
                    waveSprite = null;
                    waveEffect.onFinish();
                    waveEffect = null;
                    state = 0;
                }
            }
            break;
        }
    }

    // handles key press events during game update
    public final void onKeyPressed(int key) {
        // Only the waiting states 4 to 7, gameplay (9) and the win choice (17) react to keys;
        // every other state ignores them.
        switch (state) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            // Any key ends the hold early and moves to the next queued state.
            switch (key) {
            default:
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            }
            break;
        case 5:
            // Only -6 continues from this wait.
            switch (key) {
            case -6:
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            }
            break;
        case 6:
            // Only -7 continues from this wait.
            switch (key) {
            case -7:
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            }
            break;
        case 7:
            // A two-key choice: -7 stores true and -6 stores false in won, then both continue to
            // the next queued state.
            switch (key) {
            case -7:
                won = true;
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            case -6:
                won = false;
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            }
            break;
        case 8:
            break;
        case 9:
            // -7 starts the pause sequence (11, 2, 6, 3, 12) and -6 starts the exit prompt (13, 2,
            // 7, 3, 14).
            switch (key) {
            case -7:
                commandStack.push(new Integer(12));
                commandStack.push(new Integer(3));
                commandStack.push(new Integer(6));
                commandStack.push(new Integer(2));
                commandStack.push(new Integer(11));
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            case -6:
                commandStack.push(new Integer(14));
                commandStack.push(new Integer(3));
                commandStack.push(new Integer(7));
                commandStack.push(new Integer(2));
                commandStack.push(new Integer(13));
                timer = 0;
                state = ((Integer) commandStack.pop()).intValue();
                break;
            // -5 and key code 53, the 5 key, show the progress overlay; onKeyReleased hides it
            // again when the same key is let go.
            case -5:
            case 53:
                showPauseImage();
                break;
            }
            break;
        case 10:
            break;
        case 11:
            break;
        case 12:
            break;
        case 13:
            break;
        case 14:
            break;
        case 15:
            break;
        case 16:
            break;
        case 17:
            // When the run has wrapped only -6 continues; otherwise -7 and -6 choose through won,
            // as in state 7.
            if (GameMidlet.engine().saveData.level == 0) {
                switch (key) {
                case -6:
                    timer = 0;
                    state = ((Integer) commandStack.pop()).intValue();
                    break;
                }
            } else {
                switch (key) {
                case -7:
                    won = true;
                    timer = 0;
                    state = ((Integer) commandStack.pop()).intValue();
                    break;
                case -6:
                    won = false;
                    timer = 0;
                    state = ((Integer) commandStack.pop()).intValue();
                    break;
                }
            }
            break;
        case 18:
            break;
        case 19:
            break;
        case 20:
            break;
        case 21:
            break;
        case 22:
            break;
        case 23:
            break;
        case 24:
            break;
        case 25:
            break;
        case 26:
            break;
        }
    }

    // handles key release events during game update
    public final void onKeyReleased(int key) {
        switch (state) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            break;
        case 8:
            break;
        case 9:
            // Releasing -5 or 53 during play hides the overlay shown on press.
            switch (key) {
            case -5:
            case 53:
                hidePauseImage();
                break;
            }
        case 10:
            break;
        case 11:
            break;
        case 12:
            break;
        case 13:
            break;
        case 14:
            break;
        case 15:
            break;
        case 16:
            break;
        case 17:
            break;
        case 18:
            break;
        case 19:
            break;
        case 20:
            break;
        case 21:
            break;
        case 22:
            break;
        case 23:
            break;
        case 24:
            break;
        case 25:
            break;
        case 26:
            break;
        }
    }

    // renders this game screen using the game canvas graphics
    public final void render(Graphics graphics) {
        // The background, the poster and the overlay are drawn in every state, beneath everything
        // else.
        background.render(graphics, game.view);
        dirtPoster.render(graphics, game.view);
        pauseMenu.render(graphics, game.view);
        switch (state) {
        case 0:
            break;
        case 1:
            break;
        case 2:
        case 3:
        case 4:
            renderMessage(graphics, 20);
            break;
        case 5:
        case 6:
        case 7:
            renderMessage(graphics, 20);
            break;
        case 8:
        case 9:
        case 10:
            renderGame(graphics);
            break;
        case 11:
            break;
        case 12:
            break;
        case 13:
            break;
        case 14:
            break;
        case 15:
        case 16:
        case 17:
        case 18:
            // No break here: the win states also fall through to the message drawing of states 19
            // to 21.
            dude.render(graphics, game.view);
            liftBoxSprite.render(graphics, game.view);
            for (int i = 0; i < winSymbolCount; i++) {
                winSymbols[i].render(graphics, game.view);
            }
        case 19:
        case 20:
        case 21:
            renderMessage(graphics, 20);
            break;
        case 22:
        case 23:
        case 24:
        case 25:
            // Loss messages use a wider inset of 25.
            renderMessage(graphics, 25);
            break;
        case 26:
            // Only the part of the captured frame below waveY is redrawn. Anchor 6 is
            // LEFT|VCENTER, so the wave image is centered on that moving line, and each render
            // advances its frame.
            graphics.drawRegion(waveSprite.getImage(), waveX, waveY, waveW,
                    waveH, 0, waveX, waveY, 20);
            graphics.drawImage(waveEffect.getImage(), waveX, waveY, 6);
            waveEffect.nextFrame();
            break;
        }
        // The soft-key labels are drawn last in every state, so they stay on top.
        leftButtonLabel.render(graphics, game.view);
        rightButtonLabel.render(graphics, game.view);
    }

    // handles the left key during gameplay
    private final void moveLeft() {
        // A busy dude only reacts while the attack and facing flags are both set: facing -1
        // repeats the upward strike, any other facing drops to idle, and both arrows are hidden.
        if (dude.isBusy()) {
            if (((dude.isAttacking) && (dude.facingRight))) {
                if (dude.facing == -1) {
                    dude.strikeUp(dude.facing);
                } else {
                    dude.idle();
                }
                arrowLeftSprite.hide();
                arrowRightSprite.hide();
            }
        } else {
            // When the dude is free, the push is passed the wind controller.
            dude.pushLeft(wind);
        }
    }

    // handles the right key during gameplay
    private final void moveRight() {
        // The mirror of moveLeft, with facing 1 as the strike case.
        if (dude.isBusy()) {
            if (((dude.isAttacking) && (dude.facingRight))) {
                if (dude.facing == 1) {
                    dude.strikeUp(dude.facing);
                } else {
                    dude.idle();
                }
                arrowLeftSprite.hide();
                arrowRightSprite.hide();
            }
        } else {
            dude.pushRight(wind);
        }
    }

    // handles the up key during gameplay
    private final void moveUp() {
        // Climbing starts only when the dude is not busy.
        if (dude.isBusy()) {
            return;
        }
        dude.beginClimbUp();
    }

    // handles the down key during gameplay
    private final void moveDown() {
        if (dude.isBusy()) {
            return;
        }
        dude.beginClimbDown();
    }

    // shows the overlay with the dirty poster and the painting progress
    private final void showPauseImage() {
        // The overlay is rebuilt from the current dirty poster on each press, so it shows the
        // progress made up to that moment.
        Graphics pauseGraphics = pauseMenu.getImage().getGraphics();
        pauseGraphics.drawImage(dirtPoster.getImage(), 0, 0, 20);
        progressMap.render(pauseGraphics);
        pauseMenu.running = true;
    }

    // hides the progress overlay
    private final void hidePauseImage() {
        pauseMenu.running = false;
    }

    // ends the current level
    private final void finishLevel(boolean won) {
        // The wind is reset whatever the outcome. A win goes to state 15 and a loss to state 22,
        // each with its own tune when sound is 1.
        wind.reset();
        if (won) {
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.play("/sounds/win.mid", "audio/midi", 100, false);
            }
            timer = 0;
            state = 15;
        } else {
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.play("/sounds/lose.mid", "audio/midi", 100, false);
            }
            timer = 0;
            state = 22;
        }
    }

    // renders message box and its text using the game canvas graphics, with
    // the hanging lines inset by the given margin
    private final void renderMessage(Graphics graphics, int margin) {
        messageBox.render(graphics, game.view);
        messageText.render(graphics, game.view);
        // Fixed-point box bounds are converted to screen pixels by subtracting the view minimum;
        // the two lines run from just above the screen top down to the box top.
        int leftLine = FixedMath.toInt(messageBox.bounds().min.x
                - game.view.min.x) + margin;
        int rightLine = FixedMath.toInt(messageBox.bounds().max.x
                - game.view.min.x) - margin;
        int topLine = FixedMath.toInt(messageBox.bounds().min.y
                - game.view.min.y);
        graphics.setColor(0xFFFFFF);
        graphics.drawLine(leftLine, -1, leftLine, topLine);
        graphics.drawLine(rightLine, -1, rightLine, topLine);
    }

    // draws gameplay using the given graphics, called from render
    private final void renderGame(Graphics graphics) {
        // The draw order sets the layering: lizards and paint under the dude and lift, then
        // effects, leaves, birds, vasi and things, the ball group, and the HUD on top.
        if (LevelData.lizardsEnabled[levelIndex]) {
            for (int i = 0; i < lizardCount; i++) {
                lizardEnemies[i].render(graphics, game.view);
            }
        }
        if (LevelData.paintEnabled[levelIndex]) {
            for (int i = 0; i < paintCount; i++) {
                paintEnemies[i].render(graphics, game.view);
            }
            coilSprite.render(graphics, game.view);
        }
        dude.render(graphics, game.view);
        liftBoxSprite.render(graphics, game.view);
        boomSprite.render(graphics, game.view);
        jumpDust.render(graphics, game.view);
        if (LevelData.leavesEnabled[levelIndex]) {
            for (int i = 0; i < leafCount; i++) {
                leafEffects[i].render(graphics, game.view);
            }
        }
        if (LevelData.birdsEnabled[levelIndex]) {
            for (int i = 0; i < birdCount; i++) {
                if (birdEnemies[i] != null) {
                    birdEnemies[i].render(graphics, game.view);
                }
            }
        }
        if (LevelData.vasiEnabled[levelIndex]) {
            for (int i = 0; i < vasiCount; i++) {
                vasiEnemies[i].render(graphics, game.view);
            }
            for (int i = 0; i < thingCount; i++) {
                thingEnemies[i].render(graphics, game.view);
            }
        }
        if (LevelData.ballEnabled[levelIndex]) {
            peti1.render(graphics, game.view);
            peti2.render(graphics, game.view);
            ball.render(graphics, game.view);
        }
        arrowLeftSprite.render(graphics, game.view);
        arrowRightSprite.render(graphics, game.view);
        gameLabel.render(graphics, game.view);
        leftLabel.render(graphics, game.view);
        rightLabel.render(graphics, game.view);
        scoreLabel.render(graphics, game.view);
    }

    // formats given value in minutes and seconds
    private final String formatTime(int value) {
        // For example, 425 gives 7:05 and 1020 gives 17:00; a single-digit second part gets a
        // leading zero.
        int minutes = value / 60;
        int seconds = value % 60;
        String m = "" + minutes;
        String s = null;
        if (seconds > 9) {
            s = "" + seconds;
        } else {
            s = "0" + seconds;
        }
        return m + ":" + s;
    }

    // scrolls the view and moves the objects relative to it using given
    // translation amounts
    public final void scrollView(int x, int y) {
        // Every HUD item moves by the same amount as the view, so it stays fixed on screen while
        // the world scrolls.
        gameLabel.xPos += x;
        gameLabel.yPos += y;
        leftLabel.xPos += x;
        leftLabel.yPos += y;
        rightLabel.xPos += x;
        rightLabel.yPos += y;
        messageBox.xPos += x;
        messageBox.yPos += y;
        messageText.xPos += x;
        messageText.yPos += y;
        scoreLabel.xPos += x;
        scoreLabel.yPos += y;
        leftButtonLabel.xPos += x;
        leftButtonLabel.yPos += y;
        rightButtonLabel.xPos += x;
        rightButtonLabel.yPos += y;
        for (int i = 0; i < winSymbolCount; i++) {
            winSymbols[i].xPos += x;
            winSymbols[i].yPos += y;
        }
        // The view works in fixed point, so the pixel deltas are converted first.
        game.view.translate(FixedMath.toFixed(x), FixedMath.toFixed(y));
    }

    // places the dude at the lift start and scrolls the view to the
    // bottom left corner of the level
    public final void resetDudePosition() {
        // The view is moved so its left edge meets worldLeft and its bottom edge meets
        // worldBottom; for example, view min.x 40 and worldLeft 0 give an x shift of -40.
        dude.spawnAt(liftLeft + 15, liftBottom);
        scrollView(worldLeft - FixedMath.toInt(game.view.min.x), worldBottom
                - FixedMath.toInt(game.view.max.y));
    }

    // places and plays the jump dust sprite at the given position
    public final void placeJumpDust(int x, int y) {
        // The dust loops dropOffsets for the 50 frames counted by jumpTimer; the gameplay state
        // then hides it and respawns the dude.
        jumpDust.xPos = x;
        jumpDust.yPos = y;
        jumpDust.playSequence(dropOffsets, true);
        jumpTimer = 50;
        jumpDust.running = true;
    }

    // performs partial repaint of the dirty bitmap and recalculates the
    // current painting progress based on the given boundaries
    public final void drawSelection(int x1, int y1, int x2, int y2) {
        // World coordinates are converted to poster-local. With canvasLeft 20, width 100 and x
        // from 10 to 50, startX is -10, which is clamped to 0, and endX is 30.
        int startX = x1 - canvasLeft;
        int startY = y1 - canvasTop;
        int endX = x2 - canvasLeft;
        int endY = y2 - canvasTop;
        int imageWidth = canvasRight - canvasLeft;
        int imageHeight = canvasBottom - canvasTop;
        // A selection lying wholly outside the poster does nothing and leaves score unchanged.
        if ((startX > imageWidth) || (endX < 0)) {
            return;
        }
        if ((startY > imageHeight) || (endY < 0)) {
            return;
        }
        if (startX < 0) {
            startX = 0;
        }
        if (endX > imageWidth) {
            endX = imageWidth;
        }
        if (startY < 0) {
            startY = 0;
        }
        if (endY > imageHeight) {
            endY = imageHeight;
        }
        // The clean pixels of the clamped rectangle are copied into the same spot of the dirty
        // poster, anchored top-left (20).
        Graphics graphics = dirtPoster.getImage().getGraphics();
        graphics.drawRegion(
                clearPoster.getImage(),
                startX, // source x
                startY, // source y
                endX - startX, // selection width
                endY - startY, // selection height
                0, // transform
                startX, // target x
                startY, // target y
                20); // anchor flags
        // ProgressMap is given the same clamped poster-local rectangle that was drawn.
        score = progressMap.scoreArea(startX, startY, endX, endY);
        // 9700 means 97 percent. Of the paint methods, only this one checks the winning threshold.
        if (score >= 9700) {
            finishLevel(true);
        }
    }

    // repaints the dirty bitmap using kaki effect at the given coordinates and
    // recalculates the current painting progress
    public final void paintStroke(int x, int y) {
        // The kaki image is drawn with its top-left corner at the point, and scored with kakiMask
        // through scoreMask.
        int positionX = x - canvasLeft;
        int positionY = y - canvasTop;
        Graphics graphics = dirtPoster.getImage().getGraphics();
        graphics.drawImage(kakiSprite.getImage(), positionX, positionY, 20);
        score = progressMap.scoreMask(positionX, positionY, kakiMask);
    }

    // repaints the dirty bitmap using the ball image at the given coordinates
    // and recalculates the current painting progress
    public final void paintBrush(int x, int y) {
        // The same pattern as paintStroke, but with the ball image and scoreStroke.
        int positionX = x - canvasLeft;
        int positionY = y - canvasTop;
        Graphics graphics = dirtPoster.getImage().getGraphics();
        graphics.drawImage(ballSprite.getImage(), positionX, positionY, 20);
        score = progressMap.scoreStroke(positionX, positionY, ballMask);
    }

    // paints the given paint frame at the given coordinates and recalculates
    // the current painting progress
    public final void paintSpray(int x, int y, int mask) {
        // mask selects both the drawn frame and the scoring mask, so it must be 0 to 4.
        paintTarget.setFrame(mask);
        int positionX = x - canvasLeft;
        int positionY = y - canvasTop;
        Graphics graphics = dirtPoster.getImage().getGraphics();
        graphics.drawImage(paintTarget.getImage(), positionX, positionY, 20);
        score = progressMap.scoreMask(positionX, positionY, paintMasks[mask]);
    }

    // paints a footstep at the given coordinates and recalculates the
    // current painting progress
    public final void paintStepMask(int x, int y, int shift) {
        // The frame is cut from the sheet by offset, frameWidth * shift across, so the steps image
        // must be a single row of 12 frames.
        stepsSprite.setFrame(shift);
        int positionX = x - canvasLeft;
        int positionY = y - canvasTop;
        int tileX = stepsSprite.frameWidth * shift;
        Graphics graphics = dirtPoster.getImage().getGraphics();
        graphics.drawRegion(
                stepsSprite.getImage(),
                tileX,
                0,
                stepsSprite.frameWidth,
                stepsSprite.frameHeight,
                0,
                positionX,
                positionY,
                20);
        score = progressMap.scoreStroke(positionX, positionY, stepMasks[shift]);
    }

    // respawns the next leaf sprite from the pool
    public final void spawnLeaf() {
        // The sprite at leafIndex is reused whether or not it is still drifting.
        leafEffects[leafIndex].respawn();
        leafIndex++;
        if (leafIndex == leafCount) {
            leafIndex = 0;
        }
    }

    // creates a bird whose kind is chosen by the level table chances and
    // puts it into the pool, releasing the bird it replaces
    public final void spawnBird() {
        // Each range test can replace the previous choice, so where the ranges overlap the later
        // kind wins; random is drawn from 1 to 100.
        int random = RandomUtil.randomInt(1, 100);
        int min1 = LevelData.bird1ChanceLow[levelIndex];
        int max1 = LevelData.bird1ChanceHigh[levelIndex];
        int min2 = LevelData.bird2ChanceLow[levelIndex];
        int max2 = LevelData.bird2ChanceHigh[levelIndex];
        int min3 = LevelData.bird3ChanceLow[levelIndex];
        int max3 = LevelData.bird3ChanceHigh[levelIndex];
        WalkerSprite bird = null;
        if ((random >= min1) && (random <= max1)) {
            bird = new DriftSprite(this);
            bird.copyFrom(birdSprite1);
        }
        if ((random >= min2) && (random <= max2)) {
            bird = new BouncingSprite(this);
            bird.copyFrom(birdSprite2);
        }
        if ((random >= min3) && (random <= max3)) {
            bird = new ChasingSprite(this);
            bird.copyFrom(birdSprite3);
        }
        // The new bird is placed before it enters the ring; a bird already in that slot is
        // finished and dropped.
        bird.place();
        if (birdEnemies[birdIndex] != null) {
            birdEnemies[birdIndex].onFinish();
        }
        birdEnemies[birdIndex] = bird;
        birdIndex++;
        if (birdIndex == birdCount) {
            birdIndex = 0;
        }
    }

    // starts the next vasi sprite at the dude's current x position
    public final void spawnVasi() {
        // Each vasi starts at the dude's current x position.
        vasiEnemies[vasiIndex].start(dude.xPos);
        vasiIndex++;
        if (vasiIndex == vasiCount) {
            vasiIndex = 0;
        }
    }

    // starts the next thing sprite at the given position with a kind chosen
    // by the level table chances
    public final void spawnThing(int x, int y) {
        // A draw in the first range gives a kind from 0 to 3, and one in the second range a kind
        // from 4 to 6; a draw in neither keeps kind 0.
        int probability = RandomUtil.randomInt(1, 100);
        int min1 = LevelData.thing1ChanceLow[levelIndex];
        int max1 = LevelData.thing1ChanceHigh[levelIndex];
        int min2 = LevelData.thing2ChanceLow[levelIndex];
        int max2 = LevelData.thing2ChanceHigh[levelIndex];
        int direction = 0;
        if ((probability >= min1) && (probability <= max1)) {
            direction = RandomUtil.randomInt(0, 3);
        }
        if ((probability >= min2) && (probability <= max2)) {
            direction = RandomUtil.randomInt(4, 6);
        }
        thingEnemies[thingIndex].start(x, y, direction);
        thingIndex++;
        if (thingIndex == thingCount) {
            thingIndex = 0;
        }
    }

    // launches the next paint sprite from the pool
    public final void spawnPaint() {
        // Paint boxes are reused in ring order, whatever their current state.
        paintEnemies[paintIndex].launch();
        paintIndex++;
        if (paintIndex == paintCount) {
            paintIndex = 0;
        }
    }

    // respawns the next lizard sprite if it is not running and advances the
    // pool index
    public final void spawnLizard() {
        // A running lizard is not restarted, but the index still moves on, so that spawn is
        // skipped.
        if (!lizardEnemies[lizardIndex].running) {
            lizardEnemies[lizardIndex].respawn();
        }
        lizardIndex++;
        if (lizardIndex == lizardCount) {
            lizardIndex = 0;
        }
    }

    // returns true if the dude is active and within range of the bird
    public final boolean canHitBird(WalkerSprite bird, int direction) {
        // direction > 0 accepts a bird 0 to 26 pixels to the dude's left, otherwise 0 to 26 to its
        // right; y must be within -37 to 12. Dude at 100 and bird at 90 with direction 1 hits.
        if (!dude.canAct()) {
            return false;
        }
        int difY = dude.yPos - bird.yPos;
        int minX = 0;
        int maxX = 0;
        if (direction > 0) {
            minX = 0;
            maxX = 26;
        } else {
            minX = -26;
            maxX = 0;
        }
        int difX = dude.xPos - bird.xPos;
        if ((difY > -37) && (difY < 12) && (difX > minX) && (difX < maxX)) {
            return true;
        }
        return false;
    }

    // faces the dude in the given direction and shows the arrow on the
    // appropriate side
    public final void kickDude(int facing) {
        // The arrow goes on the side opposite the facing, a third of the sprite height above the
        // dude's y.
        dude.strikeForward(facing);
        if (facing == -1) {
            arrowRightSprite.place(dude.xPos, dude.yPos - dude.frameHeight / 3);
        } else {
            arrowLeftSprite.place(dude.xPos, dude.yPos - dude.frameHeight / 3);
        }
    }

    // returns true if the dude is active and within a fixed range around
    // the given entity
    public final boolean canHitThing(Slider entity) {
        // Symmetric in x: less than 15 apart; y difference between -24 and 17.
        if (!dude.canAct()) {
            return false;
        }
        int difY = dude.yPos - entity.yPos;
        int difX = Math.abs(dude.xPos - entity.xPos);
        if ((difX < 15) && (difY > -24) && (difY < 17)) {
            return true;
        }
        return false;
    }

    // picks a random direction, then kicks (kinds 0-3) or pushes (kinds 4-6)
    // the dude depending on the entity's kind and shows the boom animation
    // at the entity position
    public final void hitThing(Slider entity) {
        // The entity's kind decides the strike: 0 to 3 strikes down and 4 to 6 strikes up, toward
        // a side chosen by a random draw between 0 and 1.
        int reward = entity.direction;
        int impact = RandomUtil.randomInt(0, 1);
        int direction = 0;
        if (impact == 0) {
            direction = -1;
        } else {
            direction = 1;
        }
        if ((reward >= 0) && (reward <= 3)) {
            dude.strikeDown(direction);
        }
        if ((reward >= 4) && (reward <= 6)) {
            dude.strikeUp(direction);
        }
        // The boom is shown at the entity for the 3 frames counted by boomTimer.
        boomSprite.xPos = entity.xPos;
        boomSprite.yPos = entity.yPos;
        boomSprite.playSequence(jumpOffsets, false);
        boomSprite.running = true;
        boomTimer = 3;
    }

    // returns true if the dude is within a hit zone around the ball
    public final boolean canHitBall(Ball ball) {
        // Narrow in x, under 7 pixels apart; y difference between -25 and 10.
        if (!dude.canAct()) {
            return false;
        }
        int difX = dude.xPos - ball.xPos;
        int difY = dude.yPos - ball.yPos;
        if ((Math.abs(difX) < 7) && (difY > -25) && (difY < 10)) {
            return true;
        }
        return false;
    }

    // kicks the dude in the given direction and shows the boom effect at the
    // ball position
    public final void kickBall(int direction) {
        // Always a downward strike, with the same 3-frame boom as hitThing, placed on the ball.
        dude.strikeDown(direction);
        boomSprite.xPos = ball.xPos;
        boomSprite.yPos = ball.yPos;
        boomSprite.playSequence(jumpOffsets, false);
        boomSprite.running = true;
        boomTimer = 3;
    }

    // starts the gameplay background music if it has not been played yet
    public final void playMusic() {
        // The flag is cleared even when sound is off, so the background tune is requested at most
        // once per LevelScreen.
        if (musicPending) {
            if (GameMidlet.engine().saveData.sound == 1) {
                soundPlayer.play("/sounds/back.mid", "audio/midi", 100, true);
            }
            musicPending = false;
        }
    }
}
