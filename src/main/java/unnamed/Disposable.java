/*
 * A renderer listener that disposes of something when run; onAttach is called when it is attached.
 */
package unnamed;

public interface Disposable extends Runnable {
    void onAttach();
}
