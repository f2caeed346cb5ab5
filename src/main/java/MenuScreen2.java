/*
 * Runs a title-and-main-menu scene as an integer state machine that update advances once per tick,
 * while onKeyPressed only sets the state or flags that update then acts on. show loads every font
 * and sprite and advances the loading progress after each one, so it must run before update,
 * render or dispose touch those fields. hide disposes them and picks the following scene from
 * selectedMenu. The erase, reset, exit and help boxes share one slide animation: a setup state
 * points focusTarget and popup at a box, and the transition field slides it in or out over ten
 * ticks, during which input and the state machine are frozen. Rising bubbles, a typed-out cursor
 * over the selected entry, and the sound flag kept in saveData run alongside.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Relies on the inherited game field for the view used by every render call and for disposeScene.
 */
public final class MenuScreen2 extends Scene {
    /**
     * Current step of the menu state machine; -1 until show sets 0, and update has no case for -1,
     * so nothing advances before loading.
     */
    private int state;
    private boolean hasSave;
    /**
     * Slide phase of the modal box: -1 hidden, 0 sliding in, 1 sliding out, 2 shown and idle. Both
     * 0 and 1 block key handling and the state switch in update.
     */
    private int transition;
    /**
     * Ticks left in the current slide; 0 means the next slide tick must first set up the count and
     * the step.
     */
    private int frames;
    /**
     * Vertical distance the box moves from its start above the view to the view's center, measured
     * once in the setup state.
     */
    private int slideDistance;
    /**
     * Pixels moved per slide tick, equal to slideDistance divided by the ten frames.
     */
    private int stepSize;
    /**
     * Box sprite that moves during a slide; render also uses its bounds to place the two vertical
     * lines.
     */
    private Animation focusTarget;
    /**
     * Text drawn over focusTarget; it moves by the same step, so it keeps its offset from the box.
     */
    private Animation popup;
    private BitmapFont fontCtrl;
    private BitmapFont fontDirt;
    private BitmapFont fontHelp;
    private Sprite background;
    private Sprite bubbleImage;
    private Sprite messageBox;
    private LabelSprite messageText;
    private LabelSprite yesButton;
    private LabelSprite noButton;
    /**
     * Pool of 20 bubbles reused in ring order by spawnBubble; all are built in show as copies of
     * bubbleImage.
     */
    private FlickerSprite[] bubbles;
    /**
     * Next pool slot spawnBubble will reuse; it wraps to 0 at the end of the array.
     */
    private int bubbleIndex;
    private int bubbleCount;
    /**
     * Lower and upper arguments passed to RandomUtil.randomInt whenever the spawn countdown is
     * reset.
     */
    private int bubbleSpawnTicks;
    private int bubbleSpawnRange;
    /**
     * Countdown in ticks to the next bubble spawn, decremented only while bubblesActive is set.
     */
    private int bubbleSpawnTimer;
    private boolean bubblesActive;
    /**
     * Shared tick countdown for the timed states 0, 1 and 5; those states treat 0 as "not started"
     * and load it with 3.
     */
    private int timer;
    /**
     * Answer given in the last yes/no dialog; states 11, 17 and 20 read it after the box has been
     * told to slide out.
     */
    private boolean confirmed;
    private Sprite glint;
    private LabelSprite[] menuButtons;
    private int menuCount;
    private int firstMenu;
    private int lastMenu;
    /**
     * Index of the highlighted menu entry; hide also reads it to choose the next scene.
     */
    private int selectedMenu;
    private LabelSprite[] settingsButtons;
    private Sprite soundOffIcon;
    private Sprite soundOnIcon;
    private int settingsCount;
    private int firstSetting;
    private int lastSetting;
    private int selectedSetting;
    private Sprite helpBox;
    private TextBox helpText;
    private Sprite arrowLeft;
    private Sprite arrowRight;
    /**
     * Height in pixels of one help page, taken from the text box height in state 21.
     */
    private int scrollStep;
    private int scrollMin;
    /**
     * Index of the last help page; scrollOffset stays between scrollMin and this value.
     */
    private int scrollMax;
    private int scrollOffset;
    /**
     * Chooses which of the two help texts state 21 loads: 0 for the first and 1 for the second.
     */
    private int aboutFlag;
    /**
     * Label laid over the selected menu entry in the ctrl font and refilled one character per
     * tick.
     */
    private LabelSprite menuCursor;
    private LabelSprite settingsCursor;
    /**
     * True while menuCursor is still revealing the selected entry's text; menuCharIndex counts the
     * characters shown so far.
     */
    private boolean menuTyping;
    private int menuCharIndex;
    private boolean settingsTyping;
    private int settingsCharIndex;

