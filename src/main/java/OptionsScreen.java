/*
 * Shows a two-page help text over a tiled background and switches between the pages on key or tap
 * input. show wraps both help strings, starts on the first page and sets the hint and footer.
 * update turns taps on two 24-pixel buttons near the bottom into key flags 2 and 3, and either
 * flag toggles the page; flag 6 returns to the stage menu. paint draws the page chosen by
 * selected, then the two button frames.
 */
import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends GameScreen {
   private int screenHeight;
   private boolean needsRedraw;
   private String[] firstPageLines;
   private String[] secondPageLines;
   private int selected;

   public final void paint(Graphics g) {
      int col;
      int row;
      if(this.needsRedraw) {
         // The background is tiled in 64x32 cells, which is what the shifts by 6 and 5 give. The
         // inclusive bound adds one partial tile: width 240 gives columns 0–3, reaching x 256.
         for(col = 0; col <= GameCanvas.screenWidth / 64; ++col) {
            for(row = 0; row <= GameCanvas.screenHeight / 32; ++row) {
               g.drawImage(GameUtil.igmImage, col << 6, row << 5, 0);
            }
         }

         this.drawHint(g);
         this.needsRedraw = false;
      }

      for(col = 0; col <= GameCanvas.screenWidth / 64; ++col) {
         for(row = 0; row <= GameCanvas.screenHeight / 32; ++row) {
            g.drawImage(GameUtil.igmImage, col << 6, row << 5, 0);
         }
      }

      this.drawHint(g);
      if(this.selected == 0) {
         TextRenderer.instance.drawText(g, this.firstPageLines, GameCanvas.screenWidth / 2, 20, 2);
      } else {
         TextRenderer.instance.drawText(g, this.secondPageLines, GameCanvas.screenWidth / 2, 20, 2);
      }

      // The two button frames sit at x w/2 and w/2 - 24, 50 pixels above the bottom, matching the
      // tap boxes tested in update; the left one is drawn with transform value 2.
      GameUtil.pauseSprite.drawFrame(0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 50, 0, g);
      GameUtil.pauseSprite.drawFrame(0, GameCanvas.screenWidth / 2 - 24, GameCanvas.screenHeight - 50, 2, g);
   }

   public final void show() {
      // Both pages are wrapped 50 pixels narrower than the screen and are rebuilt on every show,
      // so a change of screen width is picked up on the next visit.
      this.firstPageLines = TextRenderer.instance.wrap(TextStrings.helpTexts[0][0], GameCanvas.screenWidth - 50);
      this.secondPageLines = TextRenderer.instance.wrap(TextStrings.helpTexts[1][0], GameCanvas.screenWidth - 50);
      this.selected = 0;
      this.hint = TextStrings.backLabel;
      this.footer = TextStrings.helpTitle;
      this.screenHeight = GameCanvas.screenHeight;
      this.needsRedraw = true;
      super.show();
   }

   public final void update() {
      if(pointerState == 3) {
         // Both hit boxes are open intervals, so a tap at exactly x = w/2 or y = h - 50 matches
         // neither box.
         if(pointerX > GameCanvas.screenWidth / 2 && pointerX < GameCanvas.screenWidth / 2 + 24 && pointerY > GameCanvas.screenHeight - 50 && pointerY < GameCanvas.screenHeight - 26) {
            GameCanvas.keyStates[2] = true;
         } else if(pointerX > GameCanvas.screenWidth / 2 - 24 && pointerX < GameCanvas.screenWidth / 2 && pointerY > GameCanvas.screenHeight - 50 && pointerY < GameCanvas.screenHeight - 26) {
            GameCanvas.keyStates[3] = true;
         }

         // Resetting the pointer state makes one tap act only once.
         pointerState = 0;
      }

      if(GameCanvas.keyStates[6]) {
         GameCanvas.stageMenu.show();
         GameCanvas.keyStates[6] = false;
      }

      // With only two pages, flags 2 and 3 both just flip selected; if both are set in one update,
      // the page flips twice and stays where it was.
      if(GameCanvas.keyStates[2]) {
         if(this.selected == 0) {
            this.selected = 1;
         } else {
            this.selected = 0;
         }

         GameCanvas.keyStates[2] = false;
      }

      if(GameCanvas.keyStates[3]) {
         if(this.selected == 0) {
            this.selected = 1;
         } else {
            this.selected = 0;
         }

         GameCanvas.keyStates[3] = false;
      }

      // Pointer state 1 sets flag 1 for a tap in the lower half and flag 0 in the upper half;
      // height 320 splits at y 160. The footer is compared by reference with helpTitle, the value
      // show assigns.
      if(pointerState == 1) {
         if(this.footer == TextStrings.helpTitle) {
            if(pointerY > GameCanvas.screenHeight >> 1) {
               GameCanvas.keyStates[1] = true;
            }

            if(pointerY <= GameCanvas.screenHeight >> 1) {
               GameCanvas.keyStates[0] = true;
            }
         }

         pointerState = 0;
      }

   }
}
