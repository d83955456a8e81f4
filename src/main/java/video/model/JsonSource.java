/*
 * Types implementing this expose their content as a JSONObject through toJson.
 */
package video.model;

import org.json.JSONObject;

public interface JsonSource {
    JSONObject toJson();
}
