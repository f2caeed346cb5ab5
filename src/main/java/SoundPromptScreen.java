/*
 * Shows a startup prompt that asks whether to turn sound on. show() loads a font, a tiled
 * background, a message box, a two-line label and two button sprites, reporting seven progress
 * ticks, and then enters state 0. update() slides the box and label down over ten frames into
 * state 1, where onKeyPressed takes key code -7 to store sound = 1 or -6 to store 0, saves the
 * setting and enters state 2. State 2 bounces the chosen button, slides the box back up and calls
 * game.disposeScene(); hide() releases everything and switches to MenuScreen2.
 */
import javax.microedition.lcdui.Graphics;

public final class SoundPromptScreen extends Scene
{
  /**
   * State -1 holds until show() finishes, 0 slides the box in, 1 waits for a key and 2 slides it
   * out. Key presses take effect only in state 1.
   */
  private int state = -1;
  private BitmapFont helpFont = null;
  private Sprite background = null;
  private Sprite messageBox = null;
  private LabelSprite prompt = null;
  private Sprite soundOnButton = null;
  private Sprite soundOffButton = null;
  private int timer = 0;
  private int[] bounceOffsets = new int[] { 1, 1, 1, 2, 3, 4, 5 };
  /**
   * This is the distance from the box's off-screen start to the view's centre. The step is
   * travelLength / 10 with the remainder dropped, so 175 gives a step of 17 and moves the box 170.
   */
  private int travelLength = 0;
  private int step = 0;
  
  public final void onKeyPressed(int i)
  {
    switch (this.state)
    {
    case 1: 
      // Any key code other than -7 and -6 is ignored, so the prompt keeps waiting.
      switch (i)
      {
      case -7: 
        this.soundOnButton.playSequence(this.bounceOffsets, false);
        this.soundOffButton.stop();
        GameMidlet.engine().saveData.sound = 1;
        // A failed save is swallowed, so the choice stays only in memory.
        try
        {
          GameMidlet.engine().saveData.save();
        }
        catch (Exception localException) {}
        this.timer = 0;
        this.state = 2;
        
        break;
      case -6: 
        this.soundOnButton.stop();
        this.soundOffButton.playSequence(this.bounceOffsets, false);
        GameMidlet.engine().saveData.sound = 0;
        try
        {
          GameMidlet.engine().saveData.save();
        }
        catch (Exception localException1) {}
        this.timer = 0;
        this.state = 2;
      }
      break;
    }
  }
  
  public final void onKeyReleased(int i) {}
  
  public final void update(long l)
  {
    switch (this.state)
    {
    case 2: 
      // On a state's first frame, update() only sets the timer and step. Movement happens on the
      // next ten calls.
      if (this.timer == 0)
      {
        this.timer = 10;
        this.step = (this.travelLength / this.timer);
      }
      else
      {
        this.soundOnButton.tick(l);
        this.soundOffButton.tick(l);
        // Moving up by the same step that moved the box down returns it to its starting y.
        this.messageBox.yPos -= this.step;
        this.prompt.yPos -= this.step;
        this.timer -= 1;
        if (this.timer == 0) {
          this.game.disposeScene();
        }
      }
      break;
    case 0: 
      if (this.timer == 0)
      {
        this.timer = 10;
        this.step = (this.travelLength / this.timer);
      }
      else
      {
        this.messageBox.yPos += this.step;
        this.prompt.yPos += this.step;
        this.timer -= 1;
        if (this.timer == 0) {
          this.state = 1;
        }
      }
      break;
    case 1: 
      break;
    }
  }
  
