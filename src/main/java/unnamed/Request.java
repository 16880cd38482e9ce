/*
 * A request that a RequestHandler handles; nothing is called on it.
 */
package unnamed;

public interface Request {
}
