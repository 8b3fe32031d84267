package app.file;

/** 压缩参数 */
public class CompressOptions {
    /** 最大输出宽度（0 表示不限） */
    public int maxWidth;
    /** 最大输出高度（0 表示不限） */
    public int maxHeight;
    /** 压缩质量 0-100 */
    public int quality;
}
