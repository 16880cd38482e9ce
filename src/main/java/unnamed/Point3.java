/*
 * A point that adds a z coordinate to the x and y held by ColorStop.
 */
package unnamed;

public final class Point3 extends ColorStop {
    public final float z;

    public Point3(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }
}
