/*
 * Two values in one of two forms: a colour stop (color at offset) or a point (x, y).
 */
package unnamed;

public class ColorStop {
    public final int color;
    public final float offset;
    public final float x;
    public final float y;

    public ColorStop(int color, float offset) {
        this.color = color;
        this.offset = offset;
        this.x = 0;
        this.y = 0;
    }

    public ColorStop(float x, float y) {
        this.color = 0;
        this.offset = 0;
        this.x = x;
        this.y = y;
    }
}
