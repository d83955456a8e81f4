package app.util2;

/**
 * Handed to an ActionBarHolder with its page; the holder keeps no reference to it.
 */
public interface ActionBarListener {
}
