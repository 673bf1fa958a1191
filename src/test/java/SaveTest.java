/*
 * Checks the 500-byte BRData save record, both the bytes written and the game state read back from
 * them. From the assertions, the layout is: a 20-byte space-padded name, then big-endian ints for
 * lives at 20, gold at 24, map at 28 and play time at 32, then the wave in byte 36. Cleared flag i
 * sits at byte 40 + i, and a 13-by-21 grid of tower cells starts at byte 50. Saves happen on Yes
 * to the leave question, on a new game, on every fifth wave while autoSave is on, and on reaching
 * the next map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SaveTest {
    static byte[] record(Phone phone) {
        // Tests expect null here when nothing has been saved.
        return (byte[]) phone.call("GameUtil", "readRecord", "BRData");
    }

    static int at(byte[] record, int offset) {
        // Bytes are read big-endian with sign masking, so 0, 0, 0, 17 gives 17 and 0, 0, 0, 200
        // gives 200 rather than -56.
        return (record[offset] & 255) << 24 | (record[offset + 1] & 255) << 16 | (record[offset + 2] & 255) << 8 | record[offset + 3] & 255;
    }

    /** A new game, its name PLAYER less a letter, in play on map 1. */
    static Phone newGame() throws Exception {
        Phone phone = Phone.start().title();
        phone.keys(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
        // Forty frames let the game reach play on map 1.
        phone.frames(40);
        return phone;
    }

    /** From play, the in-game menu's row that leads out: 4 is Main menu, 5 Exit game. */
    static void leave(Phone phone, int row) throws Exception {
        // RIGHT_SOFT opens the in-game menu, the DOWN presses walk to the row, and FIRE then
        // LEFT_SOFT confirm, leaving the save question up.
        phone.press(Phone.RIGHT_SOFT);
        for (int i = 0; i < row; i++) {
            phone.press(Phone.DOWN);
        }
        phone.keys(Phone.FIRE, Phone.LEFT_SOFT);
        assertEquals(phone.get("TextStrings", "saveGameQuestion"), LevelTest.question(phone));
    }

    @Test
    public void theSaveQuestionWritesEverythingOnYesAndNothingOnNo() throws Exception {
        Phone phone = LevelTest.play(3);
        leave(phone, 4);
        // RIGHT_SOFT answers No, and no record may exist afterwards.
        phone.press(Phone.RIGHT_SOFT);
        assertNull(record(phone));
        phone.frames(40);

        // These keys lead from the main menu back into play; the record checked later holds map 3.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        phone.frames(40);
        phone.set("GameWorld", "gold", 60);
        // Type 1 at column 4, row 5 costs 20, which leaves the 40 gold found at byte 24.
        LevelTest.build(phone, 4, 5, 1);
        phone.set("GameWorld", "lives", 17);
        phone.set("GameWorld", "wave", 12);
        // With an offset of 100, the play time stored at byte 32 is at least 100.
        phone.set("GameUtil", "timeOffset", 100);
        ((boolean[]) phone.get("GameWorld", "levelCleared"))[2] = true;
        leave(phone, 5);
        // Yes to the question saves and then exits, which destroys the midlet.
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.getBoolean(phone.midlet, "destroyed"));

        byte[] record = record(phone);
        assertEquals(500, record.length);
        // The name is padded with spaces to 20 bytes.
        assertEquals("PLAYER              ", new String(record, 0, 20));
        assertEquals(17, at(record, 20));
        assertEquals(40, at(record, 24));
        assertEquals(3, at(record, 28));
        assertTrue(at(record, 32) >= 100);
        assertEquals(12, record[36]);
        assertEquals("[0, 1, 0]", Arrays.toString(Arrays.copyOfRange(record, 41, 44)));
        // Cells run 13 to a row, so column 4, row 5 is cell 69 at byte 119, and it is the only
        // non-zero cell among the 273.
        for (int cell = 0; cell < 13 * 21; cell++) {
            assertEquals(cell == 5 * 13 + 4 ? 0x42 : 0, record[50 + cell]);
        }
    }

    @Test
    public void continueBringsTheSavedGameBackAndWithNoRecordSaysSo() throws Exception {
        Phone phone = LevelTest.play(2);
        // Nothing is saved here: the leave below ends with RIGHT_SOFT, which answers No.
        phone.keys(Phone.RIGHT_SOFT, Phone.FIRE);
        phone.frames(1);
        phone.keys(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE,
                Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
        phone.frames(40);
        // With no record, Continue leaves the stage menu up and shows the no-saved-data text.
        phone.press(Phone.FIRE);
        Object menu = phone.get("GameCanvas", "stageMenu");
        assertTrue(phone.showing("stageMenu"));
        assertEquals(phone.get("TextStrings", "noSavedDataText"), phone.get(menu, "statusText"));

        phone = LevelTest.play(2);
        phone.set("GameWorld", "gold", 90);
        LevelTest.build(phone, 6, 2, 4);
        LevelTest.build(phone, 7, 8, 2);
        phone.set("GameWorld", "lives", 9);
        phone.set("GameWorld", "wave", 21);
        ((boolean[]) phone.get("GameWorld", "levelCleared"))[1] = true;
        leave(phone, 5);
        // LEFT_SOFT answers Yes, so this state is written before the restart.
        phone.press(Phone.LEFT_SOFT);

        phone = phone.restart().title();
        // The first FIRE opens the stage menu and the second picks Continue, which goes through
        // the loading screen into play.
        phone.keys(Phone.FIRE, Phone.FIRE);
        assertTrue(phone.showing("loadingScreen"));
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        assertEquals(2, phone.getInt("GameWorld", "mapId"));
        // The 90 gold, less the two towers built, leaves 10.
        assertEquals(10, phone.getInt("GameWorld", "gold"));
        assertEquals(9, phone.getInt("GameWorld", "lives"));
        assertEquals(21, phone.getInt("GameWorld", "wave"));
        assertEquals("[false, true, false, false]", Arrays.toString((boolean[]) phone.get("GameWorld", "levelCleared")));
        // Each tower comes back from the grid with its stored type code.
        assertEquals(0x3F, phone.getInt(LevelTest.tower(phone, 6, 2), "type"));
        assertEquals(0x39, phone.getInt(LevelTest.tower(phone, 7, 8), "type"));
        // The loaded tower is also put back among the sprites, not only in the grid.
        assertTrue(LevelTest.sprites(phone).contains(LevelTest.tower(phone, 7, 8)));
        // The loaded map's music is playing again.
        assertEquals("xf2", phone.music());
    }

    @Test
    public void aNewGameTheNextLevelAndEveryFifthWaveAreSaved() throws Exception {
        Phone phone = newGame();
        byte[] record = record(phone);
        // The new game is saved as soon as play begins, with the entered name and map 1.
        assertEquals("PLAYE", new String(record, 0, 20).trim());
        assertEquals(1, at(record, 28));

        phone.set("GameWorld", "wave", 4);
        // A countdown of 1 ends the wave on the next frame, moving to wave 5, and a multiple of
        // five triggers a save.
        phone.set(LevelTest.world(phone), "countdown", 1);
        phone.frames(1);
        assertEquals(5, record(phone)[36]);
        // With autoSave off, the move to wave 10 is not written, so the record still holds 5.
        phone.set("GameWorld", "autoSave", Boolean.FALSE);
        phone.set("GameWorld", "wave", 9);
        phone.set(LevelTest.world(phone), "segmentIndex", Byte.valueOf((byte) 99));
        phone.set(LevelTest.world(phone), "countdown", 1);
        phone.frames(1);
        assertEquals(10, phone.getInt("GameWorld", "wave"));
        assertEquals(5, record(phone)[36]);

        phone.set("GameWorld", "wave", 50);
        phone.set(LevelTest.world(phone), "segmentIndex", Byte.valueOf((byte) 99));
        // Moving on to map 2 saves even with autoSave still off, setting the map to 2 and flag 1
        // at byte 41.
        phone.frames(151);
        phone.press(Phone.LEFT_SOFT);
        record = record(phone);
        assertEquals(2, at(record, 28));
        assertEquals(1, record[41]);
    }

    @Test
    public void informationShowsTheSavedNameAndPlayTimeAfterARestart() throws Exception {
        Phone phone = newGame();
        // An offset of 7500 seconds, that is 2 hours and 5 minutes, shows as "2:5", hours then
        // minutes with no padding.
        phone.set("GameUtil", "timeOffset", 2 * 3600 + 5 * 60);
        leave(phone, 4);
        phone.press(Phone.LEFT_SOFT);

        phone = phone.restart().title();
        phone.press(Phone.FIRE);
        // Three DOWN presses from the top row reach Information.
        for (int i = 0; i < 3; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        Object[] lines = (Object[]) phone.get(phone.screen(), "lines");
        assertTrue(((String) lines[0]).endsWith(" PLAYE"));
        assertTrue(((String) lines[1]).endsWith(" 2:5"));
    }
}
