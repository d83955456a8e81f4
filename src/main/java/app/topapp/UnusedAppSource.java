/*
 * Empty public class that declares no members.
 */
package app.topapp;

public class UnusedAppSource {
}
