import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * A player that plays background music for the game.
 */
public final class MusicPlayer {
  
  // The MIDlet that instanced this player.
  private MIDlet midlet = null;
  
  // The player that is being initialized using a data stream.
  private Player player = null;
  
  /**
   * Called when the MIDlet that instanced this player
   * has terminated.
   */
  public final void detach() {
    // The MIDlet is cleared before closing. A later load then fails inside its try block and
    // returns false.
    midlet = null;
    if(player == null) return;
    closePlayer();
  }
  
  /**
   * Constuctor.
   * @param    parent    The caller MIDlet that owns this player.
   */
  public MusicPlayer(MIDlet parent) {
    super();
    midlet = parent;
  }
  
  /**
   * Loads the sound data from a stream.
   * @param  resource    The sound data.
   * @param  ctype       The type of resource data.
   */
  public final boolean load(String resource, String ctype) {
    try {
      // 1. Close the player if already initialized
      if(player != null) closePlayer();
      
      // 2. Create and realize the player
      player = Manager.createPlayer(midlet.getClass().getResourceAsStream(resource), ctype);
      // Realizing and prefetching here lets play() start with less delay.
      player.realize();
      player.prefetch();
    }
    catch (Exception e) {
      ErrorLogger.logException(e);
      return false;
    }
    return true;
  }
  
  /**
   * Starts playing the sound.
   * @param  loops    The number of time the sound will be repeated. To repeat forever pass '-1' value.
   */
  public final boolean play(int loops) {
    try {
      if(player == null) throw new Exception("Player not initialized");
      // A loop count of -1 repeats forever. Calling this while the player is started throws, which
      // is logged, and the method returns false.
      player.setLoopCount(loops);
      player.start();
      return true;
    }
    catch(Exception e) {
      ErrorLogger.logException(e);
    }
    return false;
  }
  
  /**
   * Closes the player freeing the allocated resources.
   */
  public final boolean closePlayer() {
    try {
      // With no player loaded, this logs and returns false.
      if(player == null) throw new Exception("Player not initialized");
      player.stop();
      player.deallocate();
      player.close();
      player = null;
      return true;
    }
    catch(Exception e) {
      ErrorLogger.logException(e);
      return false;
    }
  }

}
