package model;

import org.json.JSONObject;

/** A template of the template centre: its title, cover image URL and file URL. */
public class TemplateItem {
    public String title;
    public String cover;
    public String filePath;

    public TemplateItem(JSONObject json) {
        title = json.optString("title");
        cover = json.optString("cover");
        filePath = json.optString("url");
    }
}
