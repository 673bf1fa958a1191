/*
 * Drives the title screen, the main menu and the screens it opens through Phone with keys and
 * taps, and checks which screen GameCanvas shows and the fields each screen sets. pick reaches a
 * main-menu row by pressing DOWN from the first row, so rows count from 0. As the asserts show,
 * row 1 asks for a new game, 2 is Select level, 3 information, 4 options, 5 help, 6 about and 7
 * exit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MenuTest {
    /** Started, sound turned on, and the title screen in front. */
    private static Phone title() throws Exception {
        Phone phone = Phone.start().title();
        return phone;
    }

    /** Picks that row of the main menu, which stands on its first row. */
    private static Phone pick(int row) throws Exception {
        Phone phone = title();
        // FIRE on the title opens the main menu on row 0.
        phone.press(Phone.FIRE);
        for (int i = 0; i < row; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        return phone;
    }

    private static Object menu(Phone phone) {
        return phone.get("GameCanvas", "stageMenu");
    }

    @Test
    public void titlePromptBlinksAnyKeyOpensTheMenuAndKeysMoveAndPick() throws Exception {
        Phone phone = title();
        boolean[] prompt = new boolean[2];
        // Over 20 frames the prompt strip near the bottom must be seen both with and without white
        // text, so it blinks.
        for (int i = 0; i < 20; i++) {
            phone.frames(1);
            prompt[phone.whitePixels(40, phone.height() - 15, phone.width() - 80, 12) > 0 ? 1 : 0] = true;
        }
        assertArrayEquals(new boolean[] {true, true}, prompt);

        // Any key, here '1', ends the intro and shows the list.
        phone.press('1');
        assertFalse(phone.getBoolean(menu(phone), "introActive"));
        // DOWN, DOWN, UP leaves row 1, which asks for a new game on FIRE.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals(1, phone.getInt(menu(phone), "selectedIndex"));
        phone.press(Phone.FIRE);
        assertEquals(phone.get("TextStrings", "newGameQuestion"), phone.get(phone.screen(), "currentKey"));
    }

    @Test
    public void tapsOpenTheMenuAndPickTheRowUnderThem() throws Exception {
        Phone phone = title();
        // A tap anywhere on the title also ends the intro.
        phone.tap(120, 150);
        assertFalse(phone.getBoolean(menu(phone), "introActive"));
        int listY = phone.getInt(menu(phone), "listY");
        int rowHeight = phone.getInt(menu(phone), "rowHeight");
        // A tap 5 pixels into row 3 of the list, found from its listY top and rowHeight step,
        // opens information.
        phone.tap(30, listY + 3 * rowHeight + 5);
        assertTrue(phone.showing("statsScreen"));
    }

    @Test
    public void newGameAsksThenTheNameScreenStartsMap1WithThatName() throws Exception {
        Phone phone = pick(1);
        // RIGHT_SOFT answers no and stays on the menu; FIRE asks again and LEFT_SOFT, yes, opens
        // name input.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
        phone.keys(Phone.FIRE, Phone.LEFT_SOFT);
        assertTrue(phone.showing("nameInputScreen"));

        // RIGHT_SOFT on an empty name leaves it empty, and LEFT_SOFT with no name keeps the
        // screen.
        for (int i = 0; i < 6; i++) {
            phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals("", phone.get(phone.screen(), "name"));
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.showing("nameInputScreen"));
        // DOWN enters the letter grid, and this walk of moves and fires types AB100000.
        phone.press(Phone.DOWN);
        int[] moves = {Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.UP, Phone.FIRE, Phone.LEFT, Phone.FIRE,
                Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE};
        for (int i = 0; i < moves.length; i++) {
            phone.press(moves[i]);
        }
        assertEquals("AB100000", phone.get(phone.screen(), "name"));
        phone.press(Phone.RIGHT_SOFT);
        // RIGHT_SOFT takes off the last 0 and the tap on the grid adds C, as the name AB10000C
        // shows; LEFT_SOFT then accepts it.
        phone.tap((phone.width() - 120) / 2 + 2 * 12 + 5, (phone.height() - 48) / 2 + 14 + 5);
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.showing("loadingScreen"));
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        assertEquals(1, phone.getInt("GameWorld", "mapId"));
        assertEquals("AB10000C", phone.get("GameWorld", "playerName"));
    }

    @Test
    public void selectLevelStartsTheChosenMapAndBackReturnsToTheMenu() throws Exception {
        Phone phone = pick(2);
        // Three DOWNs reach the list's last row, which goes back to the main menu, menuId 0;
        // Select level again, then DOWN, picks map 2.
        for (int i = 0; i < 3; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        assertEquals(0, phone.getInt(menu(phone), "menuId"));
        phone.keys(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertTrue(phone.showing("loadingScreen"));
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        assertEquals(2, phone.getInt("GameWorld", "mapId"));
    }

    @Test
    public void informationShowsTheNameThePlayTimeAndTheClearedMaps() throws Exception {
        Phone phone = title();
        phone.set("GameWorld", "playerName", "ANNA");
        // The text must then hold 1:2, as 3720 = 3600 + 2 × 60.
        phone.set("GameUtil", "timeOffset", 3720);
        ((boolean[]) phone.get("GameWorld", "levelCleared"))[2] = true;
        phone.press(Phone.FIRE);
        for (int i = 0; i < 3; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        assertTrue(phone.showing("statsScreen"));
        String text = Arrays.toString((Object[]) phone.get(phone.screen(), "lines"));
        // The list must hold the name, the time and the one string, and lack the other.
        assertTrue(text, text.contains("ANNA") && text.contains(" 1:2,") && text.contains("Kế hoạch B"));
        assertFalse(text, text.contains("Tọa độ X"));
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
    }

    @Test
    public void optionsToggleEveryRowAndBackSavesThemForTheNextStart() throws Exception {
        Phone phone = pick(4);
        assertTrue(phone.showing("optionsScreen"));
        // Rows are changed in turn from the first: two with LEFT and three with FIRE, then a tap
        // on the sixth.
        phone.keys(Phone.LEFT, Phone.DOWN, Phone.LEFT, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE,
                Phone.DOWN, Phone.FIRE);
        // Seven 16-pixel rows are centred on the screen, so this tap lands 5 pixels into the row
        // at index 5.
        phone.tap(20, (phone.height() - 7 * 16) / 2 + 5 * 16 + 5);
        assertFalse(phone.getBoolean("CMidlet", "vibrationEnabled"));
        assertEquals(0, phone.getInt("TextStrings", "languageIndex"));
        assertEquals("Continue", ((String[][]) phone.get("TextStrings", "menuItems"))[0][0]);
        assertEquals("YES", phone.get("TextStrings", "yesLabel"));
        assertFalse(phone.getBoolean("GameWorld", "autoSave"));
        assertTrue(phone.getBoolean("GameCanvas", "fastMode"));
        // The last row goes back and saves.
        phone.keys(Phone.DOWN, Phone.FIRE);
        assertTrue(phone.showing("stageMenu"));

        // A restart reads the saved options back; fast mode is not checked there.
        Phone again = phone.restart();
        assertEquals(2, again.getInt("SoundManager", "musicVolume"));
        assertEquals(2, again.getInt("SoundManager", "effectVolume"));
        assertFalse(again.getBoolean("CMidlet", "vibrationEnabled"));
        assertEquals("Continue", ((String[][]) again.get("TextStrings", "menuItems"))[0][0]);
        assertFalse(again.getBoolean("GameWorld", "autoSave"));
    }

    @Test
    public void helpHasTwoPagesFlippedByKeysAndArrowTaps() throws Exception {
        Phone phone = pick(5);
        assertTrue(phone.showing("helpScreen"));
        phone.frames(1);
        // Some white appears at the top left once a frame is painted.
        assertTrue(phone.whitePixels(8, 18, 16, 12) > 0);
        Object help = phone.screen();
        phone.press(Phone.RIGHT);
        assertEquals(1, phone.getInt(help, "selected"));
        phone.press(Phone.LEFT);
        assertEquals(0, phone.getInt(help, "selected"));
        // Taps just right and just left of the centre near the bottom flip the pages as RIGHT and
        // LEFT do.
        phone.tap(phone.width() / 2 + 8, phone.height() - 40);
        assertEquals(1, phone.getInt(help, "selected"));
        phone.tap(phone.width() / 2 - 16, phone.height() - 40);
        assertEquals(0, phone.getInt(help, "selected"));
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
    }

    @Test
    public void aboutScrollsTheCreditsUpAndStartsOver() throws Exception {
        Phone phone = pick(6);
        assertTrue(phone.showing("aboutScreen"));
        Object about = phone.screen();
        int top = phone.getInt(about, "scrollY");
        // The credits scroll upward, so scrollY falls.
        phone.frames(10);
        assertTrue(phone.getInt(about, "scrollY") < top);
        int lowest = top;
        // Follows scrollY until it rises, at most 1000 frames: by then it has gone below -400 and
        // started over just below the screen's bottom.
        for (int i = 0; i < 1000 && phone.getInt(about, "scrollY") <= lowest; i++) {
            lowest = phone.getInt(about, "scrollY");
            phone.frames(1);
        }
        assertTrue(lowest < -400);
        assertTrue(phone.getInt(about, "scrollY") > phone.height() - 10);
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
    }

    @Test
    public void exitAsksThenNoStaysAndYesEndsTheMidlet() throws Exception {
        Phone phone = pick(7);
        assertEquals(phone.get("TextStrings", "exitQuestion"), phone.get(phone.screen(), "currentKey"));
        // RIGHT_SOFT says no and returns to the menu; FIRE asks again, and LEFT_SOFT, yes,
        // destroys the MIDlet and stops the game loop.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
        phone.keys(Phone.FIRE, Phone.LEFT_SOFT);
        assertTrue(phone.getBoolean(phone.midlet, "destroyed"));
        assertFalse(phone.getBoolean("GameCanvas", "running"));
    }
}
