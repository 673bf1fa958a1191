/*
 * Static audio holder: two prefetched WAV effect players are made when the class loads, and one
 * MIDI music player is closed and replaced by each play call. Volumes are kept as small integers
 * and multiplied by 20 into VolumeControl levels. If the music volume is zero or less, a new track
 * is created but not started; resumeMusic or a positive setMusicVolume starts it later.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {

  public static int musicVolume;
  public static int effectVolume;

   // 存储声音效果的变换
  private static Player[] effects = new Player[2];

  // 当前播放的音乐的变换
  private static Player music;

  // 从jar读声音数据时的引线
  private static String resourcePrefix = "/sound";
  


  static {
    try {
      // If loading fails, the exception is only printed and any player not yet created stays null.
      effects[0] = Manager.createPlayer("".getClass().getResourceAsStream(resourcePrefix + "/die.wav"), "audio/x-wav");
      effects[0].prefetch();
      effects[1] = Manager.createPlayer("".getClass().getResourceAsStream(resourcePrefix + "/explo.wav"), "audio/x-wav");
      effects[1].prefetch();
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (MediaException ex) {
      ex.printStackTrace();
    }
  }

  public static void playEffect(int which) {
    // 播放声音数组之中的指定序号的声音
    try {
      // An effect that is still playing is not restarted, so quick repeated calls play it once.
      if (effects[which].getState() == Player.STARTED) {
        // 正在播放中是不再播放的
        return;
      }

      // 缓存之后PLAY
      effects[which].start();

      // 回到开头
      effects[which].setMediaTime(0);
    } catch (MediaException ex) {
    }
  }

  /**
   * stop keeps the player so that resumeMusic can go on from the same point; releaseMusic closes
   * it instead.
   */
  public static void stopMusic() {
    // 停止音乐

    if (music != null) {
      if (music.getState() == Player.STARTED) {
        try {
          // 停止
          music.stop();
        } catch (MediaException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  public static void resumeMusic() {
    // 开始播放

    if (music != null) {
      try {
        if (musicVolume <= 0) {
          return;
        }

        // 播放开始
        music.start();
      } catch (MediaException ex) {
        ex.printStackTrace();
      }
    }
  }

  public static void releaseMusic() {
    // 停止当前的音乐

    if (music != null) {
      if (music.getState() == Player.STARTED) {
        try {
          // 在播放中
          music.stop();
        } catch (MediaException ex) {
          ex.printStackTrace();
        }
      }
      // music still refers to the closed player, which is why setMusicVolume checks for CLOSED
      // before using it.
      music.close();
    }
  }
  
  public static void playLoopingMusic(String name) {
    // 开始循环播放音乐
    
    releaseMusic();
    
    try {
      // name is appended directly to "/sound", so it needs its own leading slash.
      music = Manager.createPlayer("".getClass().getResourceAsStream(resourcePrefix + name), "audio/midi");
      //设置循环次数, 无限循环
      music.setLoopCount(-1);

      // Returning here leaves the looping player created but stopped, with no volume level set.
      if (musicVolume <= 0) {
        return;
      }
      
      music.start();

      // 音量调整
      VolumeControl volumeControl = (VolumeControl)music.getControl("VolumeControl");
      // Levels scale by 20, so volume 5 gives 100, the top of the VolumeControl range.
      volumeControl.setLevel(musicVolume * 20);

    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (MediaException ex) {
      ex.printStackTrace();
    }
    
  }

  public static void playMusic(String name) {
    // 开始播放音乐
    
    releaseMusic();
    
    try {
      music = Manager.createPlayer("".getClass().getResourceAsStream(resourcePrefix + name), "audio/midi");
      //设置循环次数, 仅播放一次
      music.setLoopCount(1);

      if (musicVolume <= 0) {
        return;
      }
      
      music.start();

      // 音量调整
      VolumeControl volumeControl = (VolumeControl)music.getControl("VolumeControl");
      volumeControl.setLevel(musicVolume * 20);

    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (MediaException ex) {
      ex.printStackTrace();
    }
    
  }
  
  public static void setMusicVolume(int volume) {
    // 音量调整
    
    if (music != null) {
      if (music.getState() != Player.CLOSED) {
        try {
          // A positive volume starts playback (or keeps it going) and sets the level; zero or less
          // stops the player.
          if (volume > 0) {
            music.start();
            VolumeControl volumeControl = (VolumeControl)music.getControl("VolumeControl");
            volumeControl.setLevel(volume * 20);
          } else {
            music.stop();
          }
        } catch (MediaException ex) {
          ex.printStackTrace();
        }
      }
    }
    
    // The value is stored even with no player, so the next playLoopingMusic or playMusic uses it.
    musicVolume = volume;
  }

  public static void setEffectVolume(int volume) {
    // 效果音的音量调整

    for (int a = 0; a < effects.length; a++) {
      // This needs both effect players to have been created by the static block.
      VolumeControl volumeControl = (VolumeControl)effects[a].getControl("VolumeControl");
      volumeControl.setLevel(volume * 20);
    }

    effectVolume = volume;
  }
}