    /**
     * Maps keys to actions for each waiting state; 50, 56, 52, 54 and 53 are the MIDP Canvas codes
     * for the number keys 2, 8, 4, 6 and 5, paired with negative device codes. States that are not
     * listed ignore input.
     */
    public final void onKeyPressed(int keyCode) {
        // Keys are dropped while the box is still moving, so a choice cannot start a second slide
        // on top of the current one.
        if(transition == 0 || transition == 1) return;
        switch(state) {
        // Title screen: either the 5 key code or -5 starts the move to the menu; timer is cleared
        // because state 5 uses 0 to detect its first tick.
        case 4:
            switch(keyCode) {
            case -5:
            case 53:
                timer = 0;
                state = 5;
                break;
            default:
                break;
            }
            break;
        // Main menu: the up and down codes move the highlight with wraparound, and the select
        // codes run activateMenu.
        case 7:
            switch(keyCode) {
            case -1:
            case 50:
                selectPreviousMenu();
                break;
            case -2:
            case 56:
                selectNextMenu();
                break;
            case -5:
            case 53:
                activateMenu();
                break;
            default:
                break;
            }
            break;
        // Erase dialog: -7 answers with the label at the right edge (yesButton) and -6 with the
        // one at the left (noButton); state 11 then acts on confirmed.
        case 10:
            switch(keyCode) {
            case -7:
                confirmed = true;
                state = 11;
                break;
            case -6:
                confirmed = false;
                state = 11;
                break;
            default:
                break;
            }
            break;
        // Settings list; -6 leaves through state 14, which clears the soft-key labels.
        case 13:
            switch(keyCode) {
            case -1:
            case 50:
                selectPreviousSetting();
                break;
            case -2:
            case 56:
                selectNextSetting();
                break;
            case -5:
            case 53:
                activateSetting();
                break;
            case -6:
                state = 14;
                break;
            default:
                break;
            }
            break;
        // Reset dialog, with the same key pairing as the erase dialog but finished by state 17.
        case 16:
            switch(keyCode) {
            case -6:
                confirmed = false;
                state = 17;
                break;
            case -7:
                confirmed = true;
                state = 17;
                break;
            default:
                break;
            }
            break;
        case 19:
            switch(keyCode) {
            case -6:
                confirmed = false;
                state = 20;
                break;
            case -7:
                confirmed = true;
                state = 20;
                break;
            default:
                break;
            }
            break;
        // Help box: 4 and 6 page through the text, and -6 closes it through state 23.
        case 22:
            switch(keyCode) {
            case -3:
            case 52:
                scrollUp();
                break;
            case -4:
            case 54:
                scrollDown();
                break;
            case -6:
                state = 23;
                break;
            default:
                break;
            }
            break;
        }
    }

    public final void onKeyReleased(int keyCode) {
    }

