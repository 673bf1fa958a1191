/*
 * Draws and drives the title and menu screen. update() handles keys and pointer state and slides
 * the panel and header in by 6 pixels a frame. paint() draws the tiled background, banners and a
 * title revealed through a growing clip, then eases the list and highlight toward their targets.
 * activateItem() maps the current menu and row to game actions: continue, new game, level select,
 * pause-menu choices and confirmation dialogs. enterMenu records the previous menu so the
 * level-select back row can return to it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Title-screen and menu screen. While introActive it shows the splash with a blinking prompt;
 * afterwards it shows the slide-in list for menuId, driven by keys or by a pointer reported
 * through pointerState and pointerY.
 */
public final class StageMenu extends GameScreen {
   /**
    * Row into TextStrings.menuItems. It is 0 for the main menu, TextStrings.menuIndexOne for level
    * select and TextStrings.menuIndexTwo for the pause menu, as activateItem treats them.
    */
   private int menuId;
   /**
    * Menu and row saved by enterMenu, used by the level-select back row; -1 disables going back.
    */
   private int prevMenuId;
   /**
    * Highlighted row, or -1 when a pointer press landed outside any selectable row; no bar is
    * drawn at -1.
    */
   private int selectedIndex;
   private int prevSelectedIndex;
   private int startOffset;
   /**
    * Top y of the first row, set by enterMenu so the list sits three quarters of the way down the
    * free space.
    */
   private int listY;
   private int rowHeight;
   private int[] targetY;
   /**
    * Per-row slide offsets that start far negative and halve their distance to startOffset each
    * paint.
    */
   private int[] itemOffsets;
   private int animCounter;
   /**
    * Left panel hides 78 pixels off screen and moves 6 per update, reaching exactly 0 after 13
    * frames.
    */
   private int panelX = 78;
   /**
    * Bottom banner starts 48 pixels above the screen and reaches 0 after 8 updates of 6.
    */
   private int headerY = 48;
   /**
    * Successive clip widths that reveal the 114-pixel-wide title image from left to right.
    */
   private int[] titleWidths = new int[]{11, 20, 29, 44, 54, 65, 76, 88, 93, 101, 115, 130};
   private int titleStep;
   private int titleTimer;
   private int highlightY;
   public boolean introActive = true;
   /**
    * Counts 0 to 9 once per intro paint; the prompt shows while it is below 5, so it blinks at
    * half duty.
    */
   private int blinkTimer;
   private String statusText = "";

   public StageMenu() {
      // Row height is 18, or 16 on screens shorter than 200. A width of 240 or more gives 24, and
      // this check runs last so it wins, e.g. 240x180 gives 24.
      this.rowHeight = 18;
      if(GameCanvas.screenHeight < 200) {
         this.rowHeight = 16;
      }

      if(GameCanvas.screenWidth >= 240) {
         this.rowHeight = 24;
      }

      this.footer = "B\u1ea3o v\u1ec7 c\u1ee9 \u0111i\u1ec3m";
   }

   /**
    * Precondition: menuItems[id] has at least one entry, since itemOffsets[0] is written
    * unconditionally.
    */
   public final void enterMenu(int id, int index) {
      this.prevMenuId = this.menuId;
      this.prevSelectedIndex = this.selectedIndex;
      this.menuId = id;
      this.selectedIndex = index;
      int step = 1;
      this.startOffset = 8;
      this.itemOffsets = new int[TextStrings.menuItems[this.menuId].length];
      this.itemOffsets[0] = this.startOffset;

      // Doubles step until row 0 is past -120. From 8, it subtracts 2, 4, ... 128, ending at -246
      // with step 128. Each later row then sits step further out, with step doubling: -374, -630
      // and so on.
      while(this.itemOffsets[0] > -120) {
         step <<= 1;
         this.itemOffsets[0] -= step;
      }

      for(int i = 1; i < TextStrings.menuItems[this.menuId].length; ++i) {
         this.itemOffsets[i] = this.itemOffsets[i - 1] - step;
         step <<= 1;
      }

      // Example: height 320, 8 rows of 24 gives (320 - 192) * 3 / 4 = 96.
      this.listY = (GameCanvas.screenHeight - TextStrings.menuItems[this.menuId].length * this.rowHeight) * 3 / 4;
      this.targetY = new int[TextStrings.menuItems[this.menuId].length];

      for(int i = 0; i < TextStrings.menuItems[this.menuId].length; ++i) {
         this.targetY[i] = this.listY;
      }

   }

