/*
 * Draws numbered frames cut from one image, where each region row gives a source rectangle and an
 * anchor offset. Frame numbers outside 0 to count - 1 draw nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
   private Image image;
   private int[][] regions;
   private int frameCount;

   public SpriteSheet(Image image, int[][] regions) {
      this.image = image;
      this.regions = regions;
      this.frameCount = regions.length;
   }

   // each region row: source x, y, width, height, anchor offset x, anchor offset y
   public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
      if(frame >= 0 && frame < this.frameCount) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the frame's top-left corner lands at (x -
         // offset x, y - offset y); offset (16, 8) drawn at (100, 50) starts at (84, 42).
         g.drawRegion(this.image, this.regions[frame][0], this.regions[frame][1], this.regions[frame][2], this.regions[frame][3], 0, x - this.regions[frame][4], y - this.regions[frame][5], 20);
      }
   }
}
