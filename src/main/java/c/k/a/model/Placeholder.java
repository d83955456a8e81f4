/*
 * Empty class with no fields or methods, so it holds no state.
 */
package c.k.a.model;

public class Placeholder {

}
