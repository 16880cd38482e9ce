/*
 * Writes the GTIN field of a decoded expanded barcode: the (01) prefix and a leading 9, then
 * twelve digits read from the bit source and a computed check digit.
 */
package unnamed;

public abstract class GtinEncoder extends ExpandedDecoderBase {
    public GtinEncoder(BitSource dataModuleModel) {
        super(dataModuleModel);
    }

    public final void appendGtinPrefix(int firstNumber, StringBuilder buffer) {
        buffer.append("(01)");
        int initialLength = buffer.length();
        buffer.append('9');

        appendCheckDigit(buffer, firstNumber, initialLength);
    }

    public final void appendCheckDigit(StringBuilder buffer, int firstNumber, int index) {
        for (int i = 0; i < 4; i++) {
            // Group i is read at bit offset firstNumber + 10i and zero-padded to three digits, so
            // 7 becomes 007.
            int number = ConfigurationReceiver.readNumber(10 * i + firstNumber, 10, generalDecoder.information);

            if (number / 100 == 0) {
                buffer.append('0');
            }
            if (number / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(number);
        }

        int checkDigit = 0;
        // The 13 digits start at the leading 9 and even positions weigh 3; a weighted sum of 57
        // gives check digit 3, and a sum of 60 gives 0.
        for (int i = 0; i < 13; i++) {
            int digit = buffer.charAt(i + index) - '0';
            if ((i & 0x01) == 0) {
                digit *= 3;
            }
            checkDigit += digit;
        }
        checkDigit = 10 - (checkDigit % 10);
        buffer.append(checkDigit != 10 ? checkDigit : 0);
    }
}
