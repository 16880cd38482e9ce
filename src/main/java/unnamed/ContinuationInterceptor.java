/*
 * Marks a dispatcher that intercepts continuations; its callers use no member of it.
 */
package unnamed;

public interface ContinuationInterceptor {
}
