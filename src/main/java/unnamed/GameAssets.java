/*
 * Holds static view, font, vibration and sound data. loadFont reads a font's bytes and fills
 * caller-owned arrays with a character-to-glyph map built from the strings in charMaps and,
 * depending on fontParams flags, a width table. createFontImage then recolours the bytes of fonts
 * 1 to 4. setViewSize fixes the view at 240 by 298, and setVibrating probes vibration support
 * once.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameAssets {

    public static int viewWidth;
    public static int viewHeight;
    
    //device state
    private static boolean initialized = false;
    private static boolean vibrateSupported = false;
    private static boolean vibrating = false;
    
    //font variables
    //0 = flags (1: build width table, 2: shared or fixed width table)
    //1 = 64 if the font uses its width table
    //6 = charMapOffset
    //9 = fixedWidth

    public static int[][] fontParams = {
        //0,   1,          2,  3, 4,  5, 6,    7,   8, 9
        {3, 64, 0, 8, 0,  3, '!', 252, 9, 8}, 
        {10, 32, 0, 8, 0, 3, '!', 220, 9, 9},
        {10, 32, 0, 0, 0, 3, '!', 220, 12, 12},
        {10, 32, 0, 16, 0, 3, '!', 220, 15, 15},
        {10, 32, 0, 8, 0, 2, '!', 90, 9, 6},
        {0, 64, 0, 8},
        
    };

    private static String[] fontPaths = {
                "/base/font9ns.png", "/base/fontGM9v.png", "/base/fontGM12v.png", "/base/fontGM15v.png", "/base/fontGM7v.png",
                null,
    };
    
    /**
     * Indexed by character code minus '!', the same offset loadFont uses. The first 129 entries
     * are filled, and loadFont copies the first 240.
     */
    private static final int[] charWidths = new int[285];

    static {
        // Remaining entries stay zero.
        int[] widths = {
            2,5,6,6,8,7,3,4,
            4,4,6,3,4,2,4,5,
            5,5,5,5,5,5,5,5,
            5,2,2,5,6,5,6,8,
            6,6,6,6,6,5,7,6,
            2,5,6,5,8,7,7,6,
            7,7,6,6,7,6,8,7,
            6,6,4,4,4,6,7,3,

            5,5,5,5,5,4,5,5,
            2,3,5,2,8,5,5,5,
            5,4,5,4,5,6,8,6,
            6,5,6,6,6,6,6,6,
            3,3,7,7,7,7,7,7,
            6,5,5,5,5,5,5,3,
            3,5,5,5,5,5,5,5,
            6,5,7,6,5,7,5,7,
            7
        };
        System.arraycopy(widths, 0, charWidths, 0, widths.length);
    }

    private static String charMapA = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz\u00c1 \u00c3\u00c9 \u00ca\u00cd   \u00d5\u00d4\u00da \u00c7\u00e1 \u00e3\u00e9 \u00ea\u00ed \u00f3 \u00f4  \u00e7\u00e4\u00c3\u00f5\u00db\u00c4\u00f6\u00d6\u00fc\u00dc\u00db";

    private static String charMapB = "- !0123456789  & $?\u00c7ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c1 \u00c3\u00c3\u00c4\u00c9 \u00ca\u00cd   \u00d5\u00d4\u00da\u00d9\u00d6\u00dc";

    private static String[] charMaps = { 
        charMapA,
        charMapB,
        charMapB,
        charMapB,
        charMapB, 
        null 
    };
    
    private static int[][] charWidthTables = { charWidths, null, null, null, null, null };
    
    /**
     * The charMaps and charWidths parameters shadow the static fields. The static map is therefore
     * read through GameAssets.charMaps, and the static widths through charWidthTables.
     */
    public static void loadFont(int fontId, byte[][] fontBytes, int[][] charMaps, int[][] charWidths) {

        try {
            fontBytes[fontId] = BaseCanvas.readResource(fontPaths[fontId], 700);
            
            charMaps[fontId] = new int[240];
            String map = GameAssets.charMaps[fontId];
            for (int i = 0; i < 240; ++i)
                charMaps[fontId][i] = -1;
            // Each character goes to slot code minus fontParams[id][6], holding its string index.
            // In charMapA 'A' is at index 32 and lands in slot 65 - 33 = 32; in charMapB it is at
            // index 20, so slot 32 gets 20. Spaces give -1 and are skipped, codes without a glyph
            // stay -1, and a repeated character keeps its later index.
            for (int i = 0; i < map.length(); ++i) {
                int pos = map.charAt(i) - fontParams[fontId][6];
                if (pos >= 0 && pos < 240)
                        charMaps[fontId][pos] = i;
            }

            // and width tables (embedded).
            if ((fontParams[fontId][0] & 0x1) != 0) {
                charWidths[fontId] = new int[240];
                int curWidth = 0;
                for (int i = 0; i < 240; ++i)
                    if (fontParams[fontId][1] == 64)
                        charWidths[fontId][i] = charWidthTables[fontId][curWidth++];
                    else
                        charWidths[fontId][i] = fontParams[fontId][9];
            }
            
            else if ((fontParams[fontId][0] & 0x2) != 0) {
                // When column 1 is 64 the table is shared by reference, not copied, so a caller's
                // edits would reach charWidthTables.
                if (fontParams[fontId][1] == 64)
                    charWidths[fontId] = charWidthTables[fontId];
                else {
                    charWidths[fontId] = new int[240];
                    for (int i = 0; i < 240; ++i)
                        charWidths[fontId][i] = fontParams[fontId][9];
                }
            }
        }
        catch (IOException e) {
            System.err.println("Couldn't load font " + fontPaths[fontId]);
        }
    }
    
    static private byte[] fontBuffer = new byte[8];
    
    public static Image createFontImage(int fontId, byte[] file, int fgCol, int bdCol) {
        Image img = null;
        if (fontId == 1
                || fontId == 2
                || fontId == 3
                || fontId == 4) {
            // Each colour takes four bytes: a leading byte (2 before bdCol, 1 before fgCol), then
            // red, green and blue. Each is the low eight bits of its shift, so 0xFF8000 gives
            // 0xFF, 0x80 and 0x00. The buffer is static and is overwritten on every call.
            fontBuffer[0] = 2;
            fontBuffer[1] = (byte) (bdCol >> 16);
            fontBuffer[2] = (byte) (bdCol >> 8);
            fontBuffer[3] = (byte) (bdCol);

            fontBuffer[4] = 1;
            fontBuffer[5] = (byte) (fgCol >> 16);
            fontBuffer[6] = (byte) (fgCol >> 8);
            fontBuffer[7] = (byte) (fgCol);
            
        try {
            img = BaseCanvas.loadRecoloredImage(null, 0, file, fontBuffer);
        }
        catch (Exception e) {
            img = null;
            System.out.println("Specific.createFontImage() problem");
        }
        }
        else
            System.err.println("Specific.createFontImage() called for unhandled SPCOL font");
        return img;
    }

    public static boolean isVibrating() { return vibrating; }
    
    public static void setVibrating(boolean b) {
        if (!initialized) {
            // The first call probes support with a zero-length vibrate, so BaseCanvas.display must
            // already be set. If vibration is unsupported, vibrating stays false.
            vibrateSupported = BaseCanvas.display.vibrate(0);
            initialized = true;
        }
        if (vibrateSupported) {
            vibrating = b;
        }
    }

    public static final int[][] soundParams = {
        {
            -1, 1, 1000, 6500
        },
        {
            1, 1, 1000, 350
        },
        {
            1, 1, 1000, 350
        },
        {
            1, 1, 1000, 350
        },
        {
            1, 1, 1000, 350
        },
        {
            1, 1, 1000, 350
        },
    };

    public static final String[] soundFiles = { "/snd/menumusic.mid", "/snd/explosions.mid", "/snd/explosionl.mid",
      "/snd/barrel.mid", "/snd/powerup.mid", "/snd/princess.mid", };

    public static void setViewSize() {
        
        viewWidth = 240;
        viewHeight = 298;
        
    }
}
