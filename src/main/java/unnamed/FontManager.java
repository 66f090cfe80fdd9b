/*
 * Renders and measures text using either MIDP system fonts or bitmap fonts whose glyphs are frames
 * in a sheet image, each font reached by a caller-chosen name. setFontData must run first: it
 * installs the per-font parameter table and allocates sixteen named slots, all held in static
 * fields shared by every instance. loadFont fills a slot, sharing an already built Font or image
 * when another slot uses the same font id and, for bitmap fonts, the same colors. selectFont then
 * makes a slot current, and charsWidth, getHeight and drawString all act on that current slot.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontManager
{
  private static int fontDataCount;
  private static int slotCount;
  private static int currentSlot;
  private static int currentFontId;
  private static int spaceWidth;
  private static String[] slotNames;
  private static int[] slotFontIds;
  private static int[] slotColors;
  private static int[] slotBorderColors;
  private static Font[] slotFonts;
  private static Image[] slotImages;
  /**
   * Indexed by font id. Column 0 holds flags (0 means system font), 1 to 3 the Font.getFont
   * arguments, 4 the gap after each glyph, 5 the space width, 6 and 7 the first and last mapped
   * char, 8 the glyph height and 9 the cell width in the sheet.
   */
  private static int[][] fontData;
  private static byte[][] rawData;
  /**
   * Per font id, entry (c minus first char) gives the glyph frame index; a negative entry means
   * the char has no glyph and is skipped.
   */
  private static int[][] charIndexMaps;
  private static int[][] glyphWidths;
  /**
   * Shared by every createFontImage call, so each image must be built before the next call
   * rewrites the colors.
   */
  private static byte[] imageHeaderBuffer;
  private static boolean useSystemFont;

  /** Clip rectangle captured at the start of drawString. */
  private int clipX;
  private int clipY;
  private int clipRight;
  private int clipBottom;
  /**
   * Per-instance scratch for drawString, unlike the font state above, which all instances share.
   */
  private int[] tmpX = new int[1];
  private int[] tmpWidth = new int[1];
  private int[] glyphInfo = new int[4];

  public static void setFontData(int[][] fontTable, int flags)
  {
    fontData = fontTable;
    fontDataCount = fontTable.length;
    slotCount = 16;
    slotNames = new String[slotCount];
    slotFontIds = new int[slotCount];
    slotColors = new int[slotCount];
    slotBorderColors = new int[slotCount];
    slotFonts = new Font[slotCount];
    slotImages = new Image[slotCount];
    rawData = new byte[fontDataCount][];
    charIndexMaps = new int[fontDataCount][];
    glyphWidths = new int[fontDataCount][];
    for (int i2 = 0; i2 < slotCount; i2++)
    {
      // -1 marks an empty slot, so loadFont's same-font search never matches it, since font ids
      // index fontData from 0.
      slotFontIds[i2] = -1;
    }
  }

  /**
   * Only the low 24 bits of color and borderColor are written; the shared header buffer is
   * overwritten on every call. Returns null if loading throws.
   */
  private static Image createFontImage(byte[] data, int color, int borderColor)
  {
    // header bytes 1..3 carry the border color, bytes 5..7 the color
    imageHeaderBuffer[1] = (byte) (borderColor >> 16);
    imageHeaderBuffer[2] = (byte) (borderColor >> 8);
    imageHeaderBuffer[3] = (byte) borderColor;
    imageHeaderBuffer[5] = (byte) (color >> 16);
    imageHeaderBuffer[6] = (byte) (color >> 8);
    imageHeaderBuffer[7] = (byte) color;
    Image image;
    try
    {
      image = BaseCanvas.loadRecoloredImage(null, 0, data, imageHeaderBuffer);
    }
    catch (Exception ex)
    {
      image = null;
      System.out.println("createFontImage problem");
    }
    return image;
  }

  public final boolean loadFont(String name, int fontId, int color, int borderColor)
  {
    int freeSlot = -1;
    int sameSlot = -1;
    // A name already loaded counts as success and keeps its old font and colors, whatever
    // arguments are passed now.
    for (int i6 = 0; i6 < slotCount; i6++)
    {
      if ((slotNames[i6] != null) && (name.compareTo(slotNames[i6]) == 0))
      {
        return true;
      }
    }
    // reuse an already loaded slot with the same font (and colors for bitmap fonts)
    for (int i6 = 0; i6 < slotCount; i6++)
    {
      if (slotFontIds[i6] == fontId)
      {
        // System fonts are shared whatever the colors, because drawString applies the slot's color
        // at draw time; bitmap fonts bake colors into the image, so both colors must match. The
        // last matching slot wins.
        if (fontData[fontId][0] == 0)
        {
          sameSlot = i6;
        }
        else if ((slotColors[i6] == color) && (slotBorderColors[i6] == borderColor))
        {
          sameSlot = i6;
        }
      }
    }
    for (int i6 = 0; i6 < slotCount; i6++)
    {
      if (slotNames[i6] == null)
      {
        freeSlot = i6;
        break;
      }
    }
    if (freeSlot < 0)
    {
      System.err.println("No free font slot for " + name);
      return false;
    }
    slotNames[freeSlot] = name;
    slotFontIds[freeSlot] = fontId;
    slotColors[freeSlot] = color;
    slotBorderColors[freeSlot] = borderColor;
    // Sharing copies references, so releasing one slot leaves the other slot's Font or Image in
    // place.
    if (sameSlot >= 0)
    {
      slotImages[freeSlot] = slotImages[sameSlot];
      slotFonts[freeSlot] = slotFonts[sameSlot];
      return true;
    }
    try
    {
      if (fontData[fontId][0] != 0)
      {
        // Raw bytes are fetched once per font id and kept in rawData, so a later slot with new
        // colors only rebuilds the image.
        if (rawData[fontId] == null)
        {
          GameAssets.loadFont(fontId, rawData, charIndexMaps, glyphWidths);
        }
        if ((fontData[fontId][0] & 4) != 0)
        {
          // Flag bit 4: the raw bytes are decoded as they are, and the requested colors are not
          // applied.
          slotImages[freeSlot] = Image.createImage(rawData[fontId], 0, rawData[fontId].length);
        }
        else if ((fontData[fontId][0] & 8) != 0)
        {
          slotImages[freeSlot] = GameAssets.createFontImage(fontId, rawData[fontId], color, borderColor);
        }
        else
        {
          slotImages[freeSlot] = createFontImage(rawData[fontId], color, borderColor);
        }
      }
      else
      {
        slotFonts[freeSlot] = Font.getFont(fontData[fontId][1], fontData[fontId][2], fontData[fontId][3]);
      }
    }
    catch (Exception ex)
    {
      slotImages[freeSlot] = null;
    }
    // A bitmap font left without an image, from a null result or a thrown exception, frees the
    // slot again and fails.
    if ((slotImages[freeSlot] == null) && (fontData[fontId][0] != 0))
    {
      releaseFont(name);
      return false;
    }
    return true;
  }

  public static boolean selectFont(String name)
  {
    for (int i1 = 0; i1 < slotCount; i1++)
    {
      if ((slotNames[i1] != null) && (name.compareTo(slotNames[i1]) == 0))
      {
        currentSlot = i1;
        currentFontId = slotFontIds[i1];
        // useSystemFont and spaceWidth are cached here, so measuring and drawing follow the last
        // successful selection.
        if (!(useSystemFont = fontData[currentFontId][0] == 0))
        {
          spaceWidth = fontData[currentFontId][5];
        }
        return true;
      }
    }
    System.err.println("Couldn't find font " + name);
    return false;
  }

  public static int getHeight()
  {
    if (slotNames[currentSlot] == null)
    {
      return 0;
    }
    if (useSystemFont)
    {
      return slotFonts[currentSlot].getHeight();
    }
    return fontData[currentFontId][8];
  }

  private void releaseFont(String name)
  {
    // Only the first slot with this name is cleared; its colors remain until loadFont reuses the
    // slot.
    int i1 = 0;
    while (i1 < slotCount)
    {
      if ((slotNames[i1] != null) && (name.equals(slotNames[i1])))
      {
        slotNames[i1] = null;
        slotFonts[i1] = null;
        slotImages[i1] = null;
        slotFontIds[i1] = -1;
        break;
      }
      i1++;
    }
    // If the released slot was current, the first remaining font becomes current; with none left,
    // currentSlot stays and getHeight returns 0.
    if (i1 == currentSlot)
    {
      for (int i2 = 0; i2 < slotCount; i2++)
      {
        if (slotNames[i2] != null)
        {
          selectFont(slotNames[i2]);
          break;
        }
      }
    }
    BaseCanvas.collectGarbage();
  }

  public static int charsWidth(char[] chars, int off, int len)
  {
    if (useSystemFont)
    {
      return slotFonts[currentSlot].charsWidth(chars, off, len);
    }
    // Adds spaceWidth for each space and glyph width plus the column-4 gap for each mapped char;
    // unmapped chars add nothing. Example: widths 5 and 6, gap 1, space 4 give "A B" = 5+1+4+6+1 =
    // 17, trailing gap included.
    int width = 0;
    int end = off + len;
    for (int i5 = off; i5 < end; i5++)
    {
      char c1;
      if ((c1 = chars[i5]) == ' ')
      {
        width += spaceWidth;
      }
      else
      {
        int i6;
        if ((fontData[currentFontId][6] <= c1) && (c1 <= fontData[currentFontId][7]) && ((i6 = charIndexMaps[currentFontId][c1 - fontData[currentFontId][6]]) >= 0))
        {
          width += glyphWidths[currentFontId][i6] + fontData[currentFontId][4];
        }
      }
    }
    return width;
  }

  /**
   * Same sum as charsWidth over a whole String; drawString uses it for horizontal anchors.
   */
  private static int stringWidth(String text)
  {
    if (useSystemFont)
    {
      return slotFonts[currentSlot].stringWidth(text);
    }
    int width = 0;
    for (int i2 = 0; i2 < text.length(); i2++)
    {
      char charAt;
      if ((charAt = text.charAt(i2)) == ' ')
      {
        width += spaceWidth;
      }
      else
      {
        int i3;
        if ((fontData[currentFontId][6] <= charAt) && (charAt <= fontData[currentFontId][7]) && ((i3 = charIndexMaps[currentFontId][charAt - fontData[currentFontId][6]]) >= 0))
        {
          width += glyphWidths[currentFontId][i3] + fontData[currentFontId][4];
        }
      }
    }
    return width;
  }

  public final void drawString(Graphics graphics, String text, int x, int y, int anchor)
  {
    if (useSystemFont)
    {
      graphics.setColor(slotColors[currentSlot]);
      graphics.setFont(slotFonts[currentSlot]);
      graphics.drawString(text, x, y, anchor);
      return;
    }
    clipX = graphics.getClipX();
    clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    clipRight = (clipX + clipWidth);
    clipBottom = (clipY + clipHeight);
    int cullY = 0;
    int cullX = 0;
    // Culling is enabled only when the clip differs from the full game area, so full-screen draws
    // skip the per-glyph checks.
    if ((clipY != 0) || (clipBottom != BaseCanvas.gameHeight))
    {
      cullY = 1;
    }
    if ((clipX != 0) || (clipRight != BaseCanvas.gameWidth))
    {
      cullX = 1;
    }
    Image image = slotImages[currentSlot];
    int height = fontData[currentFontId][8];
    // Bits are the MIDP Graphics BOTTOM, BASELINE and VCENTER constants. Baseline sits one eighth
    // of the height above the bottom: height 16 moves y up 14.
    if ((anchor & 0x20) != 0)
    {
      y -= height;
    }
    else if ((anchor & 0x40) != 0)
    {
      y -= height - height / 8;
    }
    else if ((anchor & 0x2) != 0)
    {
      y -= height / 2;
    }
    // HCENTER and RIGHT shift by the measured width; with neither bit set, x stays as the left
    // edge.
    if ((anchor & 0x1) != 0)
    {
      x -= stringWidth(text) / 2;
    }
    else if ((anchor & 0x8) != 0)
    {
      x -= stringWidth(text);
    }
    // Text lying wholly below or above the clip returns before any glyph is drawn.
    if (cullY != 0)
    {
      if (y >= clipBottom)
      {
        return;
      }
      if (y + height < clipY)
      {
        return;
      }
    }
    // Frame layout for drawFrame: total cells, columns and rows of the sheet. Example: a 128x64
    // sheet with cell width 8 and height 16 gives 16 columns, 4 rows, 64 frames.
    glyphInfo[0] = 0;
    int columns = image.getWidth() / fontData[currentFontId][9];
    int rows = image.getHeight() / fontData[currentFontId][8];
    glyphInfo[1] = (columns * rows);
    glyphInfo[2] = columns;
    glyphInfo[3] = rows;
    int clipResult = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char charAt;
      if ((charAt = text.charAt(i)) == ' ')
      {
        // Spaces advance by spaceWidth alone, without the glyph gap.
        x += spaceWidth;
      }
      else
      {
        int frame;
        if ((fontData[currentFontId][6] <= charAt) && (charAt <= fontData[currentFontId][7]) && ((frame = charIndexMaps[currentFontId][charAt - fontData[currentFontId][6]]) >= 0))
        {
          int width = tmpWidth[0] = glyphWidths[currentFontId][frame];
          tmpX[0] = x;
          // Without a horizontal clip clipResult keeps its initial 0, so every glyph is drawn.
          if (cullX != 0)
          {
            // 1 = glyph left of clip, 2 = glyph right of clip, 0 = visible
            if (tmpX[0] + tmpWidth[0] < clipX)
            {
              clipResult = 1;
            }
            else if (tmpX[0] >= clipRight)
            {
              clipResult = 2;
            }
            else
            {
              if (tmpX[0] < clipX)
              {
                tmpX[0] = clipX;
                tmpWidth[0] -= clipX - tmpX[0];
              }
              if (tmpX[0] + tmpWidth[0] >= clipRight)
              {
                tmpWidth[0] -= tmpX[0] + tmpWidth[0] - clipRight;
              }
              clipResult = 0;
            }
          }
          // A glyph right of the clip ends the loop, since x only grows and every later glyph lies
          // further right.
          if (clipResult == 2)
          {
            break;
          }
          if (clipResult != 1)
          {
            // Drawn at x and y with anchor 20, which is Graphics TOP|LEFT.
            BaseCanvas.drawFrame(graphics, image, x, y, 20, frame, 0, glyphInfo);
          }
          // Glyphs left of the clip still advance x, so later glyphs keep their positions.
          x += width + fontData[currentFontId][4];
        }
      }
    }
    // Sets the clip back to the rectangle read at entry.
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  static
  {
    // Allocated once; createFontImage writes only bytes 1 to 3 and 5 to 7, so bytes 0 and 4 keep
    // these initial values.
    byte[] buf = new byte[8];
    buf[4] = 1;
    imageHeaderBuffer = buf;
  }
}
