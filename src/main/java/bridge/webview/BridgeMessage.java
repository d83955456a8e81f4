/*
 * Carries one bridge message as five nullable strings and converts it to and from JSON: toJson
 * serializes a single message, and parseList reads a JSON array of message objects.
 */
package bridge.webview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;
    public String handlerName;

    public BridgeMessage(){}

    /**
     * org.json drops a key when put is given null, so only set fields appear; a message with just
     * handlerName and data set yields an object with those two keys.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackId", callbackId);
            jsonObject.put("data", data);
            jsonObject.put("handlerName", handlerName);
            jsonObject.put("responseData", responseData);
            jsonObject.put("responseId", responseId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list for text that is not a JSON array; if a later element fails, for
     * example when the third is not an object, the two messages already parsed are still returned.
     */
    public static List<BridgeMessage> parseList(String jsonStr){
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for(int i=0; i<jsonArray.length(); i++){
                BridgeMessage parser = new BridgeMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Missing keys become null, and getString coerces non-string values, so a nested
                // object under data arrives as its JSON text.
                parser.handlerName = jsonObject.has("handlerName")?jsonObject.getString("handlerName"):null;
                parser.callbackId = jsonObject.has("callbackId")?jsonObject.getString("callbackId"):null;
                parser.responseData = jsonObject.has("responseData")?jsonObject.getString("responseData"):null;
                parser.responseId = jsonObject.has("responseId")?jsonObject.getString("responseId"):null;
                parser.data = jsonObject.has("data")?jsonObject.getString("data"):null;

                list.add(parser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
