/*
 * Lists the three file-naming modes and builds their entries list once from values() when the enum
 * class loads.
 */
package app.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings("unchecked")
public enum FileNameMode {

    NONE,
    FILE_NAME,
    ASCII_ONLY;

    private static final EnumEntries converters;

    static {
        converters = EnumEntriesKt.enumEntries(FileNameMode.values());
    }
}
