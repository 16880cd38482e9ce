/*
 * Listens for permission results; true when the request code was its own.
 */
package unnamed;

public interface dr {
    boolean a(int requestCode, String[] permissions, int[] grantResults);
}
