/*
 * Scrolling about screen: show resets the scroll to the bottom and requests one full repaint,
 * update handles the back key, and paint redraws the tiled background inside a clipped band below
 * clipY and then the about lines and logo one pixel higher per paint. Once the logo has passed the
 * top of the band, the scroll restarts from the bottom.
 */
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends GameScreen
{
  // 介绍画面类

  private int scrollY;      // 滚动的Y
  private int clipY = 60;   // 裁剪区的Y

  private int screenHeight; // 背景高度
  
  private boolean needsRedraw;  // 是否需要重绘背景
  
  public final void paint(Graphics g)
  {
    // 重绘
        if (needsRedraw) {
            // Tiles the 64×32 background over the screen; the <= bound adds one extra column and
            // row, so a 240-pixel width gives x = 0, 64, 128, 192 and covers 256 pixels.
            for (int a = 0; a <= GameCanvas.screenWidth / 64; a++) {
                for (int b = 0; b <= GameCanvas.screenHeight / 32; b++) {
                    g.drawImage(GameUtil.igmImage, a << 6, b << 5, 0);
                }
            }
            drawHint(g);
            needsRedraw = false;
        }

        // The later drawing is limited to a 120-pixel-wide band from clipY to the bottom, where
        // the repeated background erases last frame's text.
        g.setClip(0, clipY, 120, screenHeight - clipY);

        // 重画背景
        for (int a = 0; a <= GameCanvas.screenWidth / 64; a++) {
            for (int b = 0; b <= GameCanvas.screenHeight / 32; b++) {
                g.drawImage(GameUtil.igmImage, a << 6, b << 5, 0);
            }
        }

        if (footer == TextStrings.aboutTitle) {
            int y = 0;

            // 绘制游戏介绍
            for (int a = 0; a < TextStrings.aboutLines.length; a++) {
                // The first line, and any line that follows an empty string, is drawn at x 8 with
                // anchor 0; the other lines are drawn at x 120 with anchor 1.
                if (a == 0 || TextStrings.aboutLines[a - 1] == "") {
                    TextRenderer.instance.drawString(g, TextStrings.aboutLines[a], 8, scrollY + y, 0);
                } else {
                    TextRenderer.instance.drawString(g, TextStrings.aboutLines[a], 120, scrollY + y, 1);
                }

                y += 20;
            }

            // 标志
            y += 40;
            g.drawImage(GameUtil.logoImage, 16, scrollY + y, 0);

            // Scrolling goes on while the logo top (scrollY + y) is above clipY - 50; with 10
            // lines y is 240, so it restarts once scrollY falls to -230.
            if (scrollY > clipY - y - 50) {
                scrollY--;
            } else {
                scrollY = screenHeight;
            }

        }
  }
  
  public final void show()
  {
    // 显示画面

    GameCanvas.stageMenu.enterMenu(0, 0);

    footer = TextStrings.aboutTitle; // 设定画面标题

    hint = TextStrings.backLabel;

    screenHeight = GameCanvas.screenHeight;
    scrollY = screenHeight;
    needsRedraw = true; // 设定需要重绘
    
    super.show();
  }
  
  public final void update()
  {
    // 画面更新
    if (GameCanvas.keyStates[6]) {
      // 切换到关卡选择画面
      GameCanvas.stageMenu.show();
      // Clearing the key stops the next update from handling the same press again.
      GameCanvas.keyStates[6] = false;
    }
    
    if (pointerState == 1)
    {
      // This branch only runs while the footer is the help title, so on the credits screen it just
      // clears pointerState.
      if (footer == TextStrings.helpTitle)
      {
        // 游戏的操作说明
        if (pointerY > GameCanvas.screenHeight >> 1)
        {
          GameCanvas.keyStates[1] = true;
        }
        if (pointerY <= GameCanvas.screenHeight >> 1)
        {
            
          GameCanvas.keyStates[0] = true;
        }
      }
      
      pointerState = 0;
    }
  }
}
