/*
 * Holds one picked item's URI in a public, mutable field.
 */
package files;

import android.net.Uri;

public class PickedItem {
    public Uri uri;

    public PickedItem(Uri uri) {
        this.uri = uri;
    }
}
