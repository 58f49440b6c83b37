/*
 * Converts between Java lists and JSON and reads single values out of JSON text with org.json.
 * Lists are stored either as a JSON object keyed by the index strings "0", "1" and so on, or as a
 * plain JSON array. Every parser catches JSONException, prints the stack trace and returns its
 * default (an empty string, 0, false or null) or the list as filled before the error. Callers
 * therefore can't tell a missing or broken value from a real default.
 */
package com.velvolia.core.Utils.Network;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private JSONUtils(){}

    /**
     * An object such as {"0":5,"1":7} is read as [5, 7]. Keys are looked up from "0" to length-1,
     * so {"0":5,"2":7} finds no "1", throws, and returns just [5].
     */
    public static ArrayList<Integer> getIntArrayFromJSON(String s) {

        ArrayList<Integer> arrayInt = new ArrayList<>();

        JSONObject json;
        try {
            json = new JSONObject(s);

            for (int i = 0; i < json.length(); i++) {
                int value = json.getInt(Integer.toString(i));
                arrayInt.add(value);
            }

            return arrayInt;
        } catch (JSONException e) {
            e.printStackTrace();
            return arrayInt;
        }
    }

    public static ArrayList<Integer> getIntArrayFromJSON(JSONArray arr) {

        ArrayList<Integer> arrayInt = new ArrayList<>();

        try {

            for (int i = 0; i < arr.length(); i++) {
                // Elements must already be Integer objects, since the cast unboxes them. A Long or
                // Double element throws ClassCastException, which is not a JSONException and is
                // not caught below.
                int value = (int) arr.get(i);
                arrayInt.add(value);
            }

            return arrayInt;
        } catch (JSONException e) {
            e.printStackTrace();
            return arrayInt;
        }
    }

    /**
     * Uses the same index-keyed layout as the int reader and stops at the first missing index in
     * the same way.
     */
    public static ArrayList<String> getStringArrayFromJSON(String s) {

        ArrayList<String> arrayString = new ArrayList<>();

        JSONObject json;
        try {
            json = new JSONObject(s);

            for (int i = 0; i < json.length(); i++) {
                String value = json.getString(Integer.toString(i));
                arrayString.add(value);
            }

            return arrayString;
        } catch (JSONException e) {
            e.printStackTrace();
            return arrayString;
        }
    }

    /**
     * Writes the layout that getIntArrayFromJSON(String) reads back, so [5, 7] becomes an object
     * with keys "0" mapped to 5 and "1" mapped to 7.
     */
    public static String getJSONStringFromIntArray(ArrayList<Integer> arrayInt){

        JSONObject json = new JSONObject();

        try {

            for (int i = 0; i < arrayInt.size(); i++) {
                json.put(Integer.toString(i), arrayInt.get(i));
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }
    }

    public static String getJSONStringFromStringArray(ArrayList<String> arrayString){

        JSONObject json = new JSONObject();

        try {

            for (int i = 0; i < arrayString.size(); i++) {
                json.put(Integer.toString(i), arrayString.get(i));
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }
    }

    /**
     * Returns true only when the value is exactly "OK", compared case-sensitively. The fallback
     * runs only if reading "s" throws: {"status":"OK"} gives true, but {"s":"ERR","status":"OK"}
     * gives false because "s" was readable.
     */
    public static boolean parseJSONforOK(String response) {

        JSONObject json;
        String status;
        boolean bOK = false;

        try {
            json = new JSONObject(response);
            status = json.getString("s");

            if (status.contentEquals("OK")) {
                bOK = true;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();

            //if the "s" key can't be read, fall back to the "status" key:

            try {
                Log.i("AsyncWithRetry", "Trying for backup status = OK   <-- FIX SERVER");
                // The response is parsed again here, so text that is not valid JSON fails a second
                // time and leaves the result false.
                json = new JSONObject(response);
                status = json.getString("status");

                if (status.contentEquals("OK")) {
                    bOK = true;
                }

            } catch (JSONException e2) {
                e2.printStackTrace();
            }

        }

        return bOK;
    }

    public static String parseJSONforString(String jsonString, String lookupString) {
        JSONObject json;
        String retString = "";

        try {
            json = new JSONObject(jsonString);

            // The has check makes a missing key return "" instead of throwing.
            if(json.has(lookupString)) {
                retString = json.getString(lookupString);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retString;
    }

    public static String parseJSONforString(JSONObject json, String lookupString) {
        String retString = "";

        try {
            if(json.has(lookupString)) {
                retString = json.getString(lookupString);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retString;
    }

    public static int parseJSONforInt(String jsonString, String lookupString) {
        JSONObject json;
        int retInt = 0;

        try {
            json = new JSONObject(jsonString);
            // A missing or non-numeric value leaves the result at 0.
            retInt = json.getInt(lookupString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retInt;
    }

    public static boolean parseJSONforBoolean(String jsonString, String lookupString) {
        JSONObject json;
        boolean retBool = false;

        try {
            json = new JSONObject(jsonString);
            // A missing or non-boolean value leaves the result false.
            retBool = json.getBoolean(lookupString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retBool;
    }

    public static JSONObject parseJSONforJSONObject(String jsonString, String lookupString) {
        JSONObject json;
        JSONObject retJSONObject = null;

        try {
            json = new JSONObject(jsonString);
            // Null comes back when the text does not parse or the key holds no object, so callers
            // must check for null.
            retJSONObject = json.getJSONObject(lookupString);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retJSONObject;
    }

    public static ArrayList<String> parseJSONforWords(String jsonString, String lookupString) {
        JSONObject json;
        JSONArray retArray;
        ArrayList<String> retWordList = new ArrayList<>();

        try {
            json = new JSONObject(jsonString);
            // If the key holds no array, the list stays empty. If reading an element throws, the
            // words read before it are kept.
            retArray = json.getJSONArray(lookupString);

            int size = retArray.length();

            for(int i = 0; i < size; i++) {
                String word = retArray.getString(i);
                retWordList.add(word);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retWordList;
    }

    public static ArrayList<Integer> parseJSONforInts(String jsonString, String lookupString) {
        JSONObject json;
        JSONArray retArray;
        ArrayList<Integer> retInts = new ArrayList<>();

        try {
            json = new JSONObject(jsonString);
            retArray = json.getJSONArray(lookupString);

            int size = retArray.length();

            for(int i = 0; i < size; i++) {
                // If an element is not an int, the loop stops and the numbers read before it are
                // kept.
                int num = retArray.getInt(i);
                retInts.add(num);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return retInts;
    }

    /**
     * Builds a plain JSON array in list order, which is the layout parseJSONforWords reads back
     * from under a key. Nothing here throws a JSONException.
     */
    public static JSONArray ArrayStringToJSON(ArrayList<String> obj) {

        JSONArray output = new JSONArray();

        for(int i=0;i<obj.size();i++) {
            output.put(obj.get(i));
        }

        return output;
    }

    /**
     * Does the same for Integer lists, matching the layout parseJSONforInts reads.
     */
    public static JSONArray ArrayIntegerToJSON(ArrayList<Integer> obj) {

        JSONArray output = new JSONArray();

        for(int i=0;i<obj.size();i++) {
            output.put(obj.get(i));
        }

        return output;
    }
}
