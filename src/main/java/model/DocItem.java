package model;

import org.json.JSONObject;

/**
 * A document of the cloud documents screen. A local item (from the editor's recent sessions) has
 * no storage class; a cloud item has "Standard" or "ColdArchive", and a cold-archived one an
 * archive status: 0 archived, 1 thawing, 2 available.
 */
public class DocItem {
    public String fileExt;
    public String storageClass;
    private String id;
    private String path;
    private String fileName;
    private long time;
    private int category;
    private int archiveStatus;

    /** A local item: its path (or URL) and the time it was opened, in seconds. */
    public DocItem(String path, long time) {
        this.path = path;
        this.time = time;
        String name = path;
        // The query is cut first, or a '/' or '.' inside it would spoil the name.
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        setFileName(name.substring(name.lastIndexOf('/') + 1));
    }

    /** A cloud item as the document service lists it. */
    public DocItem(JSONObject json) {
        // A missing url or ctime reads as "" or 0, so fileName and path are never null.
        this(json.optString("url"), json.optLong("ctime"));
        id = json.optString("id");
        // The service's name wins; the name taken from the URL is only the fallback.
        setFileName(json.optString("name", fileName));
        category = json.optInt("doctype");
        storageClass = json.optString("storageclass");
        archiveStatus = json.optInt("restorestatus");
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /** Names the item (the name with its extension), its extension taken from it. */
    public void setFileName(String name) {
        fileName = name;
        // dot > 0, so a leading-dot name such as ".env" has no extension and a name without a dot
        // gets "".
        int dot = name.lastIndexOf('.');
        fileExt = dot > 0 ? name.substring(dot + 1) : "";
    }

    /** The name with its extension. */
    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return fileName;
    }

    /** The name without its extension. */
    public String getName() {
        // Same dot rule as setFileName: "a.b.pdf" gives "a.b", ".env" stays ".env".
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Seconds. */
    public long getTime() {
        return time;
    }

    /** The doc type: 0 Word, 1 Excel, 2 PowerPoint, 7 PDF. */
    public int getCategory() {
        return category;
    }

    public int getArchiveStatus() {
        return archiveStatus;
    }
}
