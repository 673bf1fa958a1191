import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet
{
  // 应用程序入口类
  
  private static CMidlet midlet;  // MIDlet
  private static Display display; // 屏幕显示
  private static GameCanvas game; // 游戏画面类

   static boolean vibrationEnabled; // 用来控制是否允许震动
  
  public CMidlet()
  {
    // 构造方法

    super();
    midlet = this; // 备份一份当前类的引用到类变量中

    game = new GameCanvas(); // 生成游戏画面类实例
    
    display = Display.getDisplay(this); // 取得当前显示实例
    // The GameCanvas2 shown first starts the game and hands the display on to the game instance.
    display.setCurrent(new GameCanvas2(game, this)); // 设定当前显示
  }
  
  public void startApp()
  {
    // 启动应用程序
        game.resume(); // 启动游戏
        // 恢复背景音乐
        SoundManager.resumeMusic();
  }
  
  public void pauseApp()
  {
    // 暂停应用程序
        game.pause(); // 游戏控制
        SoundManager.stopMusic(); // 停止背景音乐
        notifyPaused();
  }
  
  public void destroyApp(boolean unconditional)
  {
    // 结束应用程序
        game.stop(); // 停止游戏
        notifyDestroyed();
  }
  
  public static void quit()
  {
    // 退出

    // 结束应用程序
    midlet.destroyApp(false);
  }
  
    /**
     * The duration argument is ignored; every vibration lasts 100 ms, and only while
     * vibrationEnabled is set.
     */
    public static void vibrate(int duration) {
    	if(vibrationEnabled)
    		display.vibrate(100); // 允许震动的话，震动
  } 
}
