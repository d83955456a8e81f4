/*
 * Mutable box that holds one value of type T in a public field.
 */
package app.notification2;

public class ValueHolder<T> {
    public T value;
}
