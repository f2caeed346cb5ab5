import javax.microedition.lcdui.Graphics;

/**
 * Base representation of "a screen that can be active". Default method
 * stubs let simple scenes ignore hooks they don't care about.
 */
public class Scene {

    // Owning GameScreen.
    public GameScreen game = null;

    // dispose drops the back-pointer; show/hide are no-ops by default so
    // subclasses only override the ones they actually need.
    public void dispose(){
        // After dispose, hooks that read game, such as PosterScene.render using game.view, must
        // not run.
        game = null;
    }
    public void show() {}
    public void hide() {}

    // Per-tick hooks. Same idea - defaults do nothing.
    public void update(long elapsed){}
    public void render(Graphics g){}

    // Keyboard hooks. Subclasses provide their own behaviour.
    public void onKeyPressed(int keyCode){}
    public void onKeyReleased(int keyCode){}

    // Default constructor stores the back-pointer to the owning GameScreen.
    public Scene(GameScreen game) throws Exception {
        // The constructor declares throws Exception, so every subclass constructor and its callers
        // must handle or declare it.
        this.game = game;
    }

}
