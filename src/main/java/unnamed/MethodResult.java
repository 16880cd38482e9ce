/*
 * Receives the one answer to a method call: a value, an error, or word that the method is unknown.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
