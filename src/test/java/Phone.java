import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Track;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The real CMidlet, started in MicroEmulator's headless mode from target/classes, and the means
 * to drive it as a player does: key codes and pointer taps into the canvas that the MIDlet shows.
 * The game's classes live in the emulator's class loader, so their state is reached by reflection.
 * While the game loop is held, frames() runs the calls that the loop makes, one frame at a time,
 * on the display's event thread, where the painting runs too.
 */
final class Phone {
    /**
     * Key codes as passed to keyPressed; the canvas must read them as d-pad, fire and soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final MIDlet midlet;
    private final ClassLoader loader;
    private final Image screen;

    private Phone() throws Exception {
        midlet = MIDletBridge.getCurrentMIDlet();
        // Waits up to 5 s (100 x 50 ms) for the MIDlet to show its first screen.
        for (int i = 0; i < 100 && display().getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        loader = midlet.getClass().getClassLoader();
        // An off-screen image the size of the game's screen, which frames() paints into.
        screen = Image.createImage(width(), height());
        // the loop is held as when the MIDlet is paused; a frame under way is let finish
        call("GameCanvas", "pause");
        Thread.sleep(200);
    }

    /** Starts the MIDlet with no record stores, the game loop held, on a 240x320 touch screen. */
    static Phone start() throws Exception {
        // Removes the emulator's record stores so each test starts from none. restart() keeps
        // them.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        return launch();
    }

    /** Ends this MIDlet as the phone does, unless it ended itself, then starts it again with the
     * record stores it left. */
    Phone restart() throws Exception {
        // destroyApp only when the MIDlet has not already ended itself.
        if (!getBoolean(midlet, "destroyed")) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        return launch();
    }

    private static Phone launch() throws Exception {
        // "--rms file" keeps the records on disk, where restart() finds them.
        Headless.main(new String[] {"--quiet", "--rms", "file", "--resizableDevice", "240", "320",
                "--appclasspath", "target/classes", "CMidlet"});
        return new Phone();
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        // The children go first because a directory is deleted only when empty.
        file.delete();
    }

    int width() {
        return ((Integer) get("GameCanvas", "screenWidth")).intValue();
    }

    int height() {
        return ((Integer) get("GameCanvas", "screenHeight")).intValue();
    }

    Displayable shown() {
        return display().getCurrent();
    }

    Object screen() {
        return get("GameCanvas", "currentScreen");
    }

    /** True when the shown screen is the one GameCanvas holds under that name. */
    boolean showing(String name) {
        return screen() == get("GameCanvas", name);
    }

    /** Runs the paused loop's frames: the screen's onKeys and update, then its paint. */
    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            serially(new Runnable() {
                public void run() {
                    // onKeys and update go to the screen that was current when the frame began.
                    Object current = screen();
                    call(current, "onKeys", get("GameCanvas", "keyStates"));
                    call(current, "update");
                    // screen() is read again because update may switch screens. screen here is the
                    // field, the off-screen image.
                    call(screen(), "paint", screen.getGraphics());
                }
            });
        }
    }

    /** Lets the game's own loop run for that long, then holds it again. */
    void run(long millis) throws Exception {
        call("GameCanvas", "resume");
        Thread.sleep(millis);
        call("GameCanvas", "pause");
        // Lets the frame under way finish, as in the constructor.
        Thread.sleep(200);
    }

    /** That part of the last frame painted, as RGB values. */
    int[] pixels(int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        screen.getRGB(rgb, 0, w, x, y, w, h);
        return rgb;
    }

    /** How many pixels of that part of the last frame painted are near white, as text is. */
    int whitePixels(int x, int y, int w, int h) {
        int[] rgb = pixels(x, y, w, h);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Near white means every channel is at least 0xF0.
            if ((rgb[i] & 0xF0F0F0) == 0xF0F0F0) {
                count++;
            }
        }
        return count;
    }

    void serially(Runnable job) throws Exception {
        final Object done = new Object();
        final Throwable[] failure = new Throwable[1];
        final boolean[] finished = new boolean[1];
        final Runnable work = job;
        // callSerially runs the job on the display's event thread, the same thread painting runs
        // on.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    work.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                synchronized (done) {
                    finished[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!finished[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        if (failure[0] != null) {
            throw new AssertionError("frame failed", failure[0]);
        }
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Past the logo, the sound question answered Yes: the title screen. */
    Phone title() throws Exception {
        // 50 frames take the game past the logo; LEFT_SOFT answers yes to sound.
        frames(50);
        press(LEFT_SOFT);
        return this;
    }

    /** Each key pressed in turn. */
    void keys(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
    }

    /** A key held for one frame, then let go. */
    void press(int key) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(key);
        // The key stays down for the whole frame, so onKeys sees it held.
        frames(1);
        display.keyReleased(key);
    }

    void tap(int x, int y) throws Exception {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        frames(1);
        display.pointerReleased(x, y);
        // A second frame lets the screen act on the release.
        frames(1);
    }

    /** The track name of the MIDI music that SoundManager loaded last: menu, xf1, win, lose... */
    String music() throws Exception {
        Sequencer sequencer = (Sequencer) get(get("SoundManager", "music"), "sequencer");
        Track track = sequencer.getSequence().getTracks()[0];
        for (int i = 0; i < track.size(); i++) {
            if (track.get(i).getMessage() instanceof MetaMessage) {
                MetaMessage meta = (MetaMessage) track.get(i).getMessage();
                // MIDI meta event type 3 is the track name.
                if (meta.getType() == 3) {
                    return new String(meta.getData());
                }
            }
        }
        return null;
    }

    Class type(String name) {
        try {
            // Loaded through the MIDlet's loader, so static fields are the ones the running game
            // uses.
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class owner, String name) {
        // Walks up the superclasses so inherited fields are found too.
        for (Class c = owner; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name + " in " + owner);
    }

    /** A field: static when target is a class name, else of that object. */
    Object get(Object target, String name) {
        try {
            return target instanceof String ? field(type((String) target), name).get(null)
                    : field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    int getInt(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    boolean getBoolean(Object target, String name) {
        return ((Boolean) get(target, name)).booleanValue();
    }

    void set(Object target, String name, Object value) {
        try {
            if (target instanceof String) {
                field(type((String) target), name).set(null, value);
            } else {
                field(target.getClass(), name).set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A method by name and argument count: static when target is a class name. */
    Object call(Object target, String name, Object... args) {
        Class owner = target instanceof String ? type((String) target) : target.getClass();
        for (Class c = owner; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Takes the first method with that name and argument count; overloads with the
                // same count are not told apart.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target instanceof String ? null : target, args);
                    } catch (Exception e) {
                        // Unwraps the InvocationTargetException, so the game's own exception is
                        // reported.
                        throw new AssertionError(name, e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name + " in " + owner);
    }
}
