/*
 * Static hub shared by the capture, list, edit and preview screens: it holds the picture list, the
 * mode flags, references to open screens and the listener registered by the host. The host calls
 * initCroper and setOnTaskListener, then starts a flow with startCapture or startBatch. The
 * screens then add and remove pictures here. finishCaptureTask writes the pictures to cache files,
 * or one merged picture when merging, turns them into JSON, closes the screens and reports through
 * onCaptureEnd. finishPreEditTask reports edited results through onPreEditEnd. Both finish methods
 * use the Gson instance and the listener, so initCroper and setOnTaskListener must run first.
 */
package com.priratra.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;

import com.priratra.ocr.gallery.BitmapUtils;
import com.priratra.ocr.gallery.BmpMerge;
import com.priratra.ocr.gallery.Misc;
import com.priratra.ocr.model.PicModel;
import com.priratra.ocr.model.ResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import files.FileUtils;
import threads.ThreadUtils;

public class OcrLibs {
    public static Boolean enableCopy = true;
    /**
     * Exclusive upper bound on width times height for an accepted image, checked in
     * CaptureActivity.
     */
    public static int MAX_IMG_PIXELS = 15000000;
    /**
     * One list for the whole process; getList returns this live object, so every caller sees and
     * changes the same pictures.
     */
    private static ArrayList<PicModel> piclist = new ArrayList<>();

    public static Context context;

    /**
     * Last JSON produced, or an empty string after outputResult ran on an empty list.
     */
    private static String ResultJsonStr = null;
    public static CaptureActivity captureActivity;
    public static PicListActivity piclistActivity;
    public static PicEditActivity piceditActivity;
    public static PicModel currentPicData = null;
    public static boolean batchMode = false;
    private static OcrLibs.OnTaskListener mOnTaskListener;
    private static Gson gson;
    /**
     * When true and there is more than one picture, outputResult exports a single merged image.
     */
    public static boolean isMerge = false;

    //用于外部调用
    public static void initCroper(Context context) {
        SmartCropper.buildImageDetector(context);
        OcrLibs.context = context;
        gson = new Gson();
    }

    /**
     * More than one picture opens the list screen. Otherwise the first picture becomes
     * currentPicData and the edit screen opens, so at least one picture is expected here.
     */
    public static void jump2piclist(Activity activity) {
        if (getList().size() > 1) {
            Intent intent = new Intent();
            intent.setClass(activity, PicListActivity.class);
            activity.startActivity(intent);
        } else {
            currentPicData = getList().get(0);
            Intent intent = new Intent();
            intent.setClass(activity, PicEditActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * For example, three pictures without merging give three cache files and three results
     * labelled with indexes 0 to 2. With isMerge set, they give one merged file and one result
     * labelled 0.
     */
    public static void outputResult(Context context, ArrayList<PicModel> list) {
        //多张且开启合并时合并导出,否则逐张导出
        int num = list.size();

        if (num == 0) {
            ResultJsonStr = "";
            return;
        }

        //需要进行合并导出
        if (isMerge && num > 1) {
            list = mergePics(list);
        }
        // Recounted because merging shrinks the list to one entry.
        num = list.size();

        //合成需要识别的文件列表
        ArrayList<ResultModel> results = new ArrayList<>(num);

        for (int i = 0; i < num; i++) {
            //生成一个临时文件
            String tmpfile = context.getExternalCacheDir().getAbsolutePath() + "/" + Misc.getRandPicName();

            //生成一个输入文件
            BitmapUtils.saveFile(tmpfile, list.get(i).picbmp);
            results.add(ResultModel.Create(tmpfile, "图片-" + i + ", 结果无"));
        }
        ResultJsonStr = gson.toJson(results);
    }

    /**
     * Creates the pictures directory if needed and removes any file with the same random name, so
     * the capture writes into an empty path.
     */
    public static File makePicFile(Activity activity) {
        String taskid = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        FileUtils.createDir(taskid);
        File file = new File(taskid, Misc.getRandPicName());
        if (file.exists())
            file.delete(); // delete same name file
        return file;
    }

    public static void startCapture(Context context) {
        batchMode = false;
        clearPics();
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    /**
     * Unlike the one-argument version, this leaves batchMode as the previous start set it.
     */
    public static void startCapture(Context context, boolean isMerge) {
        clearPics();
        OcrLibs.isMerge = isMerge;
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    public static void restartCapture(Activity activity) {
        jump2piclist(activity);
    }

    public static void startBatch(Context context) {
        batchMode = true;
        clearPics();
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    /**
     * The string must be a JSON array of ResultModel, which OcrPreviewActivity parses from the
     * "ocrlist" extra.
     */
    public static void startOCRResult(Context context, String ocrList) {
        Intent intent = new Intent(context, OcrPreviewActivity.class);
        intent.putExtra("ocrlist", ocrList);
        context.startActivity(intent);
    }

    public static void setOnTaskListener(OnTaskListener onTaskListener) {
        mOnTaskListener = onTaskListener;
    }

    public static ArrayList<PicModel> getList() {
        return piclist;
    }

    public static void addPic(PicModel pic) {
        piclist.add(pic);
    }

    public static void removePic(PicModel pic) {
        piclist.remove(pic);
    }

    public static PicModel getPic(int index) {
        return piclist.get(index);
    }

    public static void clearPics() {
        piclist.clear();
    }

    public static void addPics(ArrayList<PicModel> models) {
        piclist.addAll(models);
    }

    /**
     * Refuses when one or no picture is left, so removing by index never empties the list;
     * removing by object has no such guard.
     */
    public static void removePic(int index) {
        if (piclist.size() <= 1)
            return;
        piclist.remove(index);
    }

    /**
     * Order matters: the output is built before the screens close and before the listener receives
     * ResultJsonStr. Each finish has its own try, so one failure does not stop the others.
     */
    public static void finishCaptureTask() {
        //后期处理
        outputResult(context, getList());

        try {
            if (captureActivity != null)
                captureActivity.finish();
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
        }
        try {
            if (piclistActivity != null)
                piclistActivity.finish();
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
        }
        try {
            if (piceditActivity != null)
                piceditActivity.finish();
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
        }
        mOnTaskListener.onCaptureEnd(ResultJsonStr);
    }

    /**
     * Null means cancelled: the listener gets an empty string and ResultJsonStr keeps its previous
     * value.
     */
    public static void finishPreEditTask(ArrayList<ResultModel> modelList) {
        if (modelList == null) {
            mOnTaskListener.onPreEditEnd("");
            return;
        }
        ResultJsonStr = gson.toJson(modelList);
        mOnTaskListener.onPreEditEnd(ResultJsonStr);
    }

    public interface OnTaskListener {
        void onCaptureEnd(String jsonStrResult);

        void onPreEditEnd(String jsonStrResult);
    }

    /**
     * Collects the bitmaps in list order, lets BmpMerge combine them, and returns a new
     * one-element list; the input list is not modified.
     */
    public static ArrayList<PicModel> mergePics(ArrayList<PicModel> piclist) {
        int num = piclist.size();
        List<Bitmap> bps = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            bps.add(piclist.get(i).picbmp);
        }

        ArrayList<PicModel> retList = new ArrayList<>(1);
        PicModel pic = new PicModel();
        pic.picbmp = BmpMerge.mergeBitmaps(bps);

        retList.add(pic);
        return retList;
    }
}
