/*
 * Shows the captured pictures as a horizontal gallery that snaps one page at a time, and lets the
 * user rotate, edit, delete or move on. The adapter is built over OcrLibs.getList(). Rotation and
 * editing act on the last visible layout position. currentIndex is kept up to date by the scroll
 * listener and drives the "n/total" label. Opening the editor goes through the ResultContract
 * launcher, which hands the chosen picture over through OcrLibs.currentPicData, and a successful
 * result makes the adapter reload that picture. Back and "continue camera" both call
 * OcrLibs.clearPics before finishing, and onCreate registers this activity in
 * OcrLibs.piclistActivity.
 */
package com.priratra.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.ocr.gallery.GalleryAdapter;
import com.priratra.ocr.gallery.GalleryPagerSnapHelper;
import com.priratra.ocr.model.PicModel;

/**
 * 图片列表界面，它可以让用户对图片进行旋转、裁剪
 */
public class PicListActivity extends AppCompatActivity {

    // 图片列表界面
    private RecyclerView recyclerView1;
    /**
     * Kept as a field so the click and scroll handlers can ask which item position is currently
     * visible.
     */
    LinearLayoutManager layoutmgr;
    // 列表对应的数据
    GalleryAdapter adapter;
    // 结果调用
    ActivityResultLauncher<PicModel> launcher = registerForActivityResult(new ResultContract(), b1->{});
    // 当前页索引
    private int currentIndex = 0;
    // 左旋转按钮
    View btn_rotate_left;
    // 右旋转按钮
    View btn_rotate_right;
    // 裁剪按钮
    View btn_crop;
    // 完成按钮
    Button btn_next;
    // 删除当前页
    Button btn_delcurrent;
    // 显示当前页/共页
    TextView text_pageview;
    // 继续相机
    Button btn_gocamera;
    // 页面向前移动
    ImageButton btn_leftarrow;
    // 页面向后移动
    ImageButton btn_rightarrow;
    GalleryPagerSnapHelper snaphepler;


    @Override
    public void onBackPressed() {
        OcrLibs.clearPics();
        finish();
    }

    /**
     * Goes back to the first page after removing a page, because the old index may no longer
     * exist. For example, deleting page 3 of 3 leaves two pages, and the label becomes "1/2".
     */
    void delCurrentPic() {
        adapter.removePic(currentIndex);
        currentIndex = 0;
        recyclerView1.scrollToPosition(0);
        updatePageTxt();
    }

    void setRotation(int angle) {
        // The last visible position is treated as the page on screen. While a scroll between pages
        // is in progress, this is the incoming page.
        int index = layoutmgr.findLastVisibleItemPosition();
        adapter.rotatePic(angle, index);
    }

    // 调用编辑页面
    void jump2editor(PicModel picdata) {
        // 执行页面跳转
        launcher.launch(picdata);
    }

    // 进入编辑页
    void goCrop() {
        // 获取当前可见项目
        PicModel picdata = OcrLibs.getList().get(layoutmgr.findLastVisibleItemPosition());
        // Passes the same PicModel object held in the list, so parseResult can find it again with
        // indexOf.
        jump2editor(picdata);
    }

    void updatePageTxt() {
        int count = adapter.getItemCount();
        // currentIndex is zero-based, so index 0 with 3 items shows "1/3".
        String txt = (currentIndex + 1) + "/" + count;
        text_pageview.setText(txt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        // Stores this activity in OcrLibs so code outside this class can reach it.
        OcrLibs.piclistActivity = this;
        // 获取元素
        recyclerView1 = findViewById(R.id.recyclerView1);

        layoutmgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutmgr);
        adapter = new GalleryAdapter(OcrLibs.getList(), this);
        adapter.setOnItemClickLitener((view, picdata)->{
            jump2editor(picdata);
        });
        recyclerView1.setAdapter(adapter);
        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so any existing one is cleared first.
        recyclerView1.setOnFlingListener(null);
        snaphepler = new GalleryPagerSnapHelper();
        snaphepler.attachToRecyclerView(recyclerView1);
        btn_rotate_left = findViewById(R.id.button_leftrotation);
        btn_rotate_right = findViewById(R.id.button_rightrotation);
        btn_crop = findViewById(R.id.button_gocrop);
        btn_next = findViewById(R.id.button_finish);
        text_pageview = findViewById(R.id.pagetextView);
        btn_gocamera = findViewById(R.id.button_gocamera);
        btn_delcurrent = findViewById(R.id.button_delcurrent);
        btn_leftarrow = findViewById(R.id.button_leftarrow);
        btn_rightarrow = findViewById(R.id.button_rightarrow);


        // 左右旋转按钮
        btn_rotate_left.setOnClickListener(v->{setRotation(-90);});
        btn_rotate_right.setOnClickListener(v->{setRotation(90);});
        // 进入编辑页面
        btn_crop.setOnClickListener(v->{goCrop();});
        // 结束拍照
        btn_next.setOnClickListener(v->{
            OcrLibs.finishCaptureTask();
        });
        // 继续拍照，清空图片并退出此页面
        btn_gocamera.setOnClickListener((v)->{
            OcrLibs.clearPics();
            this.finish();
        });
        // 删除当前页
        btn_delcurrent.setOnClickListener(v->{delCurrentPic();});
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative value is RecyclerView.NO_POSITION, for example while the list is
                // empty.
                final int findx = layoutmgr.findLastVisibleItemPosition();
                if(findx < 0) {
                    return;
                }
                // 如果还是当前页则不处理
                if(findx == currentIndex) {
                    return;
                }
                // The label is redrawn only when the visible page actually changes, not on every
                // scroll pixel.
                currentIndex = findx;
                updatePageTxt();
            }

        });
        // Sets the initial label, since no scroll event has fired yet.
        updatePageTxt();
    }

    // 结果处理
    class ResultContract extends ActivityResultContract<PicModel, Boolean> {

        @Override
        public Intent createIntent(Context context, PicModel picdata) {
            // 从图片集合中选取一张图片，作为当前图片操，执行裁剪
            Intent intent = new Intent(PicListActivity.this, PicEditActivity.class);
            // The picture is not put into the intent. It is shared through OcrLibs.currentPicData,
            // which parseResult later passes to the adapter.
            OcrLibs.currentPicData = picdata;
            return intent;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            // resultCode is not read. Only the "issuccess" extra decides the result, and a result
            // with no intent counts as not successful.
            if(intent == null) {
                return false;
            }
            boolean isCrop = intent.getBooleanExtra("issuccess", false);
            // 更新当前图片
            if(isCrop) {
                adapter.updatePic(OcrLibs.currentPicData);
            }
            return isCrop;
        }
    }
}
