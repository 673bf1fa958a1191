/*
 * Drives the game through Phone to check several of its rules. These are: a saved record of the
 * wrong size counts as no save, a tower that would shut an enemy in is taken back with its gold
 * returned, a slow wears off at a pace set by the enemy type, the build strip skips entries the
 * player cannot pay for, and the integer angle helpers fold angles into their quadrant. Each test
 * starts its own phone, mostly in play on map 1 through LevelTest.play. It then writes game fields
 * directly and presses keys, so no test depends on another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {
    @Test
    public void recordsOfAnotherSizeCountAsNone() throws Exception {
        Phone phone = Phone.start().title();
        // A config record and a data record are written before the restart, and neither is meant
        // to be taken as a save; the data record has 499 bytes, one short of the 500 that SaveTest
        // reads back.
        phone.call("GameUtil", "writeRecord", new byte[] {1, 1, 0, 0}, "BRcfg");
        phone.call("GameUtil", "writeRecord", new byte[499], "BRData");
        phone = phone.restart();
        // After the restart the volume and language read here are not the bytes written above, so
        // the config record was not used.
        assertEquals(3, phone.getInt("SoundManager", "musicVolume"));
        assertEquals(1, phone.getInt("TextStrings", "languageIndex"));
        phone.title();
        // The first FIRE opens the stage menu and the second picks its first row, the same presses
        // that Continue takes in SaveTest.
        phone.press(Phone.FIRE);
        phone.press(Phone.FIRE);
        assertEquals(phone.get("TextStrings", "noSavedDataText"), phone.get(phone.get("GameCanvas", "stageMenu"), "statusText"));
    }

    /** The entries still reach the goal, but an enemy would be shut in: the tower is taken back. */
    @Test
    public void aTowerThatShutsAnEnemyInIsTakenBackAndRefunded() throws Exception {
        Phone phone = LevelTest.play(1);
        phone.set("GameWorld", "gold", 100);
        // The second argument is the enemy type, as in the slow test below, where types 80 to 85
        // are passed there.
        LevelTest.enemy(phone, 10, 82);
        Object robot = LevelTest.sprites(phone).lastElement();
        // Putting the enemy at y = 64 places it in row 2 with 32-pixel tiles, in the cell that the
        // towers below surround.
        phone.set(robot, "y", Integer.valueOf(2 * 32));
        phone.press(Phone.LEFT_SOFT);
        LevelTest.build(phone, 9, 2, 0);
        LevelTest.build(phone, 11, 2, 0);
        LevelTest.build(phone, 10, 1, 0);
        // Three type-0 towers took 100 down to 70, so each one costs 10.
        assertEquals(70, phone.getInt("GameWorld", "gold"));
        // This fourth tower would close the pen at column 10, row 2, so it is removed and its 10
        // gold is given back.
        LevelTest.build(phone, 10, 3, 0);
        assertNull(LevelTest.tower(phone, 10, 3));
        assertEquals(70, phone.getInt("GameWorld", "gold"));
    }

    @Test
    public void aSlowWearsOffToEachEnemyTypesOwnPace() throws Exception {
        Phone phone = LevelTest.play(1);
        // The pairs are enemy type and expected moveDelay after six frames: types 80 to 84 are
        // back to 0, while type 85 still has 1.
        int[][] paces = {{80, 0}, {82, 0}, {83, 0}, {84, 0}, {85, 1}};
        for (int i = 0; i < paces.length; i++) {
            Object enemy = LevelTest.enemy(phone, 2, paces[i][0]);
            phone.set(enemy, "moveTimer", Integer.valueOf(3));
            phone.frames(6);
            assertEquals("type " + paces[i][0], paces[i][1], phone.getInt(enemy, "moveDelay"));
            // The enemy is marked removed so that the next type is checked without it on the path.
            phone.set(enemy, "removed", Boolean.TRUE);
        }
    }

    @Test
    public void theBuildStripSkipsWhatCostsTooMuchAndOpensOnCancelWithoutTenGold() throws Exception {
        Phone phone = LevelTest.play(1);
        phone.set("GameWorld", "gold", 35);
        LevelTest.cursorTo(phone, 4, 4);
        phone.press(Phone.FIRE);
        Object world = LevelTest.world(phone);
        // The pairs are key and expected menuIndex with 35 gold: LEFT from 0 wraps to 5, then
        // skips 4 and 3 to reach 2; RIGHT skips them again back to 5, then wraps to 0.
        int[] moves = {Phone.LEFT, 5, Phone.LEFT, 2, Phone.RIGHT, 5, Phone.RIGHT, 0, Phone.LEFT, 5};
        for (int i = 0; i < moves.length; i += 2) {
            phone.press(moves[i]);
            assertEquals(moves[i + 1], phone.getInt(world, "menuIndex"));
        }
        // With entry 5 selected, FIRE builds nothing at that cell.
        phone.press(Phone.FIRE);
        assertNull(LevelTest.tower(phone, 4, 4));
        // With 5 gold the strip has only entry 5 to offer, so it opens there, and RIGHT has
        // nowhere else to go.
        phone.set("GameWorld", "gold", 5);
        phone.press(Phone.FIRE);
        assertTrue(phone.getBoolean("GameWorld", "buildMenuOpen"));
        assertEquals(5, phone.getInt(world, "menuIndex"));
        phone.press(Phone.RIGHT);
        assertEquals(5, phone.getInt(world, "menuIndex"));
    }

    @Test
    public void anglesFoldIntoTheirQuadrant() throws Exception {
        Phone phone = Phone.start();
        // Each case is x, y and the expected degrees, stepping by 45 around the circle, with
        // positive y counted anticlockwise from the x axis.
        int[][] cases = {{10, 0, 0}, {10, 10, 45}, {0, 10, 90}, {-10, 10, 135}, {-10, 0, 180},
                {-10, -10, 225}, {0, -10, 270}, {10, -10, 315}};
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][2], ((Integer) phone.call("GameUtil", "atan2", Integer.valueOf(cases[i][0]),
                    Integer.valueOf(cases[i][1]))).intValue());
        }
        // sin 210° is -0.5, so a result within 1 of -512 shows that sine is scaled by 1024.
        assertTrue(Math.abs(((Integer) phone.call("GameUtil", "sin", Integer.valueOf(210))).intValue() + 512) < 2);
    }
}
