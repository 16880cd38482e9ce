/*
 * Writes an object or long under a FieldDescriptor field, returning a Writer.
 */
package unnamed;

import java.io.IOException;

public interface Writer {
  Writer writeValue(FieldDescriptor field, Object value) throws IOException;

  Writer writeLong(FieldDescriptor field, long value) throws IOException;
}