    /**
     * Runs one frame: bubbles move first, then the box slide, then the state machine, which only
     * runs when no slide is in progress.
     */
    public final void update(long tick) {
        // Only bubbles whose running flag is set are ticked; idle pool entries wait for
        // spawnBubble.
        if(bubblesActive) {
            for(int index = 0; index < bubbleCount; index++) {
                if(bubbles[index].running) {
                    bubbles[index].tick(tick);
                }
            }
            // The countdown reaches exactly 0 because show seeds it with a random value from
            // RandomUtil.randomInt(6, 10) and it is reset after each spawn.
            bubbleSpawnTimer--;
            if(bubbleSpawnTimer == 0) {
                spawnBubble();
                bubbleSpawnTimer = RandomUtil.randomInt(bubbleSpawnTicks, bubbleSpawnRange);
            }
        }
        // Each slide takes eleven ticks: one to set frames to 10 and the step, then ten moves. For
        // example, with centerY 160 and a box of height 200 starting at yPos -100, slideDistance
        // is 260 and the step is 26, which brings the box to 160 on the tenth move.
        switch(transition) {
        case 0:
            if(frames == 0) {
                frames = 10;
                // Integer division, so a distance that is not a multiple of 10 leaves the
                // remainder unmoved; the slide out uses the same step, so the box returns to where
                // it started.
                stepSize = slideDistance / frames;
            } else {
                focusTarget.yPos += stepSize;
                popup.yPos += stepSize;
                frames--;
                if(frames == 0) {
                    // Marks the box as fully shown, which re-enables keys and the state machine.
                    transition = 2;
                }
            }
            break;
        // Moves the box back up by the same distance and hides it through transition -1.
        case 1:
            if(frames == 0) {
                frames = 10;
                stepSize = slideDistance / frames;
            } else {
                focusTarget.yPos -= stepSize;
                popup.yPos -= stepSize;
                frames--;
                if(frames == 0) {
                    transition = -1;
                }
            }
            break;
        default:
            break;
        }
        // The state machine waits for the slide to finish, so for example the countdown to leave
        // the scene after an erase starts only once the box is gone.
        if(transition == 0 || transition == 1) return;
        switch(state) {
        // Initial three-tick pause, after which the title prompt shows only when the constructor
        // was given hasSave; otherwise the menu opens at once.
        case 0:
            if(timer == 0) {
                timer = 3;
            } else {
                timer--;
                if(timer == 0) {
                    if(hasSave) {
                        state = 2;
                    } else {
                        state = 5;
                    }
                }
            }
            break;
        // Leaves the scene three ticks after entry by asking the game to dispose it; hide later
        // chooses the next scene from selectedMenu.
        case 1:
            if(timer == 0) {
                timer = 3;
            } else {
                timer--;
                if(timer == 0) {
                    game.disposeScene();
                }
            }
            break;
        // One-shot title setup: the prompt is centered horizontally and raised by its own height
        // from the bottom of the view, and the glint starts at the prompt's left edge.
        case 2:
            background.loadBitmap("/backgrounds/title.png");
            messageText.setFont(fontCtrl);
            messageText.setText("5: \u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f");
            messageText.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            messageText.yPos = FixedMath.toInt(GameMidlet.engine().view.max.y) - messageText.textHeight;
            glint.xPos = messageText.xPos - messageText.textWidth / 2;
            glint.yPos = messageText.yPos;
            glint.running = true;
            state = 3;
            break;
        // Moves the glint 12 px per tick across the prompt. For example, a prompt centered at 120
        // and 100 wide starts the glint at 70, and the glint stops once its x passes 170 minus
        // half its frame width.
        case 3:
            glint.xPos += 12;
            if(glint.xPos > messageText.xPos + messageText.textWidth / 2 - glint.frameWidth / 2) {
                // Music starts here only when the saved sound flag is 1, at the same time as the
                // bubbles.
                if(GameMidlet.engine().saveData.sound == 1) {
                    GameMidlet.engine().startMusic();
                }
                glint.running = false;
                bubblesActive = true;
                state = 4;
            }
            break;
        case 4:
            break;
        // First tick loads the menu background and turns bubbles on; the next three ticks count
        // down before the menu becomes active.
        case 5:
            if(timer == 0) {
                background.loadBitmap("/backgrounds/menu.png");
                bubblesActive = true;
                timer = 3;
            } else {
                timer--;
                if(timer == 0) {
                    state = 6;
                }
            }
            break;
        case 6:
            state = 7;
            break;
        // Typing effect: each tick shows one more character of the selected entry, so a 6-letter
        // entry is fully shown after 6 ticks, and then typing stops.
        case 7:
            if(menuTyping) {
                String text = menuButtons[selectedMenu].text;
                menuCursor.setText(text.substring(0, menuCharIndex + 1));
                menuCharIndex++;
                if(menuCharIndex == text.length()) {
                    menuTyping = false;
                }
            }
            break;
        // Clears the timer so state 1 begins its three-tick exit countdown.
        case 8:
            timer = 0;
            state = 1;
            break;
        // Sets up the erase dialog: the box is centered horizontally and placed with its center
        // half a frame above the top of the view, the prompt sits 4 px above the box's center, and
        // the yes and no labels are filled in.
        case 9:
            messageBox.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            messageBox.yPos = FixedMath.toInt(GameMidlet.engine().view.min.y) - messageBox.frameHeight / 2;
            messageText.xPos = messageBox.xPos + 0;
            messageText.yPos = messageBox.yPos - 4;
            messageText.setFont(fontHelp);
            messageText.setText("\u0412\u0441\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043d\u044b\u0435\n\u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u0443\u0434\u0443\u0442\n\u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u044b.\n\u0422\u044b \u0443\u0432\u0435\u0440\u0435\u043d?");
            focusTarget = messageBox;
            popup = messageText;
            // The distance from the box's start to the view center; both the slide in and the
            // slide out use it.
            slideDistance = FixedMath.toInt(GameMidlet.engine().view.centerY()) - focusTarget.yPos;
            noButton.setText("\u041d\u0435\u0442");
            yesButton.setText("\u0414\u0430");
            // frames must be 0 so the first slide tick computes the step from the new distance.
            frames = 0;
            transition = 0;
            state = 10;
            break;
        case 10:
            break;
        // Clears both labels and starts the slide out before acting on the answer.
        case 11:
            noButton.setText("");
            yesButton.setText("");
            frames = 0;
            transition = 1;
            // A confirmed erase clears time, mode, level and all ten entries of unlockedLevels,
            // saves, and leaves the scene; a failed save is ignored and the scene still exits.
            if(confirmed) {
                GameMidlet.engine().saveData.time = 0;
                GameMidlet.engine().saveData.mode = 0;
                GameMidlet.engine().saveData.level = 0;
                for(int index = 0; index < 10; index++) {
                    GameMidlet.engine().saveData.unlockedLevels[index] = 0;
                }
                try {
                    GameMidlet.engine().saveData.save();
                } catch(Exception ex) {
                }
                timer = 0;
                state = 1;
            } else {
                // Declined: returns to the main menu while the box slides away.
                state = 7;
            }
            break;
        // Enters settings with only the left label set; render draws both labels in states 12 to
        // 17.
        case 12:
            noButton.setText("\u041c\u0435\u043d\u044e");
            yesButton.setText("");
            state = 13;
            break;
        // Same typing effect as state 7, but for the settings entries and settingsCursor.
        case 13:
            if(settingsTyping) {
                String text = settingsButtons[selectedSetting].text;
                settingsCursor.setText(text.substring(0, settingsCharIndex + 1));
                settingsCharIndex++;
                if(settingsCharIndex == text.length()) {
                    settingsTyping = false;
                }
            }
            break;
        // Leaves settings for the main menu after clearing the soft-key labels.
        case 14:
            noButton.setText("");
            yesButton.setText("");
            state = 7;
            break;
        // Sets up the reset dialog in the same way as state 9, but its answer is handled by state
        // 17.
        case 15:
            messageBox.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            messageBox.yPos = FixedMath.toInt(GameMidlet.engine().view.min.y) - messageBox.frameHeight / 2;
            messageText.xPos = messageBox.xPos + 0;
            messageText.yPos = messageBox.yPos - 4;
            messageText.setFont(fontHelp);
            messageText.setText("\u0412\u0441\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043d\u044b\u0435\n\u0434\u0430\u043d\u043d\u044b\u0435 \u0431\u0443\u0434\u0443\u0442\n\u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u044b.\n\u0422\u044b \u0443\u0432\u0435\u0440\u0435\u043d?");
            focusTarget = messageBox;
            popup = messageText;
            slideDistance = FixedMath.toInt(GameMidlet.engine().view.centerY()) - focusTarget.yPos;
            noButton.setText("\u041d\u0435\u0442");
            yesButton.setText("\u0414\u0430");
            frames = 0;
            transition = 0;
            state = 16;
            break;
        case 16:
            break;
        // On confirm, resets the save data, syncs the sound icons and music to the reset sound
        // flag, and rebuilds the first six menu entries with the default texts. Any exception here
        // skips the rest of the reset but still closes the box.
        case 17:
            if(confirmed) {
                try {
                    GameMidlet.engine().saveData.reset();
                    soundOffIcon.running = GameMidlet.engine().saveData.sound == 0;
                    soundOnIcon.running = GameMidlet.engine().saveData.sound == 1;
                    if(GameMidlet.engine().saveData.sound == 0) {
                        GameMidlet.engine().stopMusic();
                    } else {
                        GameMidlet.engine().startMusic();
                    }
                    menuCount = 6;
                    firstMenu = 0;
                    lastMenu = menuCount - 1;
                    for(int index = 0; index < menuCount; index++) {
                        menuButtons[index].xPos = FixedMath.toInt(GameMidlet.engine().view.centerX()) + LayoutTables.menuX[index];
                        menuButtons[index].yPos = FixedMath.toInt(GameMidlet.engine().view.centerY()) + LayoutTables.menuY[index];
                        menuButtons[index].setText(MenuStrings.menuItems[index]);
                    }
                    // Starting from 3, selectNextMenu lands on entry 4, the entry that opens
                    // settings in the six-item layout, and restarts its typing effect.
                    selectedMenu = 3;
                    selectNextMenu();
                } catch(Exception e) {
                }
            }
            // Restores the settings label and slides the box out back into settings, whatever the
            // answer was.
            noButton.setText("\u041c\u0435\u043d\u044e");
            yesButton.setText("");
            frames = 0;
            transition = 1;
            state = 13;
            break;
        // Exit dialog: music is paused while it is open when sound is on, and state 20 resumes it
        // if the player declines.
        case 18:
            if(GameMidlet.engine().saveData.sound == 1) {
                GameMidlet.engine().pauseMusic();
            }
            messageBox.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            messageBox.yPos = FixedMath.toInt(GameMidlet.engine().view.min.y) - messageBox.frameHeight / 2;
            messageText.xPos = messageBox.xPos + 0;
            messageText.yPos = messageBox.yPos - 4;
            messageText.setFont(fontHelp);
            messageText.setText("\u0412\u044b\u0445\u043e\u0434\n\u0422\u044b \u0443\u0432\u0435\u0440\u0435\u043d?");
            focusTarget = messageBox;
            popup = messageText;
            slideDistance = FixedMath.toInt(GameMidlet.engine().view.centerY()) - focusTarget.yPos;
            noButton.setText("\u041d\u0435\u0442");
            yesButton.setText("\u0414\u0430");
            frames = 0;
            transition = 0;
            state = 19;
            break;
        case 19:
            break;
        // state is set to 7 before the exit check, so a declined exit returns to the menu while
        // the box slides away.
        case 20:
            noButton.setText("");
            yesButton.setText("");
            frames = 0;
            transition = 1;
            state = 7;
            if(confirmed) {
                if(GameMidlet.engine().saveData.sound == 1) {
                    GameMidlet.engine().stopMusic();
                }
                // Stops the music first so nothing keeps playing after the application exits.
                GameMidlet.exitApp();
            } else if(GameMidlet.engine().saveData.sound == 1) {
                GameMidlet.engine().resumeMusic();
            }
            break;
        // Builds the help box: it loads one of two texts by aboutFlag, measures them, and splits
        // them into pages of scrollStep pixels for the arrow keys.
        case 21:
            helpBox.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            helpBox.yPos = FixedMath.toInt(GameMidlet.engine().view.min.y) - helpBox.frameHeight / 2;
            helpText.setText(aboutFlag == 0 ? "\u0414\u043e\u0431\u0440\u043e \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u0442\u044c\n\u0432 Full Frontal!\n\n \u041f\u043e\u0441\u043b\u0435 \u0448\u0442\u043e\u0440\u043c\u0430 \u0443 \u0432\u0430\u0441 \u0435\u0441\u0442\u044c 10 \u0447\u0430\u0441\u043e\u0432, \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0441\u0447\u0438\u0441\u0442\u0438\u0442\u044c \u0432\u0441\u0435 10 \u0437\u0434\u0430\u043d\u0438\u0439 \u0438 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u043a\u0440\u0430\u0441\u0430\u0432\u0438\u0446, \u0441\u043a\u0440\u044b\u0442\u044b\u0445 \u043f\u043e\u0434 \u0433\u0440\u044f\u0437\u044c\u044e. \u041f\u0435\u0440\u0435\u043c\u0435\u0449\u0430\u0439\u0442\u0435\u0441\u044c \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0441\u0447\u0438\u0441\u0442\u0438\u0442\u044c. \u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 97% \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f, \u0447\u0442\u043e\u0431\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0443\u0440\u043e\u0432\u0435\u043d\u044c. \u0414\u0435\u043b\u0430\u0439\u0442\u0435 \u044d\u0442\u043e \u0431\u044b\u0441\u0442\u0440\u043e, \u0432\u0440\u0435\u043c\u044f  \u0438\u0441\u0442\u0435\u043a\u0430\u0435\u0442, \u0438 \u0447\u0435\u043c \u0434\u043e\u043b\u044c\u0448\u0435 \u0432\u044b \u044d\u0442\u043e \u0434\u0435\u043b\u0430\u0435\u0442\u0435, \u0442\u0435\u043c \u0431\u043e\u043b\u044c\u0448\u0435 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 \u0443 \u044d\u0442\u0438\u0445 \u043c\u0435\u0440\u0437\u043a\u0438\u0445 \u043f\u0442\u0438\u0446 \u0438 \u044f\u0449\u0435\u0440\u0438\u0446, \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0437\u0440\u0443\u0448\u0438\u0442\u044c \u0432\u0430\u0448\u0443 \u0440\u0430\u0431\u043e\u0442\u0443. \u0415\u0441\u043b\u0438 \u0432\u0430\u043c \u0441\u043b\u043e\u0436\u043d\u043e \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0438\u0442\u044c \u043e\u0441\u0442\u0430\u0432\u0448\u0443\u044e\u0441\u044f \u0433\u0440\u044f\u0437\u044c, \u043d\u0430\u0436\u043c\u0438\u0442\u0435 5/\u043e\u0433\u043e\u043d\u044c,  \u0447\u0442\u043e\u0431\u044b \u0432\u044b\u0434\u0435\u043b\u0438\u0442\u044c \u0435\u0435." : "Full Frontal\n\u0412\u0435\u0440\u0441\u0438\u044f\n2.00.01\n(c) 2008 Sample Studio LTD.\n\nwww.\nsample-studio.\nexample");
            helpText.xPos = helpBox.xPos + 0;
            helpText.yPos = helpBox.yPos - 4;
            // The full text height in pixels, taken as line count times line height.
            int textHeight = helpText.getLineCount() * helpText.getLineHeight();
            scrollStep = helpText.height;
            scrollMin = 0;
            // a partly filled last page still counts as a page
            boolean flag = FixedMath.fractionBits(FixedMath.fixedRatio(FixedMath.toFixed(textHeight), FixedMath.toFixed(scrollStep))) != 0;
            // Worked example: 30 lines of 12 px give 360; with a 156 px page, 360/156 is 2 with a
            // nonzero fraction, so scrollMax is 2 and there are three pages. At 312 px, 312/156
            // has no fraction, so scrollMax is 1.
            scrollMax = (textHeight / scrollStep - 1) + (flag ? 1 : 0);
            // Each opening starts at the first page.
            scrollOffset = scrollMin;
            focusTarget = helpBox;
            popup = helpText;
            slideDistance = FixedMath.toInt(GameMidlet.engine().view.centerY()) - focusTarget.yPos;
            noButton.setText("\u041c\u0435\u043d\u044e");
            yesButton.setText("");
            frames = 0;
            transition = 0;
            state = 22;
            break;
        case 22:
            break;
        case 23:
            noButton.setText("");
            yesButton.setText("");
            frames = 0;
            transition = 1;
            state = 7;
            break;
        }
    }

