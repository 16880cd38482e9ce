/*
 * Tells which message classes it supports and gives the MessageInfo describing each.
 */
package unnamed;

public interface MessageInfoFactory {
    MessageInfo createMessageInfo(Class messageType);

    boolean isSupportedType(Class messageType);
}
