/*
 * Checks start-up: the game canvas is shown first, holding the splash screen. After 50 frames, a
 * confirm screen asks whether to turn sound on, with Yes as its caption and No as its hint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsTheLogoThenTheSoundQuestionWithYesAndNo() throws Exception {
        Phone phone = Phone.start();
        assertSame(phone.get("CMidlet", "game"), phone.shown());
        assertEquals("SplashScreen", phone.screen().getClass().getName());
        // Fifty frames are enough for the splash screen to give way to the question.
        phone.frames(50);
        assertTrue(phone.showing("confirmScreen"));
        Object dialog = phone.screen();
        assertEquals(phone.get("TextStrings", "enableSoundQuestion"), phone.get(dialog, "currentKey"));
        assertEquals(phone.get("TextStrings", "yesLabel"), phone.get(dialog, "caption"));
        assertEquals(phone.get("TextStrings", "noLabel"), phone.get(dialog, "hint"));
    }
}