    /**
     * Draws the layer that matches the state, then the sliding box with its labels, then the help
     * arrows and the bubbles on top.
     */
    public final void render(Graphics g) {
        switch(state) {
        case 0:
            background.render(g, game.view);
            break;
        case 1:
            background.render(g, game.view);
            break;
        case 2:
            background.render(g, game.view);
            messageText.render(g, game.view);
            glint.render(g, game.view);
            break;
        case 3:
            background.render(g, game.view);
            messageText.render(g, game.view);
            glint.render(g, game.view);
            break;
        case 4:
            background.render(g, game.view);
            messageText.render(g, game.view);
            glint.render(g, game.view);
            break;
        case 5:
            background.render(g, game.view);
            messageText.render(g, game.view);
            glint.render(g, game.view);
            break;
        // Main menu states, including its dialogs: the entries, then the typing cursor over the
        // selected entry.
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            background.render(g, game.view);
            for(int index = 0; index < menuCount; index++) {
                menuButtons[index].render(g, game.view);
            }
            menuCursor.render(g, game.view);
            break;
        // Settings states: the entries and cursor, both sound icons, and the soft-key labels,
        // which render also draws here when no box is shown.
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
            background.render(g, game.view);
            for(int index = 0; index < settingsCount; index++) {
                settingsButtons[index].render(g, game.view);
            }
            settingsCursor.render(g, game.view);
            soundOffIcon.render(g, game.view);
            soundOnIcon.render(g, game.view);
            noButton.render(g, game.view);
            yesButton.render(g, game.view);
            break;
        // Exit and help states use the same main-menu layer underneath the box.
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            background.render(g, game.view);
            for(int index = 0; index < menuCount; index++) {
                menuButtons[index].render(g, game.view);
            }
            menuCursor.render(g, game.view);
            break;
        }
        // The box is drawn whenever it is not hidden, so it stays visible during the slide out
        // that follows an answer.
        if(transition != -1) {
            focusTarget.render(g, game.view);
            popup.render(g, game.view);
            noButton.render(g, game.view);
            yesButton.render(g, game.view);
            // Two white vertical lines run from just above the top of the screen down to the top
            // edge of the box, 25 px in from each side, and move with it as it slides.
            int leftX = FixedMath.toInt(focusTarget.bounds().min.x) + 25;
            int rightX = FixedMath.toInt(focusTarget.bounds().max.x) - 25;
            int modelTop = 0;
            int modelBottom = FixedMath.toInt(focusTarget.bounds().min.y);
            g.setColor(0x00FFFFFF);
            g.drawLine(leftX, modelTop - 1, leftX, modelBottom);
            g.drawLine(rightX, modelTop - 1, rightX, modelBottom);
        }
        // Page arrows sit 8 px outside each side of the help text and show only when there is a
        // page in that direction.
        if(state == 22) {
            arrowLeft.xPos = popup.xPos - popup.width() / 2 - 8;
            arrowLeft.yPos = popup.yPos;
            arrowRight.xPos = popup.xPos + popup.width() / 2 + 8;
            arrowRight.yPos = popup.yPos;
            if(scrollOffset > scrollMin) {
                arrowLeft.render(g, game.view);
            }
            if(scrollOffset < scrollMax) {
                arrowRight.render(g, game.view);
            }
        }
        // Bubbles are drawn last, so they pass in front of menus and boxes.
        if(bubblesActive) {
            for(int index = 0; index < bubbleCount; index++) {
                bubbles[index].render(g, game.view);
            }
        }
    }

