/*
 * Base of the decoders of an expanded barcode's fields: its general decoder holds the data bits.
 */
package unnamed;

public abstract class ExpandedDecoderBase {
    public final ConfigurationReceiver generalDecoder;

    public ExpandedDecoderBase(BitSource information) {
        this.generalDecoder = new ConfigurationReceiver(information);
    }
}
