/*
 * Empty public interface that declares no methods for implementers.
 */
package app.topapp;

public interface AppCheckListener {
}