   public final void paint(Graphics g) {
      if(this.introActive) {
         // Tiles the 64x32 background, with one extra column and row so partial tiles cover the
         // edges.
         for(int xi = 0; xi <= GameCanvas.screenWidth / 64; ++xi) {
            for(int yi = 0; yi <= GameCanvas.screenHeight / 32; ++yi) {
               g.drawImage(GameUtil.igmImage, xi << 6, yi << 5, 0);
            }
         }

         g.drawImage(GameUtil.bannerRightImage, GameCanvas.screenWidth - 240, 32, 0);
         int xi;
         if(GameCanvas.screenWidth > 240) {
            for(xi = 0; xi <= GameCanvas.screenWidth / 240; ++xi) {
               // Header strips repeat every 240 pixels and sit at -headerY, so they slide down as
               // update shrinks headerY.
               g.drawRegion(GameUtil.bannerBotImage, 0, 0, 240, 48, 1, xi * 240, -this.headerY, 0);
            }
         } else {
            g.drawRegion(GameUtil.bannerBotImage, 0, 0, 240, 48, 1, 0, -this.headerY, 0);
         }

         if(this.blinkTimer < 5) {
            TextRenderer.instance.drawString(g, TextStrings.pressAnyKeyText, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 15, 2);
         }

         ++this.blinkTimer;
         if(this.blinkTimer >= 10) {
            this.blinkTimer = 0;
         }

         ++this.titleTimer;
         // The title grows one width every 2 frames while titleStep is below 10. After that it
         // waits 11 frames between changes and flips between the last two widths (115 and 130).
         if(this.titleStep < this.titleWidths.length - 2 && this.titleTimer > 1 || this.titleTimer > 10) {
            this.titleTimer = 0;
            if(this.titleStep < this.titleWidths.length - 1) {
               ++this.titleStep;
            } else {
               --this.titleStep;
            }
         }

         // Subtraction binds tighter than the shift, so x is (screenWidth - 114) / 2, which
         // centres the title. The clip is restored right after so later drawing is not cut off.
         g.setClip(GameCanvas.screenWidth - 114 >> 1, 10, this.titleWidths[this.titleStep], 22);
         g.drawImage(GameUtil.kzImage, GameCanvas.screenWidth - 114 >> 1, 10, 0);
         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      } else {
         for(int xi = 0; xi <= GameCanvas.screenWidth / 64; ++xi) {
            for(int yi = 0; yi <= GameCanvas.screenHeight / 32; ++yi) {
               g.drawImage(GameUtil.igmImage, xi << 6, yi << 5, 0);
            }
         }

         // The right banner is left out on the pause menu.
         if(this.menuId != TextStrings.menuIndexTwo) {
            g.drawImage(GameUtil.bannerRightImage, GameCanvas.screenWidth - 240, 32, 0);
         }

         g.drawImage(GameUtil.bannerLeftImage, -this.panelX, 0, 0);
         if(GameCanvas.screenWidth > 240) {
            for(int xi = 0; xi <= GameCanvas.screenWidth / 240; ++xi) {
               g.drawRegion(GameUtil.bannerBotImage, 0, 0, 240, 48, 1, xi * 240, -this.headerY, 0);
            }
         } else {
            g.drawRegion(GameUtil.bannerBotImage, 0, 0, 240, 48, 1, 0, -this.headerY, 0);
         }

         ++this.titleTimer;
         if(this.titleStep < this.titleWidths.length - 2 && this.titleTimer > 1 || this.titleTimer > 10) {
            this.titleTimer = 0;
            if(this.titleStep < this.titleWidths.length - 1) {
               ++this.titleStep;
            } else {
               --this.titleStep;
            }
         }

         g.setClip(GameCanvas.screenWidth - 114 >> 1, 10, this.titleWidths[this.titleStep], 22);
         g.drawImage(GameUtil.kzImage, GameCanvas.screenWidth - 114 >> 1, 10, 0);
         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         TextRenderer.instance.drawString(g, this.statusText, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 15, 2);

         for(int xi = 0; xi < TextStrings.menuItems[this.menuId].length; ++xi) {
            if(this.itemOffsets[xi] < this.startOffset) {
               // Eases each offset by half the remaining gap, shifted after subtracting. From -246
               // toward 8 it goes -119, -56, -24, -8, 0, 4, 6, 7, and then stays at 7 because a
               // gap of 1 shifts to 0.
               this.itemOffsets[xi] += this.startOffset - this.itemOffsets[xi] >> 1;
            }
         }

         g.setColor(12615936);
         if(this.selectedIndex >= 0) {
            // ease the highlight bar halfway towards the selected row each frame
            this.highlightY += this.listY + 1 + this.selectedIndex * this.rowHeight - this.highlightY >> 1;
            g.fillRect(-this.panelX + 3, this.highlightY, 66, 14);
         }

         int y = this.listY;

         for(int i = 0; i < TextStrings.menuItems[this.menuId].length; ++i) {
            // Rows are drawn relative to -panelX, so they slide in together with the left panel.
            TextRenderer.instance.drawString(g, TextStrings.menuItems[this.menuId][i], -this.panelX + 5, y, 0);
            y += this.rowHeight;
         }

         if(this.animCounter < 5) {
            ++this.animCounter;
         }

      }
   }

