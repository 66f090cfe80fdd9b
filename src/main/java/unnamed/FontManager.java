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
  private static int[] slotStyles;
  private static Font[] slotFonts;
  private static Image[] slotImages;
  private static int[][] fontData;
  private static byte[][] rawData;
  private static int[][] charIndexMaps;
  private static int[][] glyphWidths;
  private static byte[] imageHeaderBuffer;
  private static boolean useSystemFont;

  /** Clip rectangle captured at the start of drawString. */
  private int clipX;
  private int clipY;
  private int clipRight;
  private int clipBottom;
  private int[] tmpX = new int[1];
  private int[] tmpWidth = new int[1];
  private int[] glyphInfo = new int[4];

  /**
   * Replaces the whole table and empties all 16 slots; an id of -1 marks a slot with no font.
   */
  public static void setFontData(int[][] fontTable, int flags)
  {
    fontData = fontTable;
    fontDataCount = fontTable.length;
    slotCount = 16;
    slotNames = new String[slotCount];
    slotFontIds = new int[slotCount];
    slotColors = new int[slotCount];
    slotStyles = new int[slotCount];
    slotFonts = new Font[slotCount];
    slotImages = new Image[slotCount];
    rawData = new byte[fontDataCount][];
    charIndexMaps = new int[fontDataCount][];
    glyphWidths = new int[fontDataCount][];
    for (int i2 = 0; i2 < slotCount; i2++)
    {
      slotFontIds[i2] = -1;
    }
  }

  /**
   * Only the low 24 bits of color and style are written; the shared header buffer is overwritten
   * on every call. Returns null if loading throws.
   */
  private static Image createFontImage(byte[] data, int color, int style)
  {
    // header bytes 1..3 carry the style, bytes 5..7 the color
    imageHeaderBuffer[1] = (byte) (style >> 16);
    imageHeaderBuffer[2] = (byte) (style >> 8);
    imageHeaderBuffer[3] = (byte) style;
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

  public final boolean loadFont(String name, int fontId, int color, int style)
  {
    int freeSlot = -1;
    int sameSlot = -1;
    for (int i6 = 0; i6 < slotCount; i6++)
    {
      if ((slotNames[i6] != null) && (name.compareTo(slotNames[i6]) == 0))
      {
        return true;
      }
    }
    // reuse an already loaded slot with the same font (and color/style for bitmap fonts)
    for (int i6 = 0; i6 < slotCount; i6++)
    {
      if (slotFontIds[i6] == fontId)
      {
        if (fontData[fontId][0] == 0)
        {
          sameSlot = i6;
        }
        else if ((slotColors[i6] == color) && (slotStyles[i6] == style))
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
      System.err.println(new StringBuffer().append("No free font slot for ").append(name).toString());
      return false;
    }
    slotNames[freeSlot] = name;
    slotFontIds[freeSlot] = fontId;
    slotColors[freeSlot] = color;
    slotStyles[freeSlot] = style;
    if (sameSlot >= 0)
    {
      // The new slot shares the other slot's Image or Font reference; releasing one slot clears
      // only its own reference.
      slotImages[freeSlot] = slotImages[sameSlot];
      slotFonts[freeSlot] = slotFonts[sameSlot];
      return true;
    }
    try
    {
      if (fontData[fontId][0] != 0)
      {
        // Glyph data is loaded once per font id and cached in rawData, charIndexMaps and
        // glyphWidths for later slots.
        if (rawData[fontId] == null)
        {
          int i6 = fontId;
          if (fontData[i6][0] != 0)
          {
            int[][] fontTable = fontData;
            GameAssets.loadFont(i6, rawData, charIndexMaps, glyphWidths);
          }
        }
        // Flag 4 decodes the data as a plain image, flag 8 uses GameAssets, any other nonzero flag
        // uses the recoloring header.
        if ((fontData[fontId][0] & 4) != 0)
        {
          slotImages[freeSlot] = Image.createImage(rawData[fontId], 0, rawData[fontId].length);
        }
        else if ((fontData[fontId][0] & 8) != 0)
        {
          slotImages[freeSlot] = GameAssets.createFontImage(fontId, rawData[fontId], color, style);
        }
        else
        {
          slotImages[freeSlot] = createFontImage(rawData[fontId], color, style);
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
    // A bitmap font whose image failed to build gives up its slot again, so no named slot has a
    // null image.
    if ((slotImages[freeSlot] == null) && (fontData[fontId][0] != 0))
    {
      releaseFont(name);
      return false;
    }
    return true;
  }

  public static boolean selectFont(String name)
  {
    String[] names = slotNames;
    for (int i1 = 0; i1 < slotCount; i1++)
    {
      if ((slotNames[i1] != null) && (name.compareTo(slotNames[i1]) == 0))
      {
        currentSlot = i1;
        currentFontId = slotFontIds[i1];
        // spaceWidth is updated only for bitmap fonts, since system fonts measure through Font.
        if (!(useSystemFont = fontData[currentFontId][0] == 0))
        {
          spaceWidth = fontData[currentFontId][5];
        }
        return true;
      }
    }
    System.err.println(new StringBuffer().append("Couldn't find font ").append(name).toString());
    return false;
  }

  public static int getHeight2()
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
    // currentSlot stays and getHeight2 returns 0.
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

  /**
   * A space adds spaceWidth; a glyph adds its width plus the spacing in column 4, even after the
   * last glyph. Characters outside the range 6..7 or mapped below 0 add nothing. Widths 5 and 6
   * with spacing 1 give 13.
   */
  public static int charsWidth2(char[] chars, int off, int len)
  {
    if (useSystemFont)
    {
      return slotFonts[currentSlot].charsWidth(chars, off, len);
    }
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

  private static int stringWidth2(String text)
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
    int i4 = 0;
    int i5 = 0;
    // Vertical and horizontal culling run only when the clip differs from the full game area.
    if ((clipY != 0) || (clipBottom != BaseCanvas.gameHeight))
    {
      i4 = 1;
    }
    if ((clipX != 0) || (clipRight != BaseCanvas.gameWidth))
    {
      i5 = 1;
    }
    Image image = slotImages[currentSlot];
    int i6 = fontData[currentFontId][8];
    // Anchor bits follow the Graphics constants (BOTTOM 0x20, BASELINE 0x40, VCENTER 0x2); the
    // baseline sits one eighth of the height above the bottom, so a height of 16 lifts y by 14.
    if ((anchor & 0x20) != 0)
    {
      y -= i6;
    }
    else if ((anchor & 0x40) != 0)
    {
      y -= i6 - i6 / 8;
    }
    else if ((anchor & 0x2) != 0)
    {
      y -= i6 / 2;
    }
    if ((anchor & 0x1) != 0)
    {
      x -= stringWidth2(text) / 2;
    }
    else if ((anchor & 0x8) != 0)
    {
      x -= stringWidth2(text);
    }
    if (i4 != 0)
    {
      if (y >= clipBottom)
      {
        return;
      }
      if (y + i6 < clipY)
      {
        return;
      }
    }
    glyphInfo[0] = 0;
    // Columns come from the cell width in column 9 and rows from the height in column 8;
    // glyphInfo[1] is the total cell count and a glyph's index in charIndexMaps is its frame.
    int i7 = image.getWidth() / fontData[currentFontId][9];
    int i8 = image.getHeight() / fontData[currentFontId][8];
    glyphInfo[1] = (i7 * i8);
    glyphInfo[2] = i7;
    glyphInfo[3] = i8;
    int i9 = 0;
    for (int i10 = 0; i10 < text.length(); i10++)
    {
      char charAt;
      if ((charAt = text.charAt(i10)) == ' ')
      {
        x += spaceWidth;
      }
      else
      {
        int i11;
        if ((fontData[currentFontId][6] <= charAt) && (charAt <= fontData[currentFontId][7]) && ((i11 = charIndexMaps[currentFontId][charAt - fontData[currentFontId][6]]) >= 0))
        {
          int i12 = tmpWidth[0] = glyphWidths[currentFontId][i11];
          tmpX[0] = x;
          // Without a horizontal clip i9 keeps its initial 0, so every glyph is drawn.
          if (i5 != 0)
          {
            // 1 = glyph left of clip, 2 = glyph right of clip, 0 = visible
            int[] xs = tmpX;
            int[] ws = tmpWidth;
            int[] pos = xs;
            FontManager fm = this;
            int i13;
            if (pos[0] + ws[0] < fm.clipX)
            {
              i13 = 1;
            }
            else if (pos[0] >= fm.clipRight)
            {
              i13 = 2;
            }
            else
            {
              if (pos[0] < fm.clipX)
              {
                pos[0] = fm.clipX;
                ws[0] -= fm.clipX - pos[0];
              }
              if (pos[0] + ws[0] >= fm.clipRight)
              {
                ws[0] -= pos[0] + ws[0] - fm.clipRight;
              }
              i13 = 0;
            }
            i9 = i13;
          }
          // Glyphs advance left to right, so once one starts past the right clip edge every later
          // one does too.
          if (i9 == 2)
          {
            break;
          }
          if (i9 != 1)
          {
            BaseCanvas.drawFrame(graphics, image, x, y, 20, i11, 0, glyphInfo);
          }
          x += i12 + fontData[currentFontId][4];
        }
      }
    }
    // Restores the clip read on entry, so the caller's clip is the same after drawing.
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  static
  {
    // Byte 0 stays 0 and byte 4 stays 1; createFontImage never writes them.
    byte[] buf = new byte[8];
    buf[4] = 1;
    imageHeaderBuffer = buf;
  }
}
