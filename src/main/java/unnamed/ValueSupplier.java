/*
 * A single-method interface returning an Object on each get call.
 */
package unnamed;

public interface ValueSupplier {
  Object get();
}
