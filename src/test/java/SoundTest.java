/*
 * Checks the sound question asked at start-up and the volume rows of the options screen, through
 * SoundManager's music and effect players. Yes sets both volumes to 3 and starts the menu music,
 * while No leaves both at 0 with the music stopped. On the options screen, LEFT and RIGHT step a
 * volume between 0 and 5, and FIRE steps up and wraps from 5 to 0. The music plays only while its
 * volume is above 0, and the first effect plays on every press of the effect row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest {
    /** Started, the two volumes at 0, and the sound question answered with that soft key. */
    private static Phone answer(int softKey) throws Exception {
        Phone phone = Phone.start();
        // Fifty frames pass the logo so that the sound question is showing, as StartTest checks.
        phone.frames(50);
        // Both volumes are zeroed first, so the 3 that follows can only come from the Yes answer.
        phone.set("SoundManager", "musicVolume", 0);
        phone.set("SoundManager", "effectVolume", 0);
        phone.press(softKey);
        return phone;
    }

    private static Player music(Phone phone) {
        return (Player) phone.get("SoundManager", "music");
    }

    @Test
    public void yesTurnsBothVolumesTo3AndStartsTheMenuMusic() throws Exception {
        Phone phone = answer(Phone.LEFT_SOFT);
        assertEquals(3, phone.getInt("SoundManager", "musicVolume"));
        assertEquals(3, phone.getInt("SoundManager", "effectVolume"));
        assertEquals(Player.STARTED, music(phone).getState());
        assertTrue(phone.showing("stageMenu"));
    }

    @Test
    public void noTurnsBothVolumesTo0AndGoesOnToTheTitle() throws Exception {
        Phone phone = answer(Phone.RIGHT_SOFT);
        assertEquals(0, phone.getInt("SoundManager", "musicVolume"));
        assertEquals(0, phone.getInt("SoundManager", "effectVolume"));
        assertTrue(music(phone).getState() != Player.STARTED);
        assertTrue(phone.showing("stageMenu"));
    }

    @Test
    public void optionsStepTheVolumesPlayTheEffectAndStopTheMusicAt0() throws Exception {
        Phone phone = answer(Phone.LEFT_SOFT);
        phone.press(Phone.FIRE);
        // Four DOWN presses from the stage menu's top row reach the options row.
        for (int i = 0; i < 4; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.FIRE);
        assertTrue(phone.showing("optionsScreen"));

        // The pairs are key and expected music volume from 3: RIGHT gives 4, then 5, and stays at
        // 5; FIRE wraps to 0, LEFT stays at 0, and FIRE gives 1.
        int[] music = {Phone.RIGHT, 4, Phone.RIGHT, 5, Phone.RIGHT, 5, Phone.FIRE, 0, Phone.LEFT, 0, Phone.FIRE, 1};
        for (int i = 0; i < music.length; i += 2) {
            phone.press(music[i]);
            assertEquals(music[i + 1], phone.getInt("SoundManager", "musicVolume"));
            assertEquals(music[i + 1] > 0, music(phone).getState() == Player.STARTED);
        }

        phone.press(Phone.DOWN);
        Player effect = (Player) ((Object[]) phone.get("SoundManager", "effects"))[0];
        final int[] played = new int[1];
        effect.addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player player, String event, Object data) {
                // Comparing with == works because the player passes the PlayerListener constant
                // itself.
                if (event == STARTED) {
                    played[0]++;
                }
            }
        });
        // The pairs are key and expected effect volume from 3; each of the six presses plays the
        // effect once, even the LEFT at 0 that changes nothing.
        int[] sound = {Phone.LEFT, 2, Phone.LEFT, 1, Phone.LEFT, 0, Phone.LEFT, 0, Phone.RIGHT, 1, Phone.FIRE, 2};
        for (int i = 0; i < sound.length; i += 2) {
            // Waiting up to 2 seconds for the last effect to end is needed because start on a
            // player that is still started returns without a STARTED event, which would leave the
            // count short.
            for (int wait = 0; wait < 100 && effect.getState() == Player.STARTED; wait++) {
                Thread.sleep(20);
            }
            phone.press(sound[i]);
            assertEquals(sound[i + 1], phone.getInt("SoundManager", "effectVolume"));
            assertEquals(i / 2 + 1, played[0]);
        }
        // Three FIRE presses take the volume from 2 to 5, and one more wraps it to 0.
        for (int i = 0; i < 3; i++) {
            phone.press(Phone.FIRE);
        }
        assertEquals(5, phone.getInt("SoundManager", "effectVolume"));
        phone.press(Phone.FIRE);
        assertEquals(0, phone.getInt("SoundManager", "effectVolume"));
    }
}
