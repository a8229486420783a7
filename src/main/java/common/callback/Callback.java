package common.callback;

/**
 * Called once with a value (Void callers pass null).
 */
public interface Callback<T> {
    void call(T value);
}
