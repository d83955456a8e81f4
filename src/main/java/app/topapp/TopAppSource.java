/*
 * Abstract strategy for reading the current foreground package name; subclasses may throw.
 */
package app.topapp;

public abstract class TopAppSource<T> {
    public abstract String getTopPackageName() throws Exception;
}
