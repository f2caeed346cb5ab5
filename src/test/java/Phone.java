import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts the real GameMidlet in MicroEmulator's headless host,
 * presses keys as the host does and waits for the game to get somewhere.
 */
public final class Phone {

    // Soft keys, fire and the arrows as MicroEmulator's default device sends them.
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int FIRE = -5;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;

    /**
     * Each wait gives up after 60000 ms, a minute.
     */
    private static final long TIMEOUT = 60000L;

    /**
     * Starts the MIDlet the way the host does and waits for the sound prompt
     * to take keys.
     */
    public static LoadingScreen start() throws Exception {
        // The system class loader puts the game in the test's own classes, so GameMidlet.engine()
        // here sees the running instance.
        Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
        long end = deadline();
        // engine() is null until the MIDlet has made its engine.
        while (GameMidlet.engine() == null || !(GameMidlet.engine().currentScene instanceof SoundPromptScreen))
            check(end, "the game did not start");
        // State 1 is the prompt taking keys.
        waitState(GameMidlet.engine().currentScene, 1);
        return GameMidlet.engine();
    }

    /**
     * Starts the MIDlet with a save of the given progress (game mode, buildings
     * done, elapsed time, posters unlocked), answers the sound prompt with
     * sound off and passes the title screen with 5 to the main menu.
     */
    public static MenuScreen2 startToMenu(int mode, int done, int time, int unlocked) throws Exception {
        SaveData save = start().saveData;
        save.mode = mode;
        save.level = done;
        save.time = time;
        for (int i = 0; i < unlocked; i++) {
            save.unlockedLevels[i] = 1;
        }
        // Stored as well, so scenes that read the record store and stored() see this progress.
        save.save();
        // Left soft answers the sound prompt with sound off.
        press(LEFT_SOFT);
        MenuScreen2 menu = (MenuScreen2) waitScene(MenuScreen2.class);
        // State 4 is the title waiting for 5 (53).
        waitState(menu, 4);
        press(53);
        return menu();
    }

    public static MenuScreen2 startToMenu() throws Exception {
        return startToMenu(0, 0, 0, 0);
    }

    // Waits for the main menu to come back and take keys.
    public static MenuScreen2 menu() throws Exception {
        MenuScreen2 menu = (MenuScreen2) waitScene(MenuScreen2.class);
        waitState(menu, 7);
        return menu;
    }

    // Moves the menu cursor down to the item and presses 5 on it.
    public static void choose(MenuScreen2 menu, int item) throws Exception {
        // Only moves down; the cursor wraps, so any item is reached from anywhere.
        while (((Integer) get(menu, "selectedMenu")).intValue() != item) {
            press(DOWN);
        }
        press(53);
    }

    // The text of a scene's label.
    public static String text(Object scene, String label) throws Exception {
        return ((LabelSprite) get(scene, label)).text;
    }

    // The menu's items as it shows them.
    public static String items(MenuScreen2 menu) throws Exception {
        LabelSprite[] buttons = (LabelSprite[]) get(menu, "menuButtons");
        String text = "";
        for (int i = 0; i < buttons.length; i++) {
            // Every item is followed by '|', the last one too.
            text += buttons[i].text + "|";
        }
        return text;
    }

    /**
     * Waits for the level's intro message, answers it with a key and waits
     * until the play starts.
     */
    public static LevelScreen play() throws Exception {
        LevelScreen level = (LevelScreen) waitScene(LevelScreen.class);
        waitState(level, 4);
        press(53);
        waitState(level, 9);
        return level;
    }

    // Wipes the whole poster as the hero's moves do.
    public static void wipe(LevelScreen level) {
        // The whole canvas rectangle, from canvasLeft/Top to canvasRight/Bottom.
        level.drawSelection(level.canvasLeft, level.canvasTop, level.canvasRight, level.canvasBottom);
    }

    // Key press and release through the host's display, as a phone's keypad sends them.
    public static void down(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    public static void up(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    public static void press(int key) throws Exception {
        down(key);
        up(key);
        // The pause lets the game's loop handle the key before the next one comes.
        Thread.sleep(200);
    }

    public static Scene scene() {
        return GameMidlet.engine().currentScene;
    }

    /**
     * Waits until the engine shows a scene of the given class that has
     * finished loading.
     */
    public static Scene waitScene(Class type) throws Exception {
        long end = deadline();
        // A state below 0 means the scene is still loading.
        while (!type.isInstance(scene()) || state(scene()) < 0)
            check(end, "no " + type.getName() + " but " + scene());
        return scene();
    }

    // Waits until the scene's state machine reaches the given state and the
    // menu's box has stopped sliding.
    public static void waitState(Object scene, int state) throws Exception {
        long end = deadline();
        // && binds tighter than ||: only a MenuScreen2 also waits for the slide to end.
        while (state(scene) != state || scene instanceof MenuScreen2 && sliding((MenuScreen2) scene))
            check(end, scene.getClass().getName() + " stays in state " + state(scene) + ", not " + state);
    }

    // The menu's box slides in (transition 0) or out (1) and takes no keys.
    private static boolean sliding(MenuScreen2 menu) throws Exception {
        int transition = ((Integer) get(menu, "transition")).intValue();
        return transition == 0 || transition == 1;
    }

    public static int state(Object scene) throws Exception {
        return ((Integer) get(scene, "state")).intValue();
    }

    // For waiting loops: the time to give up, and a pause that gives up then.
    public static long deadline() {
        return System.currentTimeMillis() + TIMEOUT;
    }

    public static void check(long deadline, String what) throws Exception {
        if (System.currentTimeMillis() > deadline)
            throw new AssertionError(what);
        // Polls every 10 ms until the deadline passes.
        Thread.sleep(10);
    }

    // Reads a private field of the game's own objects.
    public static Object get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return f.get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class type, String name) throws Exception {
        // Walks the superclasses too, since getDeclaredField sees only the class's own fields.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        // Thrown only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    // The save as the record store holds it now.
    public static SaveData stored() throws Exception {
        // A fresh SaveData loaded from the record store, not the engine's copy in memory.
        SaveData data = new SaveData();
        data.load();
        return data;
    }
}
