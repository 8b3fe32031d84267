/*
 * Holds an image path, its result text and an indent flag that starts false and is flipped by
 * ResultAdapter.switchIndent.
 */
package com.priratra.ocr.model;

public class ResultModel {
    public String  picpath;
    public String  result;
    public boolean indent = false;

    public static ResultModel Create(String path, String res) {
        ResultModel ret = new ResultModel();
        ret.picpath = path;
        ret.result  = res;
        return ret;
    }

    public void updateResult(String text) {
        this.result = text;
    }
}
