package template;

import android.app.Activity;

import talrotor.FileOpener;

/** Opens a template: its remote address goes to the editor as a new document named after the template. */
public class TemplateOpener {
    /**
     * The template title becomes the new document's name.
     */
    public static void open(Activity activity, String url, String title) {
        FileOpener.renameFile(activity, url, title);
    }
}
