/*
 * Empty public base class with no members or behaviour of its own.
 */
package app.api.base;

public class BaseApi {
}