   public final void update() {
      // The panel only slides once the intro is dismissed, while the header slides during the
      // intro too.
      if(this.panelX > 0 && !this.introActive) {
         this.panelX -= 6;
      }

      if(this.headerY > 0) {
         this.headerY -= 6;
      }

      if(this.introActive) {
         // Any listed key, or a completed pointer release (pointerState 3), dismisses the
         // intro.
         if(pointerState == 3 || GameCanvas.keyStates[0] || GameCanvas.keyStates[1] || GameCanvas.keyStates[2] || GameCanvas.keyStates[3] || GameCanvas.keyStates[4] || GameCanvas.keyStates[5] || GameCanvas.keyStates[6] || GameCanvas.keyStates[8]) {
            this.onKeyPressed();
            pointerState = 0;
         }

      } else {
         // A blank entry marks a separator and is stepped over once in the direction of travel.
         if(GameCanvas.keyStates[0] && this.selectedIndex > 0) {
            --this.selectedIndex;
            if(TextStrings.menuItems[this.menuId][this.selectedIndex] == "") {
               --this.selectedIndex;
            }

            this.statusText = "";
         }

         if(GameCanvas.keyStates[1] && this.selectedIndex < TextStrings.menuItems[this.menuId].length - 1) {
            ++this.selectedIndex;
            if(TextStrings.menuItems[this.menuId][this.selectedIndex] == "") {
               ++this.selectedIndex;
            }

            this.statusText = "";
         }

         // Key slots 4 and 6 both activate the highlighted row.
         if(GameCanvas.keyStates[4] || GameCanvas.keyStates[6]) {
            this.activateItem();
         }

         clearKeys();
         // Pointer press (state 1) picks the row under pointerY, or -1 when it is above the
         // list, past the last row or on a separator. The release (state 3) then activates that
         // row.
         if(pointerState == 1) {
            this.selectedIndex = -1;
            if(pointerY > this.listY) {
               // Example: listY 96, rowHeight 24, pointerY 150 gives 54 / 24 = row 2. A y at or
               // above listY leaves -1.
               this.selectedIndex = (pointerY - this.listY) / this.rowHeight;
               if(this.selectedIndex >= TextStrings.menuItems[this.menuId].length) {
                  this.selectedIndex = -1;
               } else if(TextStrings.menuItems[this.menuId][this.selectedIndex] == "") {
                  this.selectedIndex = -1;
               }
            }

            // State 2 marks the press as handled so it is not picked again until the release sets
            // 3.
            pointerState = 2;
         }

         if(pointerState == 3) {
            if(this.selectedIndex != -1) {
               this.activateItem();
            }

            pointerState = 0;
         }

      }
   }

   public final void onKeyPressed() {
      if(this.introActive) {
         // Runs only once. It leaves the intro and opens the main menu on row 0.
         this.introActive = false;
         this.enterMenu(0, 0);
         clearKeys();
      }

   }

