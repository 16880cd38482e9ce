/*
 * Writes an object or long under an rd field, returning a Writer.
 */
package unnamed;

import java.io.IOException;

public interface Writer {
  Writer writeValue(rd field, Object value) throws IOException;

  Writer writeLong(rd field, long value) throws IOException;
}
