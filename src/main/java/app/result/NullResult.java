package app.result;

/**
 * Result type of the splash callbacks that report nothing back. No instance is ever made: every
 * method typed with it returns null.
 */
public final class NullResult {
    private NullResult() {
    }
}
