/*
 * Plays the game's maps through Phone as a player would, with d-pad presses, soft keys and taps,
 * and checks the world by reading and writing GameWorld's static fields and the canvas screens'
 * fields. Each test starts a fresh phone and enters a map through play. The helpers below move the
 * cursor a tile per press, build through the strip, and find the tower grid, the sprite vector and
 * the enemies in it. Frames run one at a time, so counts such as 40 for the loading bar or 150
 * before a question are frame counts, not time; only run lets the real loop go, for the speed
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

public class LevelTest {
    /** Map n started through Select level, the game screen in front after the loading bar. */
    static Phone play(int map) throws Exception {
        Phone phone = Phone.start().title();
        // FIRE leaves the title for the main menu, two DOWNs reach the Select level row, and FIRE
        // opens the map list standing on map 1, so map 3 takes two more DOWNs.
        phone.keys(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        for (int i = 1; i < map; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        // Forty frames carry the loading screen through to the game world, which the assert then
        // requires.
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        return phone;
    }

    static Object world(Phone phone) {
        return phone.get("GameCanvas", "gameWorld");
    }

    static Object cursor(Phone phone) {
        return phone.get("GameWorld", "cursor");
    }

    /** Moves the cursor with the d-pad, a tile a press, to that column and row. */
    static void cursorTo(Phone phone, int col, int row) throws Exception {
        for (int i = 0; i < 60; i++) {
            // Cursor coordinates are in pixels and tiles are 32 wide, so x 96 is column 3.
            int x = phone.getInt(cursor(phone), "x") / 32;
            int y = phone.getInt(cursor(phone), "y") / 32;
            if (x == col && y == row) {
                phone.frames(1);
                return;
            }
            // Columns are matched before rows. The three frames after each press let the move
            // finish before the cursor is read again, and the 60 steps bound the walk so a blocked
            // cursor fails the test instead of looping.
            phone.press(x < col ? Phone.RIGHT : x > col ? Phone.LEFT : y < row ? Phone.DOWN : Phone.UP);
            phone.frames(3);
        }
        throw new AssertionError("cursor stuck");
    }

    /** Builds with the build strip: fire, then right to that option, then fire. */
    static void build(Phone phone, int col, int row, int option) throws Exception {
        cursorTo(phone, col, row);
        phone.press(Phone.FIRE);
        // The strip opens only on a tile the game accepts for building, so a failing assert here
        // means the tile was refused, not the option.
        assertTrue(phone.getBoolean("GameWorld", "buildMenuOpen"));
        for (int i = 0; i < option; i++) {
            // Each RIGHT moves the strip one option on from the first; options count from 0.
            phone.press(Phone.RIGHT);
        }
        phone.press(Phone.FIRE);
    }

    static Object tower(Phone phone, int col, int row) {
        // The tower grid is indexed row first, so [6][5] is column 5, row 6; null means no tower.
        return ((Object[][]) phone.get("GameWorld", "mapCached"))[row][col];
    }

    static Vector sprites(Phone phone) {
        return (Vector) phone.get("GameWorld", "sprites");
    }

    static Set enemies(Phone phone) {
        Set found = new HashSet();
        for (Object sprite : sprites(phone)) {
            // Sprites with level -1 are the enemies; other sprites share the same vector.
            if (phone.getInt(sprite, "level") == -1) {
                found.add(sprite);
            }
        }
        return found;
    }

    @Test
    public void buildingMovesTheCursorAndPaysOnlyWhereEveryEntryStillReachesTheGoal() throws Exception {
        Phone phone = play(1);
        // Map 1 starts the cursor on column 3.
        assertEquals(3 * 32, phone.getInt(cursor(phone), "x"));
        cursorTo(phone, 0, 6);
        // Column 0 is the left edge: a further LEFT leaves x at 0.
        phone.press(Phone.LEFT);
        phone.frames(3);
        assertEquals(0, phone.getInt(cursor(phone), "x"));
        // Fire on tile (0, 6) opens no strip, since the game does not build there.
        phone.press(Phone.FIRE);
        assertFalse(phone.getBoolean("GameWorld", "buildMenuOpen"));

        cursorTo(phone, 2, 6);
        phone.press(Phone.FIRE);
        assertTrue(phone.getBoolean("GameWorld", "buildMenuOpen"));
        assertEquals(0, phone.getInt(world(phone), "menuIndex"));
        phone.press(Phone.RIGHT);
        assertEquals(1, phone.getInt(world(phone), "menuIndex"));
        // The second RIGHT lands on index 5, not 2, and fire on that index builds nothing on (2,
        // 6).
        phone.press(Phone.RIGHT);
        assertEquals(5, phone.getInt(world(phone), "menuIndex"));
        phone.press(Phone.FIRE);
        assertNull(tower(phone, 2, 6));

        build(phone, 0, 5, 0);
        assertEquals(0x33, phone.getInt(tower(phone, 0, 5), "type"));
        // The first tower leaves 10 gold and the second, at (0, 7), takes the rest, so this kind
        // costs 10.
        assertEquals(10, phone.getInt("GameWorld", "gold"));
        // After four frames, DOWN steps the cursor from (0, 5) onto (0, 6), where fire still opens
        // nothing.
        phone.frames(4);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertFalse(phone.getBoolean("GameWorld", "buildMenuOpen"));
        build(phone, 0, 7, 0);
        assertEquals(0, phone.getInt("GameWorld", "gold"));
        // With towers now above and below column 0, (1, 6) is refused even with 30 gold. Going by
        // the test's name, a tower there would cut an entry off from the goal, and no gold is
        // taken.
        phone.set("GameWorld", "gold", 30);
        cursorTo(phone, 1, 6);
        phone.press(Phone.FIRE);
        assertFalse(phone.getBoolean("GameWorld", "buildMenuOpen"));
        assertNull(tower(phone, 1, 6));
        assertEquals(30, phone.getInt("GameWorld", "gold"));

        // Taps are in screen pixels, so a tile's world pixel minus originX and originY gives where
        // it is drawn; 5 pixels in keeps the tap inside tile (5, 3).
        phone.tap(5 * 32 + 5 - phone.getInt("GameWorld", "originX"), 3 * 32 + 5 - phone.getInt("GameWorld", "originY"));
        assertEquals(5 * 32, phone.getInt(cursor(phone), "x"));
        assertEquals(3 * 32, phone.getInt(cursor(phone), "y"));
        // A tap at the bottom centre opens the build strip, and a tap near the lower right picks
        // index 1 in it.
        phone.tap(phone.width() / 2, phone.height() - 10);
        assertTrue(phone.getBoolean("GameWorld", "buildMenuOpen"));
        phone.tap(phone.width() - 20, phone.height() - 60);
        phone.frames(1);
        assertEquals(1, phone.getInt(world(phone), "menuIndex"));
        // Tapping the cursor's tile again builds the chosen option: type 0x42 for 20 gold, 30 down
        // to 10.
        phone.tap(5 * 32 + 10 - phone.getInt("GameWorld", "originX"), 3 * 32 + 10 - phone.getInt("GameWorld", "originY"));
        phone.frames(1);
        assertEquals(0x42, phone.getInt(tower(phone, 5, 3), "type"));
        assertEquals(10, phone.getInt("GameWorld", "gold"));
    }

    @Test
    public void anEnemyWalksTheShortestWayAroundATowerAndCostsALifeAtTheGoal() throws Exception {
        Phone phone = play(1);
        build(phone, 5, 6, 0);
        // 160 frames bring the first wave, which must be wave 1.
        phone.frames(160);
        assertEquals(1, phone.getInt("GameWorld", "wave"));
        Object enemy = null;
        // Waits up to 100 frames for the first enemy to appear.
        for (int i = 0; i < 100 && enemy == null; i++) {
            phone.frames(1);
            enemy = enemies(phone).isEmpty() ? null : enemies(phone).iterator().next();
        }
        int[] path = (int[]) phone.get(enemy, "path");
        int length = phone.getInt(enemy, "pathLength");
        // The path counts its tiles: column 0 to the goal column 20 is 21, and the way round the
        // tower at (5, 6) adds 2, so 23.
        assertEquals(20 + 2 + 1, length);
        for (int i = 0; i < length; i++) {
            // Each path entry packs the row in the high byte and the column in the low byte; no
            // entry may be the tower's tile.
            assertTrue((path[i] >> 8) != 6 || (path[i] & 0xFF) != 5);
        }
        // Runs until a life is lost, at most 2000 frames. One enemy at the goal must cost exactly
        // one life, start the screen shake and leave the sprites.
        for (int i = 0; i < 2000 && phone.getInt("GameWorld", "lives") == 20; i++) {
            phone.frames(1);
        }
        assertEquals(19, phone.getInt("GameWorld", "lives"));
        assertTrue(phone.getInt("GameWorld", "shakeCounter") > 0);
        assertFalse(sprites(phone).contains(enemy));
    }

    @Test
    public void map2AlternatesItsTwoEntriesAndMap3CyclesItsThree() throws Exception {
        for (int map = 2; map <= 3; map++) {
            Phone phone = play(map);
            Set entries = new HashSet();
            Set seen = new HashSet();
            // Watches until wave 3, at most 3000 frames, so every entry has had its turn; each
            // enemy's tile is recorded once, on the first frame it is seen.
            for (int i = 0; i < 3000 && phone.getInt("GameWorld", "wave") < 3; i++) {
                phone.frames(1);
                for (Object enemy : enemies(phone)) {
                    if (seen.add(enemy)) {
                        // y is rounded up to whole tiles, so an enemy still partly above a tile
                        // counts in it: y 70 gives (70 + 31) / 32 = 3, and any y from -31 to 0
                        // gives row 0.
                        entries.add(phone.getInt(enemy, "x") / 32 + "," + (phone.getInt(enemy, "y") + 31) / 32);
                    }
                }
            }
            // Map 2 enters at column 0, rows 3 and 9; map 3 enters on row 0, columns 2, 6 and 10.
            Set expected = new HashSet(map == 2 ? Arrays.asList("0,3", "0,9") : Arrays.asList("2,0", "6,0", "10,0"));
            assertEquals(expected, entries);
        }
    }

    @Test
    public void theHudShowsGoldWaveAndLivesAndTheViewFollowsTheCursor() throws Exception {
        Phone phone = play(1);
        phone.frames(1);
        // Three 16-pixel strips across the top of the 240-wide screen: 0 to 60, 60 to 180 and 180
        // to 240.
        int[][] before = {phone.pixels(0, 0, 60, 16), phone.pixels(60, 0, 120, 16), phone.pixels(180, 0, 60, 16)};
        phone.set("GameWorld", "gold", 987);
        phone.set("GameWorld", "wave", 7);
        phone.set("GameWorld", "lives", 3);
        phone.frames(1);
        int[][] after = {phone.pixels(0, 0, 60, 16), phone.pixels(60, 0, 120, 16), phone.pixels(180, 0, 60, 16)};
        // Each strip must paint differently once gold, wave and lives change, so each value is
        // drawn inside one of them.
        for (int i = 0; i < 3; i++) {
            assertFalse(Arrays.equals(before[i], after[i]));
        }
        int originX = phone.getInt("GameWorld", "originX");
        // Moving the cursor to column 15 scrolls the view; after 30 frames the origin has moved
        // more than 200 pixels right.
        cursorTo(phone, 15, 6);
        phone.frames(30);
        assertTrue(phone.getInt("GameWorld", "originX") > originX + 200);
    }

    static Object enemy(Phone phone, int col, int type) throws Exception {
        // An EnemyUnit at pixel x col * 32 on row 6, with the given type byte, put straight into
        // the sprites so that it walks from there.
        Object enemy = phone.type("EnemyUnit").getConstructor(int.class, int.class, byte.class)
                .newInstance(Integer.valueOf(col * 32), Integer.valueOf(6 * 32), Byte.valueOf((byte) type));
        sprites(phone).addElement(enemy);
        return enemy;
    }

    /** Map 1 with 200 gold and a tower of each kind beside the path, each met by a robot. */
    @Test
    public void everyKindOfTowerHurtsAnEnemyInRangeAndAKillPaysItsReward() throws Exception {
        Phone phone = play(1);
        phone.set("GameWorld", "gold", 200);
        for (int option = 0; option < 5; option++) {
            // Towers go on columns 3, 7, 11, 15 and 19, on rows 5 and 7 in turn, one of each
            // option; the five cost 150 together.
            build(phone, 3 + 4 * option, option % 2 == 0 ? 5 : 7, option);
        }
        assertEquals(200 - 150, phone.getInt("GameWorld", "gold"));
        boolean missile = false;
        for (int option = 0; option < 5; option++) {
            // Each robot starts one column left of its tower. It is followed until it dies or
            // walks 40 pixels past the tower's left edge, at most 400 frames.
            Object robot = enemy(phone, 4 * option, 82);
            boolean slowed = false;
            for (int i = 0; i < 400 && phone.getInt(robot, "hp") > 0 && phone.getInt(robot, "x") < (3 + 4 * option) * 32 + 40; i++) {
                phone.frames(1);
                // A positive moveTimer shows that the enemy is slowed; option 1 is checked for
                // that alone, the others for hp below 120.
                slowed |= phone.getInt(robot, "moveTimer") > 0;
                for (Object unit : (Object[]) phone.get("GameWorld", "projectiles")) {
                    // Meanwhile any live projectile of type 16 counts as a missile seen.
                    missile |= !phone.getBoolean(unit, "finished") && phone.getInt(unit, "type") == 16;
                }
            }
            assertTrue("tower " + option, option == 1 ? slowed : phone.getInt(robot, "hp") < 120);
            // Marking the robot removed clears it before the next tower's robot starts.
            phone.set(robot, "removed", Boolean.TRUE);
        }
        assertTrue(missile);
        // spawnEffect is called directly, to check that the angle given, 135, is kept on the
        // effect it returns.
        Object launched = phone.call("GameWorld", "spawnEffect", Byte.valueOf((byte) 16), Integer.valueOf(0),
                Integer.valueOf(0), Integer.valueOf(135), null);
        assertEquals(135, phone.getInt(launched, "angle"));

        // The soldier starts at column 1. Gold is read before each frame, so the frame of the kill
        // must add exactly 1.
        Object soldier = enemy(phone, 1, 80);
        int gold = 0;
        for (int i = 0; i < 200 && phone.getInt(soldier, "hp") > 0; i++) {
            gold = phone.getInt("GameWorld", "gold");
            phone.frames(1);
        }
        assertEquals(0, phone.getInt(soldier, "hp"));
        assertEquals(gold + 1, phone.getInt("GameWorld", "gold"));
        boolean blood = false;
        // The kill must also leave a live particle of type 10.
        for (Object effect : (Object[]) phone.get("GameWorld", "particles")) {
            blood |= !phone.getBoolean(effect, "finished") && phone.getInt(effect, "type") == 10;
        }
        assertTrue(blood);
    }

    @Test
    public void aTowersMenuSellsUpgradesUpItsChainAndEnemiesReplanAfterASale() throws Exception {
        Phone phone = play(1);
        phone.set("GameWorld", "gold", 40);
        // 40 gold less the first tower's 10 leaves 30; detour is the robot's path length while the
        // tower at (5, 6) stands.
        build(phone, 5, 6, 0);
        Object robot = enemy(phone, 2, 82);
        int detour = phone.getInt(robot, "pathLength");

        // Fire on the cursor's tower opens its action menu, standing on index 1.
        phone.press(Phone.FIRE);
        assertTrue(phone.getBoolean("GameWorld", "actionMenuOpen"));
        assertEquals(1, phone.getInt(world(phone), "menuIndex"));
        int[] chain = {0x34, 0x35};
        for (int i = 0; i < chain.length; i++) {
            // RIGHT then FIRE takes the tower one step up its chain, 0x33 to 0x34 to 0x35, and the
            // next FIRE reopens the menu.
            phone.keys(Phone.RIGHT, Phone.FIRE);
            assertEquals(chain[i], phone.getInt(tower(phone, 5, 6), "type"));
            phone.press(Phone.FIRE);
        }
        // Two upgrades at 7 each: 30 - 7 - 7 = 16.
        assertEquals(30 - 7 - 7, phone.getInt("GameWorld", "gold"));
        // At the top of the chain, RIGHT leaves the index at 1.
        phone.press(Phone.RIGHT);
        assertEquals(1, phone.getInt(world(phone), "menuIndex"));
        // As the asserts show, a tap left of and below the tower's tile sells it: the tower is
        // gone and 15 comes back, 16 + 15 = 31.
        phone.tap(5 * 32 - 30 - phone.getInt("GameWorld", "originX"), 7 * 32 + 10 - phone.getInt("GameWorld", "originY"));
        assertNull(tower(phone, 5, 6));
        assertEquals(16 + 15, phone.getInt("GameWorld", "gold"));
        int col = phone.getInt(robot, "x") / 32;
        int row = phone.getInt(robot, "y") / 32;
        // From column 2 the path ran 20 - 2 + 1 = 19 tiles, plus 2 round the tower, for 21.
        assertEquals(20 - 2 + 1 + 2, detour);
        // After the sale the enemy replans from where it stands: a straight run to column 20 plus
        // the rows back to row 6, with no detour.
        assertEquals(20 - col + Math.abs(6 - row) + 1, phone.getInt(robot, "pathLength"));

        phone.set("GameWorld", "gold", 10);
        // A new tower at (5, 4) spends all 10 gold, and its menu still reaches index 1 after
        // RIGHT.
        build(phone, 5, 4, 0);
        phone.keys(Phone.FIRE, Phone.RIGHT);
        assertEquals(1, phone.getInt(world(phone), "menuIndex"));
    }

    @Test
    public void pauseStopsTheWorldAndKey0RunsTwoUpdatesAFrame() throws Exception {
        Phone phone = play(1);
        phone.frames(10);
        // countdown runs down to the next wave and lives on the canvas's gameWorld screen.
        int countdown = phone.getInt(world(phone), "countdown");
        // LEFT_SOFT pauses, and the 20 frames after it must leave countdown untouched.
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.getBoolean("GameWorld", "paused"));
        phone.frames(20);
        assertEquals(countdown, phone.getInt(world(phone), "countdown"));
        phone.press(Phone.LEFT_SOFT);
        assertFalse(phone.getBoolean("GameWorld", "paused"));

        countdown = phone.getInt(world(phone), "countdown");
        // run lets the game's own loop go for a second. Fast mode must then take countdown down
        // more than half as far again: if normal is 30, fast must be above 45.
        phone.run(1000);
        int normal = countdown - phone.getInt(world(phone), "countdown");
        // Key '0' turns fast mode on.
        phone.press('0');
        assertTrue(phone.getBoolean("GameCanvas", "fastMode"));
        countdown = phone.getInt(world(phone), "countdown");
        phone.run(1000);
        int fast = countdown - phone.getInt(world(phone), "countdown");
        assertTrue(normal + " then " + fast, fast > normal * 3 / 2);
    }

    @Test
    public void wave10ReportsEvent0ToTheStandInAndPlayGoesOn() throws Exception {
        Phone phone = play(1);
        phone.set("GameWorld", "wave", 9);
        // With wave 9 and a countdown of 1, the next frame starts wave 10.
        phone.set(world(phone), "countdown", 1);
        final StringBuffer printed = new StringBuffer();
        // The appender collects MicroEmulator's log messages, and the line that triggerEvent
        // prints, triggerEvent(0), must be among them.
        Logger.addAppender(new LoggerAppender() {
            public void append(LoggingEvent event) {
                printed.append(event.getMessage()).append('\n');
            }
        });
        phone.frames(1);
        assertEquals(10, phone.getInt("GameWorld", "wave"));
        assertTrue(printed.toString(), printed.toString().contains("triggerEvent(0)"));
        // Play goes on: wave 10's enemies appear within 200 frames.
        for (int i = 0; i < 200 && enemies(phone).isEmpty(); i++) {
            phone.frames(1);
        }
        assertFalse(enemies(phone).isEmpty());
    }

    static Object question(Phone phone) {
        // The key of the confirm screen's question, or null when another screen is in front.
        return phone.showing("confirmScreen") ? phone.get(phone.screen(), "currentKey") : null;
    }

    @Test
    public void atNoLivesLeftTheGameIsLostToItsMusicThenAsksToRestart() throws Exception {
        Phone phone = play(1);
        // The tower at (5, 5) lets the restart show that the map was reset.
        build(phone, 5, 5, 0);
        phone.set("GameWorld", "lives", 1);
        // With 1 life, the first enemy to reach the goal ends the game, within 3000 frames.
        for (int i = 0; i < 3000 && phone.getInt("GameWorld", "lives") > 0; i++) {
            phone.frames(1);
        }
        assertEquals(0, phone.getInt("GameWorld", "lives"));
        assertEquals(phone.get("TextStrings", "defeatedText"), phone.get(world(phone), "footer"));
        assertEquals("lose", phone.music());
        // 150 frames after the loss the restart question comes; LEFT_SOFT answers yes, and the map
        // loads again with 20 lives, no towers and its own music.
        phone.frames(150);
        assertEquals(phone.get("TextStrings", "restartQuestion"), question(phone));
        phone.press(Phone.LEFT_SOFT);
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        assertEquals(20, phone.getInt("GameWorld", "lives"));
        assertNull(tower(phone, 5, 5));
        assertEquals("xf1", phone.music());
    }

    /** Wave 50 gone, won only once no enemy is left, paused or not; on map 1, then map 3 and map 2. */
    @Test
    public void aWonMapIsClearedThenTheNextUnclearedOneOrTheCreditsFollow() throws Exception {
        Phone phone = play(1);
        phone.set("GameWorld", "wave", 50);
        // The robot, kept alive, holds the win off while wave 50 is past.
        Object robot = enemy(phone, 2, 82);
        // Paused or not, the map is not cleared while an enemy is left.
        phone.press(Phone.LEFT_SOFT);
        phone.frames(1);
        assertFalse(((boolean[]) phone.get("GameWorld", "levelCleared"))[1]);
        phone.press(Phone.LEFT_SOFT);
        // Once the robot is removed, the next frame wins: the victory footer, the win music, and
        // map 1 marked cleared.
        phone.set(robot, "removed", Boolean.TRUE);
        phone.frames(1);
        assertEquals(phone.get("TextStrings", "victoryText"), phone.get(world(phone), "footer"));
        assertEquals("win", phone.music());
        assertTrue(((boolean[]) phone.get("GameWorld", "levelCleared"))[1]);
        phone.frames(150);
        assertEquals(phone.get("TextStrings", "nextLevelQuestion"), question(phone));
        // RIGHT_SOFT declines the next-level question and returns to the stage menu.
        phone.press(Phone.RIGHT_SOFT);
        phone.frames(40);
        assertTrue(phone.showing("stageMenu"));

        // Select level, then two DOWNs to map 3.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        phone.frames(40);
        assertEquals(3, phone.getInt("GameWorld", "mapId"));
        phone.set("GameWorld", "wave", 50);
        // 151 frames after map 3 is won the question is up, and yes goes straight to map 2, the
        // one map not yet cleared, with no loading screen between.
        phone.frames(151);
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.showing("gameWorld"));
        assertEquals(2, phone.getInt("GameWorld", "mapId"));
        assertEquals("xf2", phone.music());

        phone.set("GameWorld", "wave", 50);
        // With all three maps cleared, winning map 2 leads through a loading screen to the
        // credits, and no question is asked.
        phone.frames(151);
        assertTrue(phone.showing("loadingScreen"));
        phone.frames(40);
        assertTrue(phone.showing("aboutScreen"));
    }

    @Test
    public void theInGameMenuResumesRestartsOpensOptionsAndHelpAndAsksToSaveOnLeaving() throws Exception {
        Phone phone = play(1);
        build(phone, 5, 5, 0);
        Object menu = phone.get("GameCanvas", "stageMenu");
        // RIGHT_SOFT opens the stage menu as the in-game menu, menuId 2, whose first row resumes.
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
        assertEquals(2, phone.getInt(menu, "menuId"));
        phone.press(Phone.FIRE);
        assertTrue(phone.showing("gameWorld"));

        // Its second row asks to restart. RIGHT_SOFT says no and returns to the menu, which keeps
        // the row, so FIRE then LEFT_SOFT restarts with the tower gone.
        phone.keys(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals(phone.get("TextStrings", "restartQuestion"), question(phone));
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.showing("stageMenu"));
        phone.keys(Phone.FIRE, Phone.LEFT_SOFT);
        phone.frames(40);
        assertTrue(phone.showing("gameWorld"));
        assertNull(tower(phone, 5, 5));

        // The third row opens options, and six DOWNs reach its last row, which returns to the
        // in-game menu.
        phone.keys(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(phone.showing("optionsScreen"));
        for (int i = 0; i < 6; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        assertTrue(phone.showing("stageMenu"));
        // The row below options opens help, and RIGHT_SOFT from help goes back to the in-game
        // menu.
        phone.keys(Phone.DOWN, Phone.FIRE);
        assertTrue(phone.showing("helpScreen"));
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, phone.getInt(menu, "menuId"));

        // The next row asks to go back to the main menu. Yes leads to the save question, and no
        // there loads the main menu, menuId 0.
        phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(phone.get("TextStrings", "backToMenuQuestion"), question(phone));
        phone.press(Phone.LEFT_SOFT);
        assertEquals(phone.get("TextStrings", "saveGameQuestion"), question(phone));
        phone.press(Phone.RIGHT_SOFT);
        phone.frames(40);
        assertTrue(phone.showing("stageMenu"));
        assertEquals(0, phone.getInt(menu, "menuId"));

        // Select level and map 1, then the in-game menu's sixth row asks to exit; yes, then no to
        // saving, ends the MIDlet.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        phone.frames(40);
        phone.press(Phone.RIGHT_SOFT);
        for (int i = 0; i < 5; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        assertEquals(phone.get("TextStrings", "exitQuestion"), question(phone));
        phone.press(Phone.LEFT_SOFT);
        assertEquals(phone.get("TextStrings", "saveGameQuestion"), question(phone));
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.getBoolean(phone.midlet, "destroyed"));
    }
}
