/*
 * Listens for permission results; true when the request code was its own.
 */
package unnamed;

public interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
