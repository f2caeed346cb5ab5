/*
 * Loads a packed bitmap from a resource: two shorts give width and height, then height rows of
 * width bytes follow. getBit maps pixel x to byte x/8 and bit x%8, returning 1 or 0, or -1 outside
 * the grid; load returns false on any read failure.
 */
import java.io.DataInputStream;

public final class BitMask {

  private byte[] bitMasks = new byte[]{ (byte)128, (byte)64, (byte)32, (byte)16, (byte)8, (byte)4, (byte)2, (byte)1 };
  public byte[][] bits = null;
  public int width = -1;
  public int height = -1;
  
  public final boolean load(String filename) {
    DataInputStream stream = null;
    try {
      stream = new DataInputStream(new String().getClass().getResourceAsStream(filename));
      width = (int) stream.readShort();
      height = (int) stream.readShort();
      bits = new byte[height][width];
      for(int y = 0; y < height; y++) {
        for(int x = 0; x<width; x++) {
          bits[y][x] = stream.readByte();
        }
      }
      stream.close();
    } catch(Exception e) {
      try {
        stream.close();
      } catch(Exception closeError) {
      }
      return false;
    }
    return true;
  }
  
  public final int getBit(int x, int y) {
    int yy = y;
    int xx = (int)x /8;
    int s =  (int)x % 8;
    if (  yy < 0 || yy >= height )
      return -1;
    
    // Each row stores 8 bits per byte; 'width' is the row length in bytes.
    if (x < 0 || xx >= width )
      return -1;
    
    // Bits are read most significant first, so x = 10 reads byte 1 masked with 32.
    byte b = (byte) (bits[yy][xx] & bitMasks[s]);
    if ( b == 0)
      return 0;
    return 1;
  }
}
