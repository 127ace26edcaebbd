/*
 * A process-wide store for the menu data object parsed at launch, with helpers that turn its
 * "menus" and "files" arrays into titles and page addresses. Launcher_Activity fills menus_data,
 * and MainActivity reads it afterwards. Every lookup catches its own exceptions and returns an
 * empty or partial result rather than failing.
 */
package com.pritetia.cncprogrammingexamples;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class Menus_singleton {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Menus_singleton ourInstance = new Menus_singleton();

    /**
     * Holds the prefix chosen by the most recent get_menu_file call.
     */
    public String ASSET_STRING = "file:///android_asset/";
    /**
     * Starts as an empty object, so lookups made before the launcher stores the parsed data return
     * empty results.
     */
    public JSONObject menus_data = new JSONObject();
    public JSONArray menus_json = new JSONArray();
    public int topic_index;

    static Menus_singleton getInstance() {
        return ourInstance;
    }

    private Menus_singleton() {
    }


    /**
     * If "menus" is missing, returns an empty list; if an element fails to read, returns the
     * titles collected up to that point.
     */
    public ArrayList<String> get_menu_titles() {

        ArrayList<String> titles = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonArray = menus_data.getJSONArray("menus");

            for (int ar = 0; ar < jsonArray.length(); ar++) {
                titles.add(jsonArray.getString(ar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return titles;
    }

    /**
     * Each name gets the bundled-asset URI prefix, so a name "g01.html" becomes that prefix
     * followed by "g01.html".
     */
    public ArrayList<String> get_menu_files() {

        ArrayList<String> files = new ArrayList<String>();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonArray = menus_data.getJSONArray("files");

            for (int ar = 0; ar < jsonArray.length(); ar++) {
                files.add("file:///android_asset/" + jsonArray.getString(ar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * Positions 0 to 25 use the asset prefix and 26 and above use the online prefix. For example,
     * 25 gives a bundled page and 26 an online one. A position past the end of "files" returns an
     * empty string.
     */
    public String get_menu_file(int position) {
        String file_path = "";

        // Entries past index 25 are served online, the rest from bundled assets
        if (position > 25) {
            ASSET_STRING = "https://content.example/education/cnc/html/";
        } else {
            ASSET_STRING = "file:///android_asset/";
        }

        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = menus_data.getJSONArray("files");
            file_path = ASSET_STRING + jsonArray.getString(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file_path;
    }

    /**
     * Reads the single "topic_title" value of the data object, or returns an empty string if that
     * value is missing.
     */
    public String get_topic(int index) {
        String topic_title = "";

        try {
            topic_title = menus_data.getString("topic_title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topic_title;
    }
}
