/*
 * Draws one chosen frame of an image split into equal-width frames, with its top-left corner at a
 * given point.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of several frames of equal width, side by side.
 */
public class SpriteStrip {

    private Image image;
    private int frameWidth;

    public SpriteStrip(String path, int frames) throws IOException {
        this.image = Image.createImage(path);
        // Integer division: a 100-pixel image of 3 frames gives 33-pixel frames and never shows
        // its last column.
        this.frameWidth = this.image.getWidth() / frames;
    }

    public void draw(Graphics g, int frame, int x, int y) {
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.image.getHeight(),
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
