/*
 * Holds a gradient that has an integer id, a color array and two color stops built from a start
 * color, an end color and one size. Equality and hashing use only the id, so two gradients with
 * the same id are equal even if their colors differ.
 */
package unnamed;

public final class ColorStopGradient {

    public final int id;
    public final int[] colors;
    public final ColorStop[] stops;


    public ColorStopGradient(int id, int[] colors, int startColor, int endColor, int size) {
        this.id = id;
        this.colors = colors;
        // Both stops get this same float, so for size 8 the start and end stops are both built
        // with 8.0.
        var stop = (float) size;
        this.stops = new ColorStop[] {
                new ColorStop(startColor, stop),
                new ColorStop(endColor, stop)
        };
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ColorStopGradient)) {
            return false;
        }
        var gradient = (ColorStopGradient) other;
        return id == gradient.id;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
