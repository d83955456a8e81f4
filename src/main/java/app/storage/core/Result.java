package app.storage.core;

/** A stored result, kept by id in a c.k.a.store.Store. */
public class Result {
}
