/*
 * startApp runs its setup once: it seeds RandomUtil, creates the LoadingScreen, starts its thread
 * and makes it the current display. Static accessors expose that midlet and engine to the rest of
 * the game. exitApp stops the engine thread through destroyApp and then notifies the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point. Ensures a single engine screen is instantiated and set
 * as the current displayable.
 */
public class GameMidlet extends MIDlet {

    private static GameMidlet midlet;
    private static LoadingScreen engine;

    /**
     * The platform may call startApp again after a pause. This flag keeps a second engine and
     * thread from being created.
     */
    private boolean started = false;

    public void startApp() {
        try {
            if (!started) {
                started = true;
                midlet = this;
                RandomUtil.seed();
                engine = new LoadingScreen();
                engine.startThread();
                Display.getDisplay(this).setCurrent(engine);
            }
        } catch (Exception e) {
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        engine.stopThread();
    }

    /**
     * Needs startApp to have run first, since midlet is only assigned there.
     */
    public static void exitApp() {
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }

    public static GameMidlet midlet() {
        return midlet;
    }

    public static LoadingScreen engine() {
        return engine;
    }

}
