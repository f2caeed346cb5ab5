import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * A player that plays effect sounds of the game.
 */
public final class SoundPlayer {
  
  // The MIDlet that instanced this player.
  private MIDlet midlet = null;
  
  // The player that is being initialized using a data stream.
  private Player player = null;
  
  /**
   * Called when the MIDlet that instanced this player
   * has terminated.
   */
  public final void detach() {
    midlet = null;
    if(player == null) return;
    closePlayer();
  }
  
  /**
   * Constuctor.
   * @param    parent    The caller MIDlet that owns this player.
   */
  public SoundPlayer(MIDlet parent) {
    super();
    midlet = parent;
    player = null;
  }
  
  /**
   * Loads the sound data from a stream and starts playing it.
   * @param  resource    The sound data.
   * @param  ctype       The type of resource data.
   * @param  vol         The volume level.
   * @param  repeat      Repeat sound in a loop?
   */
  public final synchronized boolean play(String resource, String ctype, int vol, boolean repeat) {
    // This is synchronized with closePlayer so two calls cannot interleave creating and closing
    // players. Only one effect plays at a time, and a new one closes the previous one.
    try {
      // 1. Close the player if already initialized
      if(player != null) closePlayer();
      
      // 2. Create and prefetch the player
      player = Manager.createPlayer(midlet.getClass().getResourceAsStream(resource), ctype);
      // Prefetching also realizes the player first.
      player.prefetch();
      // Looping is set before start because it cannot be changed while the player is started. -1
      // repeats forever and 1 plays once.
      player.setLoopCount(repeat == true ? -1 : 1);
      // Some devices have no VolumeControl, and the volume is then left unchanged. The level range
      // is 0 to 100.
      VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
      if (vc != null) vc.setLevel(vol);
      player.start();
      return true;
    }
    catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return false;
  }
  
  /**
   * Stops playing the sound.
   */
  public final boolean stop() {
    try {
      if(player == null) throw new Exception("Player not initialized");
      // Stopping keeps the player, so resume() continues from the point where playback stopped.
      player.stop();
      return true;
    }
    catch(Exception e) {
      ErrorLogger.logException(e);
    }
    return false;
  }
  
  /**
   * Resumes playing the sound.
   */
  public final boolean resume() {
    try {
      if(player == null) throw new Exception("Player not initialized");
      // This only works on a player still held after play(). After closePlayer() it logs and
      // returns false.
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
  public final synchronized boolean closePlayer() {
    try {
      if(player == null) throw new Exception("Player not initialized");
      player.stop();
      player.deallocate();
      player.close();
      player = null;
      return true;
    }
    catch(Exception e) {
      ErrorLogger.logException(e);
    }
    return false;
  }

}
