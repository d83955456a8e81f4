package app.util2;

/**
 * Type of ActionBarHolder's listener parameter; the holder calls nothing on it.
 */
public interface ActionBarListener {
}
