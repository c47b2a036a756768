package co.tallato.sdk.Api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonResponse is a class meant to make reading and returning errors easier.
 */
public class JsonResponse {
    private JSONObject json_response_body_obj;

    //Default class constructor.
    public JsonResponse() {
        json_response_body_obj = new JSONObject();
    }

    //Constructor to make a JSON object from the parameter passed in as a JSON string.
    public JsonResponse(String json_text){
        try {
            // Text that does not parse leaves an empty object, so the getters still work and
            // return empty results.
            json_response_body_obj = new JSONObject(json_text);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("JsonResponse", "JSONException error " + e);
            json_response_body_obj = new JSONObject();
        }
    }

    //Constructor wrapping the JSON object passed in.
    public JsonResponse(JSONObject json_response_obj) {
        // The passed object is kept by reference, so addError also changes the caller's object.
        json_response_body_obj = json_response_obj;
    }

    //Adds an error to the JSON's error array.
    public void addError(int code, String message) {
        try {
            // The array may belong to a nested response. Appending changes that same instance, and
            // setErrors then also stores it at the top level.
            JSONArray json_errors_arr = getErrors();
            JSONObject new_json_error_obj = new JSONObject();

            new_json_error_obj.put("code", code);
            new_json_error_obj.put("message", message);

            json_errors_arr.put(new_json_error_obj);
            setErrors(json_errors_arr);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("JsonResponse.addError", "JSONException error " + e);
        }
    }

    //Gets the data from the data key in the JSON if it exists and returns
    //it, else it returns an empty JSON object.
    public JSONObject getData() {
        JSONObject json_data_obj = new JSONObject();
        try {
            // A missing or non-object "data" is logged and yields an empty object.
            json_data_obj = json_response_body_obj.getJSONObject("data");
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("JsonResponse.getData", "JSONException error " + e);
        }
        return json_data_obj;
    }

    //Gets the raw JSON parsed when the object JsonResponse is created.
    public JSONObject getRawData() {
        return json_response_body_obj;
    }

    //Returns the errors array from the json response: the top level errors
    //element if it is not empty, else the last non-empty errors element of the
    //data's responses array. If there is neither, an empty JSONArray is returned.
    public JSONArray getErrors() {
        JSONArray json_errors_arr = new JSONArray();
        try {
            // A non-empty top-level array wins, and an empty one falls through to the responses.
            // An "errors" value that is not an array throws, is logged, and gives an empty array.
            if (json_response_body_obj.has("errors") && json_response_body_obj.getJSONArray("errors").length() > 0) {
                json_errors_arr = json_response_body_obj.getJSONArray("errors");
            }
            else if (getData().has("responses")) {
                JSONArray json_responses_arr = getData().getJSONArray("responses");
                // Later responses overwrite earlier ones, so the last non-empty one wins: errors
                // [a] then [b] returns [b].
                for (int i = 0; i < json_responses_arr.length(); i++) {
                    JSONObject response_obj = json_responses_arr.getJSONObject(i);
                    if (response_obj.has("errors") && response_obj.getJSONArray("errors").length() > 0) {
                        json_errors_arr = response_obj.getJSONArray("errors");
                    }
                }
            }
            else if (!json_response_body_obj.has("errors")) {
                json_errors_arr = new JSONArray();
                JSONObject json_error_obj = new JSONObject();
                json_error_obj.put("code", 0);
                json_error_obj.put("message", "Did not receive the necessary data. Please try again.");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("JsonResponse.getErrors", "JSONException error " + e);
        }

        return json_errors_arr;
    }

    //Save the errors to this object JsonResponse json_response_body_obj by overwriting the old JSONArray.
    private void setErrors(JSONArray json_errors_arr) throws JSONException {
        // Replaces whatever "errors" held before.
        json_response_body_obj.put("errors", json_errors_arr);
    }

    //Convert the object into string format and return it.
    @Override
    public String toString() {
        return json_response_body_obj.toString();
    }
}