    /**
     * Moves the highlight up, wrapping from firstMenu to lastMenu, then moves the cursor onto the
     * entry and clears it so update retypes the entry from its first character.
     */
    private final void selectPreviousMenu() {
        selectedMenu--;
        if(selectedMenu < firstMenu) {
            selectedMenu = lastMenu;
        }
        menuCursor.xPos = menuButtons[selectedMenu].xPos;
        menuCursor.yPos = menuButtons[selectedMenu].yPos;
        menuCursor.setText("");
        menuTyping = true;
        menuCharIndex = 0;
    }

    /**
     * Moves the highlight down, wrapping from lastMenu to firstMenu; called with selectedMenu at
     * -1, it selects entry 0, which show and the reset path rely on.
     */
    private final void selectNextMenu() {
        selectedMenu++;
        if(selectedMenu > lastMenu) {
            selectedMenu = firstMenu;
        }
        menuCursor.xPos = menuButtons[selectedMenu].xPos;
        menuCursor.yPos = menuButtons[selectedMenu].yPos;
        menuCursor.setText("");
        menuTyping = true;
        menuCharIndex = 0;
    }

    /**
     * Turns the highlighted entry into a state change. The entry indexes differ between the
     * six-item layout (mode and level both 0) and the seven-item one, so both switches must match
     * the order of the texts show assigns.
     */
    private final void activateMenu() {
        if(GameMidlet.engine().saveData.mode == 0 && GameMidlet.engine().saveData.level == 0) {
            switch(selectedMenu) {
            case 0:
                // Entry 0 asks for erase confirmation only when the first unlocked-level slot is
                // set; otherwise it leaves the scene at once.
                if(GameMidlet.engine().saveData.unlockedLevels[0] != 0) {
                    state = 9;
                } else {
                    timer = 0;
                    state = 1;
                }
                break;
            case 1:
                timer = 0;
                state = 1;
                break;
            case 2:
                aboutFlag = 0;
                state = 21;
                break;
            case 3:
                aboutFlag = 1;
                state = 21;
                break;
            case 4:
                state = 12;
                break;
            case 5:
                state = 18;
                break;
            }
        } else {
            // Seven-item layout: every entry sits one place later than in the six-item layout,
            // after a new entry 0 that opens the erase dialog.
            switch(selectedMenu) {
            case 0:
                state = 9;
                break;
            case 1:
                // Unlike entry 2, this branch does not clear timer; state 1 counts down from 3
                // only if timer is already 0.
                state = 1;
                break;
            case 2:
                timer = 0;
                state = 1;
                break;
            case 3:
                aboutFlag = 0;
                state = 21;
                break;
            case 4:
                aboutFlag = 1;
                state = 21;
                break;
            case 5:
                state = 12;
                break;
            case 6:
                state = 18;
                break;
            }
        }
    }

