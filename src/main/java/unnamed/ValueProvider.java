/*
 * A single-method source that hands callers a ProvidedValue on request.
 */
package unnamed;

public interface ValueProvider {
    ProvidedValue getValue();
}
