import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextBox extends Animation {
  
  // Width of the text box.
  private int width = 0;
  
  // Height of the text box.
  public int height = 0;
  
  // Initialize text string.
  private String text = "";
  
  // Initialize a font variable.
  private BitmapFont font = null;
  
  // List of text lines given as parsed words.
  private Vector lines = new Vector();
  
  // Horizontal allignment for the text box.
  private int align = 0;
  
  // Space between text letters.
  public int letterSpacing = 0;
  
  // Extra spacing between text lines.
  private int lineSpacing = 0;
  
  // Scroll position in pixels
  private int scrollY = 0;
  
  /**
   * Splits the text into lines that fit the width of the text box.
   */
  private final void layoutLines() {
    
    // Initialize params.
    lines.removeAllElements();
    // Empty text or no font leaves no lines. This returns before the shared font is changed.
    if(text.length() == 0 || font == null) return;
    // The font is shared, so its spacing is set for measuring and restored at the end.
    int oldSpacing = font.letterSpacing;
    font.letterSpacing = letterSpacing;
    // Advance of the space between two words, with its letter spacing.
    int spaceWidth = font.measureWidth(" ") + 2 * letterSpacing;
    String word = "";
    String line = "";
    char ch;
    int x = 0;
    int wordLength = 0;
    int lineLength = 0;
    int length = text.length();
    int lastIndex = length - 1;
    
    // Iterate throughout the text buffer to
    // to parse the words.
    for(int i = 0; i < length; i++) {
      ch = text.charAt(i);
      // A word ends at a space, a newline or the last character. Repeated spaces give empty words.
      if(ch == (char)32 || ch == '\n' || i == lastIndex) {
        // The final character belongs to the word unless it is a space or newline.
        if(i == lastIndex && ch != '\n' && ch != (char)32) word = new StringBuffer().append(word).append(ch).toString();
        
        // All chars appended the word to get its width.
        wordLength = font.measureWidth(word);
        
        // x is the width used so far, including spaces. With width 100, x 60 and a 45-wide word,
        // 105 does not fit, so the word starts a new line.
        if(x + wordLength <= width) {
          // The word fits in the width of the text box.
          // Add it to the line variable.
          if (line.length() == 0){
            line = line.concat(word);
          } else {
            line = line.concat(" ").concat(word);
          }
          
          // Has the end of the current line reached?
          if(ch != '\n' && i != lastIndex) {
            x += wordLength + spaceWidth;
            word = "";
            continue;
          } else {
            // Save current line to text lines list.
            lines.addElement(line);
            line = "";
            x = 0;
            word = "";
            continue;
          }
        } else {
          // The current line is stored, and the word opens the next line with x past it and its
          // space.
          if(ch != '\n' &&  i != lastIndex) {
            lines.addElement(line);
            line = word;
            x = wordLength + spaceWidth;
            word = "";
            continue;
          } else {
            // At a newline or the end, a word that did not fit goes on its own line after the
            // current one.
            lines.addElement(line);
            lines.addElement(word);
            line = "";
            x = 0;
            word = "";
            continue;
          }
        }
      } else word = new StringBuffer().append(word).append(ch).toString();
    }
    // This is restored here only. An exception while measuring would leave the font changed.
    font.letterSpacing = oldSpacing;
  }
  
  /**
   * Resets scrolling of the text lines to 0.
   */
  private final void resetScroll() {
    text.length();
    scrollY = 0;
  }
  
  /**
   * Instances a text box with the dimensions given.
   * @param    aWidth     Width of the text box.
   * @param    aHeight    Height of the text box.
   */
  public TextBox(int aWidth, int aHeight) { 
    super();
    this.width = aWidth;
    this.height = aHeight;
  }
  
  /**
   * Not used.
   * @param msec    Current frame number.
   */
  public final void tick(long msec) {
  }
  
  /**
   * Renders the text box.
   * @param   g          The canvas graphics.
   * @param   bounds     The visible area of text box.
   */
  public final void render(Graphics g, BoundingBox bounds) {
    
    // Text box not initialized. Return.
    if(lines.size() <= 0) return;
    
    // Do nothing if text box not running
    if(super.running == false) return;
    
    // Draw only the visible areas of the frame.
    BoundingBox aFrame = bounds();
    BoundingBox area = aFrame.intersectWith(bounds);
    if(area.isNonEmpty() != true) return;
    
    // Backup old params of the bitmap font.
    int oldSpacing = font.letterSpacing;
    // Line spacing is also saved and restored, so other users of the font keep their settings.
    int oldLineSpacing = font.lineSpacing;
    
    // Set font params used by the text box.
    font.letterSpacing = letterSpacing;
    font.lineSpacing = lineSpacing;
    
    // Initialize position variables
    int areaX = FixedMath.toInt(aFrame.min.x - bounds.min.x);
    int areaY = FixedMath.toInt(aFrame.min.y - bounds.min.y);
    int maxY = areaY + height;
    // Align 0, 1 or 2 shifts the start by none, half or all of the width. Width 120 with align 1
    // gives +60.
    int textX = areaX + (width/2) * align;
    // Scroll is added to the start, so a negative scroll moves the text up.
    int textY = areaY + scrollY;
    
    // Draw the text lines.
    for (int i = 0, ml = lines.size(); i < ml; i++) {
      
      // Draw the line only if it is inside the 
      // text box area.
      int top = textY;
      int bottom = textY + font.lineHeight;
      // A line is drawn if its top or bottom lies strictly inside the box, so edge lines are drawn
      // whole rather than clipped.
      if ((top > areaY && top < maxY) || (bottom > areaY && bottom < maxY)) {
        font.drawWrappedText(g, (String)lines.elementAt(i), textX, textY, align, 0);
      }
      
      // Go to next line.
      textY += font.lineHeight + lineSpacing;
    }
    
    // Restore old params of the bitmap font.
    font.letterSpacing = oldSpacing;
    font.lineSpacing = oldLineSpacing;
  }
  
  /**
   * Sets the text of the text box and lays it out in lines.
   * @param buffer  The text. 
   */
  public final void setText(String buffer) {
    text = buffer;
    // Changing the text re-runs the layout and returns scrolling to the top.
    layoutLines();
    resetScroll();
  }
  
  
  /**
   * Sets the bitmap font for drawing the text.
   * @param aFont      The bitmap font.
   */
  public final void setFont(BitmapFont aFont) {
    font = aFont;
    layoutLines();
    resetScroll();
  }
  
  /**
   * Sets the horizontal alignment of text inside the bubble.
   * @param a   The justification of the text box.  
   */
  public final void setAlign(int a) {
    // Only 0, 1 and 2 are accepted, and other values leave the alignment unchanged.
    if (a > -1 && a < 3) align = a; 
  }
  
  /**
   * Returns the width of the text box.
   */
  public final int width() {
    return width;
  }
  
  /**
   * Returns text box's dimensions.
   * @return    The bounds.
   */
  public final BoundingBox bounds() {
    return BoundingBox.of(xPos - width / 2, yPos - height / 2, xPos + width / 2, yPos + height / 2);
  }
  
  /**
   * Returns the number of lines of this text box.
   * @return    The number of lines.
   */
  public final int getLineCount() {
    return lines.size();
  }
  
  /**
   * Returns the height of a text line in pixels, including line spacing.
   * @return    The height.
   */
  public final int getLineHeight() {
    // A font must be set first. The value matches the step used between lines in render.
    return font.lineHeight + lineSpacing;
  }
  
  /**
   * Scrolls the text lines of this text box by the offset given.
   * @param    delta  The position adjust value to add to scroll position.
   */
  public final void scrollBy(int delta) {
    scrollY += delta;
  }
}