    /**
     * Shows the previous page: it moves the text down by one page height, and does nothing on the
     * first page.
     */
    private final void scrollUp() {
        if(scrollOffset > scrollMin) {
            scrollOffset--;
            helpText.scrollBy(scrollStep);
        }
    }

    /**
     * Shows the next page: it moves the text up by one page height, and does nothing once
     * scrollMax is reached.
     */
    private final void scrollDown() {
        if(scrollOffset < scrollMax) {
            scrollOffset++;
            helpText.scrollBy(-scrollStep);
        }
    }

    /**
     * Same wrap and retype logic as selectPreviousMenu, applied to the settings list.
     */
    private final void selectPreviousSetting() {
        selectedSetting--;
        if(selectedSetting < firstSetting) {
            selectedSetting = lastSetting;
        }
        settingsCursor.xPos = settingsButtons[selectedSetting].xPos;
        settingsCursor.yPos = settingsButtons[selectedSetting].yPos;
        settingsCursor.setText("");
        settingsTyping = true;
        settingsCharIndex = 0;
    }

    /**
     * Same wrap and retype logic as selectNextMenu; show calls it with -1 to select the first
     * setting.
     */
    private final void selectNextSetting() {
        selectedSetting++;
        if(selectedSetting > lastSetting) {
            selectedSetting = firstSetting;
        }
        settingsCursor.xPos = settingsButtons[selectedSetting].xPos;
        settingsCursor.yPos = settingsButtons[selectedSetting].yPos;
        settingsCursor.setText("");
        settingsTyping = true;
        settingsCharIndex = 0;
    }

    /**
     * Setting 0 toggles sound directly, and setting 1 opens the reset dialog.
     */
    private final void activateSetting() {
        switch(selectedSetting) {
        case 0:
            toggleSound();
            break;
        case 1:
            state = 15;
            break;
        }
    }

    /**
     * Flips the saved sound flag between 0 and 1, starts or stops the music to match, saves, and
     * shows exactly one of the two icons. A failed save leaves the new value only in memory.
     */
    private final void toggleSound() {
        if(GameMidlet.engine().saveData.sound == 0) {
            GameMidlet.engine().saveData.sound = 1;
            GameMidlet.engine().startMusic();
        } else {
            GameMidlet.engine().saveData.sound = 0;
            GameMidlet.engine().stopMusic();
        }
        try {
            GameMidlet.engine().saveData.save();
        } catch(Exception ex) {
        }
        soundOffIcon.running = GameMidlet.engine().saveData.sound == 0;
        soundOnIcon.running = GameMidlet.engine().saveData.sound == 1;
    }

    /**
     * Only records hasSave and sets defaults; no resources load until show.
     */
    public MenuScreen2(LoadingScreen last, boolean hasSave) throws Exception {
        super(last);
        state = -1;
        transition = -1;
        frames = 0;
        slideDistance = 0;
        stepSize = 0;
        focusTarget = null;
        popup = null;
        fontCtrl = null;
        fontDirt = null;
        fontHelp = null;
        background = null;
        bubbleImage = null;
        messageBox = null;
        messageText = null;
        yesButton = null;
        noButton = null;
        bubbles = null;
        bubbleIndex = 0;
        // The pool size; show allocates this many bubbles and dispose walks the same count.
        bubbleCount = 20;
        bubbleSpawnTicks = 6;
        bubbleSpawnRange = 10;
        bubbleSpawnTimer = 0;
        bubblesActive = false;
        timer = 0;
        confirmed = false;
        glint = null;
        menuButtons = null;
        menuCount = 0;
        selectedMenu = -1;
        settingsButtons = null;
        soundOffIcon = null;
        soundOnIcon = null;
        settingsCount = 0;
        selectedSetting = -1;
        helpBox = null;
        helpText = null;
        arrowLeft = null;
        arrowRight = null;
        scrollStep = 0;
        aboutFlag = 0;
        menuCursor = null;
        settingsCursor = null;
        menuTyping = true;
        menuCharIndex = 0;
        settingsTyping = true;
        settingsCharIndex = 0;
        this.hasSave = hasSave;
    }

