/*
 * Plain holder with one public list of any objects, null until assigned.
 */
package app.callback;

import java.util.List;

public class ItemList {
    public List<Object> items;
}
