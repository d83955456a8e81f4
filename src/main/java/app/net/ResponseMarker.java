/*
 * Empty interface with no members, usable only as a type tag.
 */
package app.net;

public interface ResponseMarker {
}
