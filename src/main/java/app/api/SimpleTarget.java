package app.api;

/**
 * Declares no members; SimpleResultListener and SimpleErrorListener cast holders to
 * ActivityResultSink.
 */
public interface SimpleTarget {
}
