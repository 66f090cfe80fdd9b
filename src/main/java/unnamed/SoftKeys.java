/*
 * Keeps the labels for two soft keys and maps them to images loaded by loadSoftKeyImages, which
 * must run first or nothing is drawn. setSoftKeys marks the labels dirty, updateSoftKeyImages (run
 * each frame by waitFrame) resolves them, and drawSoftKeys paints the images in the game view's
 * bottom corners.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoftKeys {
    private static String leftLabel;
    private static String rightLabel;
    private static Image leftImage;
    private static Image rightImage;
    private static Image okImage;
    private static Image noImage;
    private static Image backImage;
    private static boolean dirty = false;


    public static void loadSoftKeyImages(Canvas canvas) {
        try {       
            okImage = Image.createImage("/base/skok.png");
            noImage = Image.createImage("/base/skno.png");
            backImage = Image.createImage("/base/skback.png");
        } catch (IOException exception) {
            System.out.println("skim load err");
        }
    }


    public final void setSoftKeys(String leftKey, String rightKey) {
        // Clearing first drops the previous images until the next update resolves the new labels.
        clearSoftKeys();
        leftLabel = leftKey;
        rightLabel = rightKey;
        dirty = true;
        BaseCanvas.input.action1.setState(2);
        BaseCanvas.input.action2.setState(2);
    }


    public static void clearSoftKeys() {
        leftImage = null;
        rightImage = null;
        rightLabel = null;
        leftLabel = null;
        dirty = false;
    }


    public static void updateSoftKeyImages() {
        if (!dirty) {
            return;
        }
        Image leftImg = null;
        Image rightImg = null;
        if (leftLabel != null) {
            // Labels are compared by reference, so only the same string instance, such as the
            // literal "OK", matches; an equal string built at run time gets no image.
            if (leftLabel == "OK") {
                leftImg = okImage;
            } else if (leftLabel == "NO") {
                leftImg = noImage;
            } else if (leftLabel == "BACK") {
                leftImg = backImage;
            }
        }
        if (rightLabel != null) {
            if (rightLabel == "OK") {
                rightImg = okImage;
            } else if (rightLabel == "NO") {
                rightImg = noImage;
            } else if (rightLabel == "BACK") {
                rightImg = backImage;
            }
        }
        rightImage = rightImg;
        leftImage = leftImg;
        dirty = false;
    }

    public static int mapKeyCode(int keyCode) {
        System.out.println("tKC  " + keyCode);
        // Device soft-key codes 21, -21 and -7 become 1002, and 20, -20 and -6 become 1001; any
        // other code passes through unchanged.
        if (keyCode == 21 || keyCode == -21 || keyCode == -7) {
            keyCode = 1002;
        } else if (keyCode == 20 || keyCode == -20 || keyCode == -6) {
            keyCode = 1001;
        }
        System.out.println("pKo: " + keyCode);
        return keyCode;
    }
     

    public static void drawSoftKeys(Graphics graphics) {
        if (leftImage != null) {
            // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so each image sits in its corner of
            // the game view.
            graphics.drawImage(leftImage, 0, BaseCanvas.gameHeight, 36);
        }
        if (rightImage != null) {
            graphics.drawImage(rightImage, BaseCanvas.gameWidth, BaseCanvas.gameHeight, 40);
        }
    }
   
}