   private void activateItem() {
      if(this.menuId == 0) {
         switch(this.selectedIndex) {
         case 0:
            // The level is reset before loadGame so the saved mapId can be loaded into a fresh
            // world.
            GameCanvas.gameWorld.resetLevel();
            if(GameUtil.loadGame()) {
               this.statusText = "";
               GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
               // Music resource name is "/xf" + mapId + ".mid", e.g. "/xf2.mid" for map 2.
               SoundManager.playLoopingMusic(new StringBuffer("/xf").append(GameWorld.mapId).append(".mid").toString());

               int x;
               for(int y = 0; y < GameWorld.mapHeight; ++y) {
                  for(x = 0; x < GameWorld.mapWidth; ++x) {
                     if(GameWorld.tileData[y][x] != 0) {
                        // Each nonzero tile code becomes a Turret at pixel position tile index *
                        // TILE_SIZE. It is both cached in mapCached and added to the sprite list.
                        GameWorld.mapCached[y][x] = new Turret(x * TileMap.TILE_SIZE, y * TileMap.TILE_SIZE, GameWorld.tileData[y][x]);
                        GameWorld.sprites.addElement(GameWorld.mapCached[y][x]);
                     }
                  }
               }

               GameCanvas.loadingScreen.start(1);
               break;
            }

            // Reached only when loadGame returned false.
            this.statusText = TextStrings.noSavedDataText;
            break;
         case 1:
            this.statusText = "";
            GameCanvas.confirmScreen.showQuestion(TextStrings.newGameQuestion);
            break;
         case 2:
            this.statusText = "";
            // Switches to level select through GameCanvas.stageMenu; enterMenu stores the main
            // menu and row 2 as the way back.
            GameCanvas.stageMenu.enterMenu(TextStrings.menuIndexOne, 0);
            GameCanvas.stageMenu.show();
            break;
         case 3:
            this.statusText = "";
            GameCanvas.statsScreen.show();
            break;
         case 4:
            this.statusText = "";
            GameCanvas.optionsScreen.show();
            break;
         case 5:
            this.statusText = "";
            GameCanvas.helpScreen.show();
            break;
         case 6:
            this.statusText = "";
            GameCanvas.aboutScreen.show();
            break;
         case 7:
            // Unlike the other rows, the exit row keeps any existing status text.
            GameCanvas.confirmScreen.showQuestion(TextStrings.exitQuestion);
         }

      } else if(this.menuId == TextStrings.menuIndexOne) {
         switch(this.selectedIndex) {
         case 0:
            // Level rows 0 to 2 pick maps 1 to 3. Each one starts the music, resets and loads the
            // world, then opens the loading screen.
            GameWorld.mapId = 1;
            SoundManager.playLoopingMusic(new StringBuffer("/xf").append(GameWorld.mapId).append(".mid").toString());
            GameCanvas.gameWorld.resetLevel();
            GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
            GameCanvas.loadingScreen.start(1);
            break;
         case 1:
            GameWorld.mapId = 2;
            SoundManager.playLoopingMusic(new StringBuffer("/xf").append(GameWorld.mapId).append(".mid").toString());
            GameCanvas.gameWorld.resetLevel();
            GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
            GameCanvas.loadingScreen.start(1);
            break;
         case 2:
            GameWorld.mapId = 3;
            SoundManager.playLoopingMusic(new StringBuffer("/xf").append(GameWorld.mapId).append(".mid").toString());
            GameCanvas.gameWorld.resetLevel();
            GameCanvas.gameWorld.loadLevel(GameWorld.mapId);
            GameCanvas.loadingScreen.start(1);
            break;
         case 3:
            if(this.prevMenuId != -1) {
               // menuId is set to -1 first, so enterMenu saves -1 as prevMenuId. The back row then
               // does nothing until another enterMenu call sets a real previous menu.
               this.menuId = -1;
               this.enterMenu(this.prevMenuId, this.prevSelectedIndex);
            }
         }

      } else if(this.menuId == TextStrings.menuIndexTwo) {
         switch(this.selectedIndex) {
         case 0:
            GameCanvas.gameWorld.show();
            break;
         case 1:
            // The restart and exit questions set confirmScreen.stage to 1 first; the back-to-menu
            // question does not.
            GameCanvas.confirmScreen.stage = 1;
            GameCanvas.confirmScreen.showQuestion(TextStrings.restartQuestion);
            break;
         case 2:
            GameCanvas.optionsScreen.show();
            break;
         case 3:
            GameCanvas.helpScreen.show();
            break;
         case 4:
            GameCanvas.confirmScreen.showQuestion(TextStrings.backToMenuQuestion);
            break;
         case 5:
            GameCanvas.confirmScreen.stage = 1;
            GameCanvas.confirmScreen.showQuestion(TextStrings.exitQuestion);
         }
      }

   }

   public final void show() {
      super.show();
      // Restarts the panel, header and title animations. itemOffsets is rebuilt for the current
      // menuId the same way enterMenu does, but listY and selectedIndex are kept.
      this.panelX = 78;
      this.headerY = 48;
      this.titleStep = 0;
      int step = 1;
      this.startOffset = 8;
      this.itemOffsets = new int[TextStrings.menuItems[this.menuId].length];
      this.itemOffsets[0] = this.startOffset;

      while(this.itemOffsets[0] > -120) {
         step <<= 1;
         this.itemOffsets[0] -= step;
      }

      for(int i = 1; i < TextStrings.menuItems[this.menuId].length; ++i) {
         this.itemOffsets[i] = this.itemOffsets[i - 1] - step;
         step <<= 1;
      }

   }
}
