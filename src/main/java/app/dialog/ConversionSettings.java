/*
 * Holds the options for a file conversion and carries them between components as a Parcelable.
 * Eleven values come from the constructors and take part in parceling, equality, hashing and
 * toString. outputName and outputDir are set only through setters and stay outside all four. The
 * masked constructor fills chosen arguments with defaults, and the one-argument constructor uses
 * it to default everything except the file name.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConversionSettings implements Parcelable {

    /**
     * Android calls this to rebuild instances, and its reads must follow the exact order of
     * writeToParcel.
     */
    public static final Parcelable.Creator<ConversionSettings> CREATOR = new ConversionSettingsCreator();

    /**
     * Starts null in every constructor and is never parceled, so a copy rebuilt from a Parcel has
     * it null until setOutputName is called again.
     */
    private String outputName;

    /**
     * Like outputName, it is null at construction and left out of parceling, equality and hashing.
     */
    private String outputDir;

    private String fileName;

    private boolean ocr;

    private int sheet;

    private boolean needImage;

    private int zip;

    private boolean flatten;

    private int orientation;

    private int pageSize;

    private int imageType;

    private String imageExt;

    private boolean gridLines;


    /**
     * Stores every value as given with no checks; outputName and outputDir stay null.
     */
    public ConversionSettings(String fileName, boolean ocr, int sheet, boolean needImage, int zip, boolean flatten, int orientation, int pageSize, int imageType, String imageExt, boolean gridLines) {

        super();

        this.fileName = fileName;
        this.ocr = ocr;
        this.sheet = sheet;
        this.needImage = needImage;
        this.zip = zip;
        this.flatten = flatten;
        this.orientation = orientation;
        this.pageSize = pageSize;
        this.imageType = imageType;
        this.imageExt = imageExt;
        this.gridLines = gridLines;
    }

    // Fills every argument whose bit is set in mask with its default value
    public ConversionSettings(String fileName, boolean ocr, int sheet, boolean needImage, int zip, boolean flatten, int orientation, int pageSize, int imageType, String imageExt,
            boolean gridLines, int mask, DefaultConstructorMarker marker) {
        // Bit 1 has no effect because fileName has no default. Mask 0x208, for example, sets
        // needImage to true and imageExt to jpg and keeps the other arguments as passed.
        this(fileName, (mask & 2) != 0 ? false : ocr, (mask & 4) != 0 ? 0 : sheet, (mask & 8) != 0 ? true : needImage, (mask & 0x10) != 0 ? 0 : zip,
                (mask & 0x20) != 0 ? false : flatten, (mask & 0x40) != 0 ? 0 : orientation, (mask & 0x80) != 0 ? 0 : pageSize,
                (mask & 0x100) != 0 ? 0 : imageType, (mask & 0x200) != 0 ? "jpg" : imageExt, (mask & 0x400) != 0 ? true : gridLines);
    }

    public final void setImageExt(String str) {

        this.imageExt = str;
    }

    public final void setImageType(int n) {

        this.imageType = n;
    }

    public final void setNeedImage(boolean value) {

        this.needImage = value;
    }

    public final void setOcr(boolean value) {

        this.ocr = value;
    }

    public final void setOrientation(int n) {

        this.orientation = n;
    }

    public final void setPageSize(int n) {

        this.pageSize = n;
    }

    public final void setOutputName(String str) {

        this.outputName = str;
    }

    public final void setSheet(int n) {

        this.sheet = n;
    }

    public final void setOutputDir(String str) {

        this.outputDir = str;
    }

    public final void setZip(int n) {

        this.zip = n;
    }

    /**
     * Returns null unless setOutputDir was called on this same object.
     */
    public final String getOutputDir() {

        return this.outputDir;
    }

    public final String getOutputName() {

        return this.outputName;
    }

    public final int getSheet() {

        return this.sheet;
    }

    public final int getZip() {

        return this.zip;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {

        // Booleans are written as int 1 or 0, and the flags argument is not used.
        parcel.writeString(this.fileName);
        parcel.writeInt(ocr ? 1 : 0);
        parcel.writeInt(this.sheet);
        parcel.writeInt(needImage ? 1 : 0);
        parcel.writeInt(this.zip);
        parcel.writeInt(flatten ? 1 : 0);
        parcel.writeInt(this.orientation);
        parcel.writeInt(this.pageSize);
        parcel.writeInt(this.imageType);
        parcel.writeString(this.imageExt);
        parcel.writeInt(gridLines ? 1 : 0);
    }

    @Override
    public final int describeContents() {

        // 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {

        return "ConversionSettings(fileName=" + this.fileName + ", ocr=" + this.ocr + ", sheet=" + this.sheet + ", needImage=" + this.needImage + ", zip=" + this.zip + ", flatten=" + this.flatten + ", orientation=" + this.orientation + ", pageSize=" + this.pageSize + ", imageType=" + this.imageType + ", imageExt=" + this.imageExt + ", gridLines=" + this.gridLines + ')';
    }

    @Override
    public int hashCode() {

        // Multiplies by 31 at each step over the same eleven fields that equals compares, so equal
        // objects hash alike. hashCode is called directly on fileName and imageExt, so both must
        // be non-null here.
        return (((((((((this.fileName.hashCode() * 31 + Boolean.hashCode(this.ocr)) * 31 + Integer.hashCode(this.sheet)) * 31 + Boolean.hashCode(this.needImage))
                * 31 + Integer.hashCode(this.zip)) * 31 + Boolean.hashCode(this.flatten)) * 31 + Integer.hashCode(this.orientation)) * 31
                + Integer.hashCode(this.pageSize)) * 31 + Integer.hashCode(this.imageType)) * 31 + this.imageExt.hashCode()) * 31 + Boolean.hashCode(this.gridLines);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof ConversionSettings)) {
            return false;
        }
        final ConversionSettings conversionSettings = (ConversionSettings) o;
        // Two settings that differ only in outputName or outputDir compare equal.
        return Objects.equals(this.fileName, conversionSettings.fileName) && this.ocr == conversionSettings.ocr && this.sheet == conversionSettings.sheet && this.needImage == conversionSettings.needImage && this.zip == conversionSettings.zip && this.flatten == conversionSettings.flatten && this.orientation == conversionSettings.orientation && this.pageSize == conversionSettings.pageSize && this.imageType == conversionSettings.imageType && Objects.equals(this.imageExt, conversionSettings.imageExt) && this.gridLines == conversionSettings.gridLines;
    }

    public final String getFileName() {

        return this.fileName;
    }

    public final void setFileName(String s) {

        this.fileName = s;
    }

    public final boolean isFlatten() {

        return this.flatten;
    }

    public final void setFlatten(boolean b) {

        this.flatten = b;
    }

    public final boolean isGridLines() {

        return this.gridLines;
    }

    public final void setGridLines(boolean b) {

        this.gridLines = b;
    }

    public final String getImageExt() {

        return this.imageExt;
    }

    public final int getImageType() {

        return this.imageType;
    }

    public final boolean isNeedImage() {

        return this.needImage;
    }

    public final boolean isOcr() {

        return this.ocr;
    }

    public final int getOrientation() {

        return this.orientation;
    }


    // Orientation 2 is reported as 3
    public final int getResolvedOrientation() {
        int or = this.orientation;
        return or == 2 ? 3 : or;
    }


    public final int getPageSize() {

        return this.pageSize;
    }

    public static final class ConversionSettingsCreator implements Parcelable.Creator<ConversionSettings> {

        @Override
        public final ConversionSettings createFromParcel(Parcel parcel) {

            final String string = parcel.readString();
            // Any nonzero int reads as true, mirroring the 1 or 0 written for ocr.
            boolean b = true;
            if (parcel.readInt() == 0) {
                b = false;
            }
            // Java evaluates arguments left to right, so the reads consume sheet, needImage, zip,
            // flatten, orientation, pageSize, imageType, imageExt and gridLines in the order they
            // were written.
            return new ConversionSettings(string, b, parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public final ConversionSettings[] newArray(int size) {

            return new ConversionSettings[size];
        }
    }

    /** The settings with their defaults and the given file name (the Kotlin default arguments). */
    public ConversionSettings(String fileName) {
        // 0x7fe sets every bit from 2 through 0x400, so all literals after fileName are ignored.
        // The result has ocr false, sheet 0, needImage true, zip 0, flatten false, orientation,
        // pageSize and imageType 0, imageExt jpg and gridLines true.
        this(fileName, false, 0, false, 0, false, 0, 0, 0, null, false, 0x7fe, null);
    }
}