    /**
     * Releases every resource show created and clears the references. All fields must be non-null,
     * so it must only run after show has succeeded.
     */
    public final void dispose() {
        fontCtrl.release();
        fontCtrl = null;
        fontDirt.release();
        fontDirt = null;
        fontHelp.release();
        fontHelp = null;
        background.onFinish();
        background = null;
        for(int index = 0; index < bubbleCount; index++) {
            bubbles[index].onFinish();
            bubbles[index] = null;
        }
        bubbles = null;
        bubbleImage.onFinish();
        bubbleImage = null;
        messageBox.onFinish();
        messageBox = null;
        messageText.onFinish();
        messageText = null;
        noButton.onFinish();
        noButton = null;
        yesButton.onFinish();
        yesButton = null;
        glint.onFinish();
        glint = null;
        // Walks menuCount rather than the array length, so the loop releases only the first
        // menuCount entries.
        for(int index = 0; index < menuCount; index++) {
            menuButtons[index].onFinish();
            menuButtons[index] = null;
        }
        menuButtons = null;
        menuCursor.onFinish();
        menuCursor = null;
        for(int index = 0; index < settingsCount; index++) {
            settingsButtons[index].onFinish();
            settingsButtons[index] = null;
        }
        settingsButtons = null;
        settingsCursor.onFinish();
        settingsCursor = null;
        soundOffIcon.onFinish();
        soundOffIcon = null;
        soundOnIcon.onFinish();
        soundOnIcon = null;
        helpBox.onFinish();
        helpBox = null;
        helpText.onFinish();
        helpText = null;
        arrowLeft.onFinish();
        arrowLeft = null;
        arrowRight.onFinish();
        arrowRight = null;
        focusTarget = null;
        popup = null;
        super.dispose();
    }

    /**
     * Loads all resources and advances the progress bar after each one. The maximum of 46 or 47
     * equals the number of engine ticks that follow: 40 fixed steps plus one per menu entry. Any
     * exception stops loading silently, leaving state at -1.
     */
    public final void show() {
        try {
            SaveData saveData = GameMidlet.engine().saveData;
            // The six-item layout is used only when both mode and level are 0; any other save gets
            // seven entries.
            if(saveData.mode == 0 && saveData.level == 0) {
                menuCount = 6;
                firstMenu = 0;
                lastMenu = menuCount - 1;
                GameMidlet.engine().setProgressMax(46);
            } else {
                menuCount = 7;
                firstMenu = 0;
                lastMenu = menuCount - 1;
                GameMidlet.engine().setProgressMax(47);
            }
            fontCtrl = new BitmapFont();
            fontCtrl.load(GameMidlet.midlet(), "/fnt/ctrl");
            GameMidlet.engine().tick();
            fontDirt = new BitmapFont();
            fontDirt.load(GameMidlet.midlet(), "/fnt/dirt");
            GameMidlet.engine().tick();
            fontHelp = new BitmapFont();
            fontHelp.load(GameMidlet.midlet(), "/fnt/help");
            GameMidlet.engine().tick();
            background = new Sprite();
            background.xPos = FixedMath.toInt(GameMidlet.engine().view.centerX());
            background.yPos = FixedMath.toInt(GameMidlet.engine().view.centerY());
            GameMidlet.engine().tick();
            bubbleImage = new Sprite();
            bubbleImage.loadFrames("/objects/bubble.png", 7);
            GameMidlet.engine().tick();
            // Each pool bubble is a copy of the single loaded bubble sheet with 7 frames.
            bubbles = new FlickerSprite[bubbleCount];
            for(int index = 0; index < bubbleCount; index++) {
                bubbles[index] = new FlickerSprite();
                bubbles[index].copyFrom(bubbleImage);
                GameMidlet.engine().tick();
            }
            bubbleSpawnTimer = RandomUtil.randomInt(bubbleSpawnTicks, bubbleSpawnRange);
            messageBox = new Sprite();
            messageBox.loadBitmap("/boxes/message.png");
            GameMidlet.engine().tick();
            messageText = new LabelSprite();
            messageText.setAnchorX(1);
            messageText.setAnchorY(1);
            messageText.letterSpacing = -3;
            messageText.setFont(fontHelp);
            GameMidlet.engine().tick();
            noButton = new LabelSprite();
            noButton.setAnchorX(0);
            noButton.setAnchorY(2);
            noButton.letterSpacing = -3;
            noButton.xPos = FixedMath.toInt(GameMidlet.engine().view.min.x) + 3;
            noButton.yPos = FixedMath.toInt(GameMidlet.engine().view.max.y);
            noButton.setFont(fontCtrl);
            GameMidlet.engine().tick();
            yesButton = new LabelSprite();
            yesButton.setAnchorX(2);
            yesButton.setAnchorY(2);
            yesButton.letterSpacing = -3;
            yesButton.xPos = FixedMath.toInt(GameMidlet.engine().view.max.x) - 3;
            yesButton.yPos = FixedMath.toInt(GameMidlet.engine().view.max.y);
            yesButton.setFont(fontCtrl);
            GameMidlet.engine().tick();
            glint = new Sprite();
            glint.loadBitmap("/objects/blick.png");
            glint.running = false;
            GameMidlet.engine().tick();
            menuButtons = new LabelSprite[menuCount];
            for(int index = 0; index < menuCount; index++) {
                menuButtons[index] = new LabelSprite();
                menuButtons[index].setAnchorX(0);
                menuButtons[index].setAnchorY(1);
                menuButtons[index].letterSpacing = -3;
                menuButtons[index].xPos = FixedMath.toInt(GameMidlet.engine().view.centerX()) + LayoutTables.menuX[index];
                menuButtons[index].yPos = FixedMath.toInt(GameMidlet.engine().view.centerY()) + LayoutTables.menuY[index];
                menuButtons[index].setFont(fontDirt);
                // Chooses among three text tables: mode and level both 0, level 0 alone, or any
                // nonzero level.
                if(saveData.mode == 0 && saveData.level == 0) {
                    menuButtons[index].setText(MenuStrings.menuItems[index]);
                } else if(saveData.level == 0) {
                    menuButtons[index].setText(MenuStrings.expertMenuItems[index]);
                } else {
                    menuButtons[index].setText(MenuStrings.continueMenuItems[index]);
                }
                GameMidlet.engine().tick();
            }
            settingsCount = 2;
            firstSetting = 0;
            lastSetting = settingsCount - 1;
            settingsButtons = new LabelSprite[settingsCount];
            for(int index = 0; index < settingsCount; index++) {
                settingsButtons[index] = new LabelSprite();
                settingsButtons[index].setAnchorX(0);
                settingsButtons[index].setAnchorY(1);
                settingsButtons[index].letterSpacing = -3;
                settingsButtons[index].xPos = FixedMath.toInt(GameMidlet.engine().view.centerX()) + LayoutTables.settingsX[index];
                settingsButtons[index].yPos = FixedMath.toInt(GameMidlet.engine().view.centerY()) + LayoutTables.settingsY[index];
                settingsButtons[index].setFont(fontDirt);
                settingsButtons[index].setText(MenuStrings.settingsItems[index]);
                GameMidlet.engine().tick();
            }
            soundOffIcon = new Sprite();
            soundOffIcon.loadFrames("/symbols/sound0.png", 6);
            // Places each sound icon 30 px to the right of the first setting's text, using half
            // the text width plus half the icon width, and 2 px higher.
            soundOffIcon.xPos = settingsButtons[0].xPos + settingsButtons[0].textWidth / 2 + soundOffIcon.frameWidth / 2 + 30;
            soundOffIcon.yPos = settingsButtons[0].yPos - 2;
            GameMidlet.engine().tick();
            soundOnIcon = new Sprite();
            soundOnIcon.loadFrames("/symbols/sound1.png", 6);
            soundOnIcon.xPos = settingsButtons[0].xPos + settingsButtons[0].textWidth / 2 + soundOnIcon.frameWidth / 2 + 30;
            soundOnIcon.yPos = settingsButtons[0].yPos - 2;
            GameMidlet.engine().tick();
            menuCursor = new LabelSprite();
            menuCursor.setAnchorX(0);
            menuCursor.setAnchorY(1);
            menuCursor.letterSpacing = -3;
            menuCursor.setFont(fontCtrl);
            GameMidlet.engine().tick();
            settingsCursor = new LabelSprite();
            settingsCursor.setAnchorX(0);
            settingsCursor.setAnchorY(1);
            settingsCursor.letterSpacing = -3;
            settingsCursor.setFont(fontCtrl);
            GameMidlet.engine().tick();
            helpBox = new Sprite();
            helpBox.loadBitmap("/boxes/help.png");
            GameMidlet.engine().tick();
            // The help text area is 60% of the box width and 78% of its height, rounded down to
            // whole lines; for example, 200 px high gives 156, and with 14 px lines that becomes
            // 154.
            int helpWidth = helpBox.frameWidth * 60 / 100;
            int helpHeight = helpBox.frameHeight * 78 / 100;
            helpHeight = helpHeight / fontHelp.lineHeight * fontHelp.lineHeight;
            helpText = new TextBox(helpWidth, helpHeight);
            helpText.setAlign(1);
            helpText.letterSpacing = -3;
            helpText.setFont(fontHelp);
            GameMidlet.engine().tick();
            arrowLeft = new Sprite();
            arrowLeft.loadFrames("/symbols/arrow.png", 2);
            arrowLeft.setFrame(0);
            GameMidlet.engine().tick();
            arrowRight = new Sprite();
            arrowRight.loadFrames("/symbols/arrow.png", 2);
            arrowRight.setFrame(1);
            GameMidlet.engine().tick();
            // Starting from -1 makes the selectNext call land on the first entry and start its
            // typing effect.
            selectedMenu = -1;
            selectNextMenu();
            selectedSetting = -1;
            selectNextSetting();
            soundOffIcon.running = GameMidlet.engine().saveData.sound == 0;
            soundOnIcon.running = GameMidlet.engine().saveData.sound == 1;
            timer = 0;
            // Starts the state machine only after every resource exists, then lets the engine
            // finish its load screen.
            state = 0;
            GameMidlet.engine().delayFinish();
        } catch(Exception ex) {
        }
    }

