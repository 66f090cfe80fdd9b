package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the real MIDlet in MicroEmulator inside the test JVM, as Headless.main does, and drives
 * it with key codes. Its classes come from the emulator's loader, so they are reached by
 * reflection. Each test class gets a JVM of its own (see the pom), so each starts once.
 */
final class GameHarness {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static Common emulator;
    static MIDlet midlet;
    static Canvas screen;

    /** kong1, when not null, is stored before the MIDlet starts, as a saved game from before. */
    static void start(byte[] kong1) throws Exception {
        emulator = (Common) get(new Headless(), "emulator");
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "com.dorladex.util.Midlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        if (kong1 != null) {
            RecordStore store = emulator.getRecordStoreManager().openRecordStore("kong1", true);
            store.addRecord(kong1, 0, kong1.length);
            store.closeRecordStore();
        }
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor("the game screen", () -> Display.getDisplay(midlet).getCurrent() instanceof Canvas);
        screen = (Canvas) Display.getDisplay(midlet).getCurrent();
        waitFor("the language screen", () -> (int) get(screen, "state") == 2 && get(game("SoftKeys"), "leftImage") != null);
    }

    /** Picks the language with that many presses of down, then waits for the main menu. */
    static void toMenu(int downs) {
        for (int i = 0; i < downs; i++)
            press(screen.getKeyCode(Canvas.DOWN));
        press(LEFT_SOFT);
        waitFor("the main menu", () -> (int) get(screen, "state") == 3);
    }

    /** Plays from the main menu until the maze shows after the game's splash and LEVEL 1. */
    static void toMaze() {
        press(LEFT_SOFT);
        waitFor("the maze", () -> (int) get(game("WallGame"), "phase") == 1
                && !(boolean) get(game("WallGame"), "messageShowing"));
    }

    /** With one life left, puts the first enemy on the player and waits for the main menu. */
    static void loseLastLife() {
        Class<?> wallGame = game("WallGame");
        set(wallGame, "lives", 1);
        int[] enemy = ((int[][]) get(wallGame, "enemies"))[0];
        enemy[0] = 1;
        enemy[2] = (int) get(wallGame, "playerX");
        enemy[3] = (int) get(wallGame, "playerY");
        waitFor("GAME OVER", () -> (int) get(wallGame, "messageType") == 2);
        waitFor("the main menu", () -> (int) get(screen, "state") == 3);
    }

    static Class<?> GameScreen() {
        return screen.getClass();
    }

    static Class<?> game(String name) {
        try {
            return Class.forName("unnamed." + name, true, screen.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A press and its release, then two frames, so that the game's loop sees it. */
    static void press(int code) {
        call(screen, "keyPressed", code);
        call(screen, "keyReleased", code);
        frames(2);
    }

    static void hold(int code, int frames) {
        call(screen, "keyPressed", code);
        frames(frames);
        call(screen, "keyReleased", code);
    }

    static void frames(int count) {
        int end = (int) get(screen, "ticks") + count;
        waitFor(count + " frames", () -> (int) get(screen, "ticks") >= end);
    }

    static byte[] record(String store) throws Exception {
        RecordStore records = emulator.getRecordStoreManager().openRecordStore(store, false);
        byte[] data = records.getRecord(1);
        records.closeRecordStore();
        return data;
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A field of target, or a static field when target is a Class. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Calls the method of that name and argument count; a Class target calls a static one. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }
}
