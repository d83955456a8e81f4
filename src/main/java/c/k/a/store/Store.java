/*
 * Contract for reading and writing a Result under a string id.
 */
package c.k.a.store;

import app.storage.core.Result;

public interface Store {
  Result get(String id);

  void put(String id, Result result);
}
