/*
 * Base class for game screens. show() wipes the shared key states and makes the screen the one
 * GameCanvas keeps as current. Subclasses supply paint and may override the key and update hooks,
 * and static helpers draw scanlines and the footer text.
 */
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
   static int pointerX;
   static int pointerY;
   static int pointerState;
   public String caption;
   public String hint;
   public String footer;

   public void show() {
      // Clearing first stops a key still marked as pressed from the previous screen from reaching
      // this one.
      clearKeys();
      GameCanvas.currentScreen = this;
   }

   public void onKeyPressed() {
   }

   public abstract void paint(Graphics g);

   public void onKeys(boolean[] keys) {
   }

   static void clearKeys() {
      for(int i = 0; i < GameCanvas.keyStates.length; ++i) {
         GameCanvas.keyStates[i] = false;
      }

   }

   // draws a horizontal line on every second row
   public static void drawScanlines(Graphics g, int x, int y) {
      g.setColor(0);
      int line = 0;

      while(line < GameCanvas.screenHeight) {
         g.drawLine(x + 0, y + line, x + GameCanvas.screenWidth, y + line);
         line += 2;
      }

   }

   public void update() {
   }

   public final void drawHint(Graphics g) {
      // On screens 220 pixels tall or less the footer sits 8 pixels down; on taller ones it moves
      // to 18.
      if (GameCanvas.screenHeight <= 220) {
         if (this.footer != null) {
            TextRenderer.instance.drawString(g, this.footer, 8, 8, 0);
         }
      } else if (this.footer != null) {
         TextRenderer.instance.drawString(g, this.footer, 8, 18, 0);
      }

   }
}