  public final void render(Graphics g)
  {
    int frameW = this.background.frameWidth;
    int frameH = this.background.frameHeight;
    
    // The background covers a fixed 240x320 area, with one extra tile per axis for partial edges.
    // For example, 64-pixel frames give 4 columns, which is 256 pixels.
    int cols = 240 / frameW + 1;
    int rows = 320 / frameH + 1;
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < cols; c++)
      {
        this.background.xPos = (frameW / 2 + c * frameW);
        this.background.yPos = (frameH / 2 + r * frameH);
        
        this.background.render(g, this.game.view);
      }
    }
    // The buttons stay hidden while the box slides in.
    switch (this.state)
    {
    case 1: 
    case 2: 
      this.soundOnButton.render(g, this.game.view);
      this.soundOffButton.render(g, this.game.view);
    }
    this.messageBox.render(g, this.game.view);
    this.prompt.render(g, this.game.view);
    
    // These two white vertical lines run from the top of the screen to the box's top edge, each 25
    // pixels inside a side.
    int x1 = FixedMath.toInt(this.messageBox.bounds().min.x) + 25;
    int x2 = FixedMath.toInt(this.messageBox.bounds().max.x) - 25;
    int y1 = 0;
    int y2 = FixedMath.toInt(this.messageBox.bounds().min.y);
    
    g.setColor(16777215);
    g.drawLine(x1, y1, x1, y2);
    g.drawLine(x2, y1, x2, y2);
  }
  
  public SoundPromptScreen(LoadingScreen g)
    throws Exception
  {
    super(g);
  }
  
  public final void dispose()
  {
    // dispose() needs every resource from show() loaded; a null field here would throw
    // NullPointerException.
    this.helpFont.release();
    this.helpFont = null;
    this.background.onFinish();
    this.background = null;
    this.messageBox.onFinish();
    this.messageBox = null;
    this.prompt.onFinish();
    this.prompt = null;
    this.soundOffButton.onFinish();
    this.soundOffButton = null;
    this.soundOnButton.onFinish();
    this.soundOnButton = null;
    
    super.dispose();
  }
  
  public final void show()
  {
    try
    {
      // seven loading steps follow, each reported with tick()
      GameMidlet.engine().setProgressMax(7);
      
      this.helpFont = new BitmapFont();
      this.helpFont.load(GameMidlet.midlet(), "/fnt/help");
      


      GameMidlet.engine().tick();
      
      this.background = new Sprite();
      this.background.loadBitmap("/loading/back.png");
      


      GameMidlet.engine().tick();
      
      this.messageBox = new Sprite();
      this.messageBox.loadBitmap("/boxes/message.png");
      


      GameMidlet.engine().tick();
      
      this.prompt = new LabelSprite();
      this.prompt.setAnchorX(1);
      this.prompt.setAnchorY(1);
      this.prompt.letterSpacing = -3;
      this.prompt.setFont(this.helpFont);
      this.prompt.setText("Включить\nзвук?");
      


      GameMidlet.engine().tick();
      
      this.soundOnButton = new Sprite();
      this.soundOnButton.loadFrames("/symbols/sound1.png", 6);
      // The sound-on button sits in the bottom-right corner and the sound-off button in the
      // bottom-left, each with a 3-pixel margin.
      this.soundOnButton.xPos = (FixedMath.toInt(GameMidlet.engine().view.max.x) - this.soundOnButton.frameWidth / 2 - 3);
      this.soundOnButton.yPos = (FixedMath.toInt(GameMidlet.engine().view.max.y) - this.soundOnButton.frameHeight / 2 - 3);
      


      GameMidlet.engine().tick();
      
      this.soundOffButton = new Sprite();
      this.soundOffButton.loadFrames("/symbols/sound0.png", 6);
      this.soundOffButton.xPos = (FixedMath.toInt(GameMidlet.engine().view.min.x) + this.soundOffButton.frameWidth / 2 + 3);
      this.soundOffButton.yPos = (FixedMath.toInt(GameMidlet.engine().view.max.y) - this.soundOffButton.frameHeight / 2 - 3);
      


      GameMidlet.engine().tick();
      
      this.messageBox.xPos = (FixedMath.toInt(GameMidlet.engine().view.centerX()) + 0);
      // The box starts just above the top of the view, wholly off screen.
      this.messageBox.yPos = (FixedMath.toInt(GameMidlet.engine().view.min.y) - this.messageBox.frameHeight / 2 + 0);
      
      this.prompt.xPos = (this.messageBox.xPos + 0);
      // The label sits 4 pixels above the box's centre and moves with it by the same step.
      this.prompt.yPos = (this.messageBox.yPos - 4);
      
      this.travelLength = (FixedMath.toInt(GameMidlet.engine().view.centerY()) + 0 - this.messageBox.yPos);
      


      GameMidlet.engine().tick();
      

      this.timer = 0;
      this.state = 0;
      
      GameMidlet.engine().delayFinish();
    }
    catch (Exception e) {}
  }
  
  public final void hide()
  {
    try
    {
      // The loading state begins before resources are freed. Any exception from sleeping or from
      // building MenuScreen2 is swallowed, so the scene change is then skipped.
      GameMidlet.engine().beginLoad(true);
      Thread.sleep(200L);
      dispose();
      System.gc();
      Thread.sleep(100L);
      
      GameMidlet.engine().setScene(new MenuScreen2(GameMidlet.engine(), true));
    }
    catch (Exception e) {}
  }
}
