/*
 * Stand-in for MicroEmulator's javax.microedition.media.SampledAudioPlayer, the player that its
 * Manager creates for audio/x-wav. The emulator's own is a shell: its state is always 0 and it has
 * no VolumeControl. This one plays the sound through javax.sound.sampled, with the player's real
 * states and a VolumeControl whose level sets the clip's gain. It comes ahead of the emulator's
 * jar on the class path of the tests and of the start command, and is not part of the game.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class SampledAudioPlayer implements Player, VolumeControl, LineListener {

    private Clip clip;
    private String contentType;
    private int state = UNREALIZED;
    private int loopCount = 1;
    private int level = 100;
    private boolean muted;
    private Vector listeners = new Vector();

    SampledAudioPlayer() {
    }

    /** Called by Manager.createPlayer; false when the sound can't be read or played here. */
    public boolean open(InputStream stream, String type) {
        contentType = type;
        try {
            clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(stream)));
            clip.addLineListener(this);
            return true;
        } catch (Exception e) {
            clip = null;
            return false;
        }
    }

    public void realize() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException("closed");
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (state == STARTED) {
            return;
        }
        state = STARTED;
        if (clip != null) {
            if (clip.getFramePosition() >= clip.getFrameLength()) {
                clip.setFramePosition(0);
            }
            clip.loop(loopCount < 0 ? Clip.LOOP_CONTINUOUSLY : loopCount - 1);
        }
        notifyListeners(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
    }

    public void stop() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException("closed");
        }
        if (state == STARTED) {
            state = PREFETCHED;
            if (clip != null) {
                clip.stop();
            }
            notifyListeners(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
        }
    }

    /** The clip stopped by itself: the end of the media, and the player is prefetched again. */
    public void update(LineEvent event) {
        if (event.getType() == LineEvent.Type.STOP && state == STARTED) {
            state = PREFETCHED;
            notifyListeners(PlayerListener.END_OF_MEDIA, Long.valueOf(getMediaTime()));
        }
    }

    public void deallocate() {
        if (state == STARTED || state == PREFETCHED) {
            state = REALIZED;
            if (clip != null) {
                clip.stop();
            }
        }
    }

    public void close() {
        if (state != CLOSED) {
            state = CLOSED;
            if (clip != null) {
                clip.close();
            }
            notifyListeners(PlayerListener.CLOSED, null);
        }
    }

    /**
     * Any state is accepted here, unlike the MMAPI Player contract, which throws
     * IllegalStateException on an unrealized or closed player; without a clip it gives 0.
     */
    public long setMediaTime(long now) throws MediaException {
        if (clip == null) {
            return 0;
        }
        clip.setMicrosecondPosition(Math.max(0, now));
        return clip.getMicrosecondPosition();
    }

    public long getMediaTime() {
        return clip == null ? TIME_UNKNOWN : clip.getMicrosecondPosition();
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return clip == null ? TIME_UNKNOWN : clip.getMicrosecondLength();
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Only 0 is refused; the MMAPI Player contract also throws IllegalStateException on a started
     * or closed player.
     */
    public void setLoopCount(int count) {
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
        loopCount = count;
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void notifyListeners(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    public Control getControl(String type) {
        return "VolumeControl".equals(type) || "javax.microedition.media.control.VolumeControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    /** 0 to 100, applied to the clip as a gain in decibels; 0 is silence. */
    public int setLevel(int newLevel) {
        level = Math.max(0, Math.min(100, newLevel));
        applyGain();
        notifyListeners(PlayerListener.VOLUME_CHANGED, this);
        return level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean mute) {
        muted = mute;
        applyGain();
        notifyListeners(PlayerListener.VOLUME_CHANGED, this);
    }

    public boolean isMuted() {
        return muted;
    }

    private void applyGain() {
        if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float db = muted || level == 0 ? gain.getMinimum() : (float) (20 * Math.log10(level / 100.0));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
        }
    }
}
