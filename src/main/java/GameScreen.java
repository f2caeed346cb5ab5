import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas implements Runnable {
  
  // The thread running the game loop.
  private Thread thread = null;
  
  // Set to end the game loop.
  private boolean stopRequested = false;
  
  // Are scene updates paused?
  private boolean updatesPaused = false;
  
  // The 'pause' flag is used to suspend updating and rendering.
  private boolean paused = false;
  
  // Is the thread running? 
  private boolean isRunning = false;
  
  // Time to wait between two consecutive frames (in milliseconds).
  private int frameDelayMs = 50;
  
  // The visible area of the canvas.
  public BoundingBox view = null;
  
  // The current # of iteration in the game loop.
  private long frameCount = 0;
  
  // Current active scene.
  public Scene currentScene = null;
  
  /**
   * Callback method that's called by the system when user presses a key.
   * @param  code   The numeric representation of the pressed key.
   */
  public final void keyPressed(int code) {
    // Keys are ignored until run() has started the loop, and again after it ends.
    if(isRunning == false) return;
    pressKey(code);
  }
  
  /**
   * Callback method that's called by the system when user releases a key.
   * @param  code  The numeric representation of the released key.
   */
  public final void keyReleased(int code) {
    if(isRunning == false) return;
    releaseKey(code);
  }
  
  public void pressKey(int key) {
     if(currentScene == null) return;
     currentScene.onKeyPressed(key);
  }
  
  public void releaseKey(int key) {
    if(currentScene == null) return;
    currentScene.onKeyReleased(key);
  }
  
  /**
   * Constructor.
   * @param    width     The view width.
   * @param    height    The view height.
   * @throws Exception
   */
  public GameScreen(int width, int height) throws Exception {
    // Passing false to GameCanvas keeps key events flowing to keyPressed and keyReleased.
    super(false); 
    thread = new Thread(this); 
    thread.setPriority(Thread.MAX_PRIORITY);
    this.setFullScreenMode(true);
    view = BoundingBox.of(0, 0, width, height);
  }
  
  /**
   * The thread's 'run' method.
   */
  public final void run() {
    Graphics g = getGraphics();
    frameCount = 0;
    stopRequested = false;
    updatesPaused = false;
    isRunning = true;
    try {
      while(!stopRequested) {
        
        // Initialize 'begin time' variable
        long msec1 = System.currentTimeMillis();
        
        // Tick if not paused.
        if(paused == false) {
          // A frame that fails is dropped; the loop goes on.
          try {
            // The frame counter advances only when updates run, so scenes see no skipped numbers
            // while updates are paused. Painting continues either way.
            if(!updatesPaused) update(frameCount++);
            paint(g);
            flushGraphics();
          }
          catch (RuntimeException e) {
          }
        }
        
        // Initialize 'end time' variable
        long msec2 = System.currentTimeMillis();
        
        // Calc delay to wait betw. frames
        long delay = (long)frameDelayMs - (msec2 - msec1);
        
        // Frames are paced to frameDelayMs. A 20 ms frame sleeps 30 ms. An over-budget frame still
        // sleeps 1 ms to yield to other threads.
        if (delay > 0) {
          Thread.sleep(delay);
        }
        else {
          Thread.sleep(1L);
        }
      }
    }
    catch (Exception e) {
    }
    // An interrupted sleep or an error outside a frame ends the loop, and key input is then
    // ignored.
    isRunning = false;
  }
  
  public void startThread(){
    thread.start();
  }
  
  public void stopThread(){
    // This only sets a flag, so the loop ends after the current frame and sleep. A Java thread
    // cannot be started again afterwards.
    stopRequested = true;
  }
  
  public void update(long frame) {
    if(currentScene == null) return;
    currentScene.update(frame);
  }
  
  public void paint(Graphics g) {
    // The clip is reset to the view on every paint, so a clip set during the previous frame does
    // not limit this one.
    g.setClip(0,0, FixedMath.toInt(view.width()), FixedMath.toInt(view.height()));
    if(currentScene == null) return;
    currentScene.render(g);
  }
  
  public final int screenYOf(Animation a) {
    // World y minus the view's top gives the screen y.
    return a.yPos - FixedMath.toInt(view.min.y);
  }
  
  public final int screenXOf(Animation a) {
    return a.xPos - FixedMath.toInt(view.min.x);
  }
  
  /**
   * Sets the new scene for this GameScreen instance.
   * @param   scene   The scene object to be attached to the screen.
   */
  public final void setScene(final Scene scene) {
    if(scene == null) return;
    currentScene = scene;
    // show() runs on its own thread, so this returns at once. currentScene is set first, so the
    // loop may update and render the scene while show() is still running.
    new Thread() {
      private Scene pending = null;
      
      {
        pending = scene;
        start();
      }      
      
      public final void run() {
        if(pending == null) return;
        pending.show();
        pending = null;
      }
    };
  }
  
  /**
   * Disposes current scene on a separate thread.
   */
  public final void disposeScene() {
    if(currentScene == null) return;
    // hide() runs on its own thread, and currentScene still refers to the scene afterwards.
    new Thread() {
      private Scene pending = null;
      
      {
        pending = currentScene;
        start();
      }      
      
      public final void run() {
        if(pending == null) return;
        pending.hide();
        pending = null;
      }
    };
  }
}