    /**
     * Shows the loading screen, releases this scene, and hands control to the next scene chosen by
     * selectedMenu; entries with no case set no scene here. Errors are ignored.
     */
    public final void hide() {
        try {
            GameMidlet.engine().beginLoad(true);
            Thread.sleep(200L);
            dispose();
            System.gc();
            Thread.sleep(100L);
            SaveData saveData = GameMidlet.engine().saveData;
            // The layout is read again here, so after a confirmed erase, which zeroes mode and
            // level, the six-item mapping applies; in both mappings entry 0 leads to LevelScreen.
            if(saveData.mode == 0 && saveData.level == 0) {
                switch(selectedMenu) {
                case 0:
                    if(GameMidlet.engine().saveData.sound == 1) {
                        GameMidlet.engine().stopMusic();
                    }
                    GameMidlet.engine().setScene(new LevelScreen(GameMidlet.engine()));
                    break;
                case 1:
                    GameMidlet.engine().setScene(new PosterScene(GameMidlet.engine()));
                    break;
                }
            } else {
                switch(selectedMenu) {
                case 0:
                case 1:
                    if(GameMidlet.engine().saveData.sound == 1) {
                        GameMidlet.engine().stopMusic();
                    }
                    GameMidlet.engine().setScene(new LevelScreen(GameMidlet.engine()));
                    break;
                case 2:
                    GameMidlet.engine().setScene(new PosterScene(GameMidlet.engine()));
                    break;
                }
            }
        } catch(Exception ex) {
        }
    }

    /**
     * Launches the next pool bubble from a random x between 20 and 220 at y 320, passing 50 and 65
     * to spawn. Once all 20 have been used, the oldest is reused even if it is still running.
     */
    public final void spawnBubble() {
        int startX = RandomUtil.randomInt(20, 220);
        int startY = 320;
        int maxRun = 50;
        int maxRise = 65;
        bubbles[bubbleIndex].spawn(startX, startY, maxRun, maxRise);
        bubbleIndex++;
        if(bubbleIndex == bubbles.length) {
            bubbleIndex = 0;
        }
    }
}
