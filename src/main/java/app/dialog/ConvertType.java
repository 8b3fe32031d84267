/*
 * Lists the nine document conversion kinds, such as PDF to Word or text to PDF, and builds their
 * entries list once from values() in declaration order.
 */
package app.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings("unchecked")
public enum ConvertType {

    pdf2word,
    pdf2excel,
    pdf2ppt,
    word2pdf,
    excel2pdf,
    ppt2pdf,
    txt2pdf,
    pdf2image,
    pdf2long;

    private static final EnumEntries converters;

    static {
        converters = EnumEntriesKt.enumEntries(ConvertType.values());
    }
}
