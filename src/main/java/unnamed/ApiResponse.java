/*
 * Turns a JSON reply string into an ApiResponse that keeps only its respCode, letting subclasses
 * read more fields through parseExtras.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public String respCode = "";

    public static ApiResponse parse(String resp) {
        ApiResponse res = new ApiResponse();
        // Null or empty input returns null instead of an object, so callers must check for null.
        if (resp == null || resp.equals("")) {
            return null;
        }
        try {
            JSONObject jRes = new JSONObject(resp);
            String rc = "";
            String rm = "";
            // A missing key leaves the value as an empty string.
            if (jRes.has("respCode")) {
                rc = jRes.optString("respCode");
            }
            if (jRes.has("respMsg")) {
                rm = jRes.optString("respMsg");
            }

            res.setRespCode(rc);
            res.setRespMsg(rm);
            // Runs after the code is stored, so an override can already read getRespCode().
            res.parseExtras(jRes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void setRespCode(String rc) {
        respCode = rc;
    }

    public String getRespCode() {
        return respCode;
    }

    // Hook for subclasses to read additional fields from the response
    public void parseExtras(JSONObject jRes) {

    }

    // The message is not kept
    public void setRespMsg(String rm) {

    }
}
