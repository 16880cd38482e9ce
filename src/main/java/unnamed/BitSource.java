/*
 * The bits of a decoded barcode's data, read by position.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class BitSource {
    public final BitArray bits;

    public BitSource(BitArray bits) {
        this.bits = bits;
    }
}
