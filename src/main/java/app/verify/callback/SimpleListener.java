/*
 * Callback with one completion signal that carries no result or error.
 */
package app.verify.callback;

public interface SimpleListener {
    void onDone();
}
