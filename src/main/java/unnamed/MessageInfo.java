/*
 * The description of a message type's fields that a generated message builds for its parser.
 */
package unnamed;

public interface MessageInfo {
}
