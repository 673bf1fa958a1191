/*
 * Shows the player name, the play time and the names of cleared levels on a tiled background. show
 * builds and wraps the text once, paint only redraws the stored lines, and update returns to the
 * stage menu on flag 6.
 */
import javax.microedition.lcdui.Graphics;

public final class StatsScreen extends GameScreen {
    private static String statsText;
    private String[] lines;

    public final void paint(Graphics g) {
        for(int col = 0; col <= GameCanvas.screenWidth / 64; ++col) {
            for(int row = 0; row <= GameCanvas.screenHeight / 32; ++row) {
                g.drawImage(GameUtil.igmImage, col << 6, row << 5, 0);
            }
        }

        this.drawHint(g);
        // Text starts at x 8. The shift binds after the subtraction, so height 320 gives y (320 -
        // 100) >> 1 = 110.
        TextRenderer.instance.drawText(g, this.lines, 8, GameCanvas.screenHeight - 100 >> 1, 0);
    }

    public final void update() {
        if(GameCanvas.keyStates[6]) {
            GameCanvas.stageMenu.show();
        }

        // clearKeys runs on every update, whether or not flag 6 was set.
        clearKeys();
    }

    public final void show() {
        this.hint = TextStrings.backLabel;
        this.footer = TextStrings.informationTitle;
        super.show();
        // Play time is the milliseconds since GameUtil.startTime in whole seconds, plus a stored
        // offset. 3725 seconds prints as 1:2, because the minutes are not zero-padded.
        int playSeconds = (int)(System.currentTimeMillis() - GameUtil.startTime) / 1000 + GameUtil.timeOffset;
        String text = TextStrings.playerNamePrompt + GameWorld.playerName;
        text = text + "\n" + TextStrings.playTimePrefix + playSeconds / 3600 + ":" + playSeconds / 60 % 60;
        int setCount = 0;

        int i;
        for(i = 0; i < GameWorld.levelCleared.length; ++i) {
            if(GameWorld.levelCleared[i]) {
                ++setCount;
            }
        }

        if(setCount != 0) {
            text = text + "\n" + TextStrings.gameCompletedPrefix;

            for(i = 0; i < GameWorld.levelCleared.length; ++i) {
                if(GameWorld.levelCleared[i]) {
                    // Cleared index i shows menu entry i - 1, so index 3 shows entry 2.
                    text = text + "\n" + TextStrings.menuItems[TextStrings.menuIndexOne][i - 1];
                }
            }
        }

        statsText = text;
        this.lines = TextRenderer.instance.wrap(statsText, GameCanvas.screenWidth);
    }
}
