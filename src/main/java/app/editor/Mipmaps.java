package app.editor;

/**
 * Mipmap resource ids.
 */
public final class Mipmaps {
    /**
     * The field is not final, so it is read at runtime and an assignment changes what every later
     * reader gets.
     */
    public static int appIcon = com.galdevik.exceler.R.mipmap.ic_launcher;
}
