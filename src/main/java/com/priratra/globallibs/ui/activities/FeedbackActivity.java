/*
 * Shows a feedback form whose text, contact and attachments are sent through
 * DebugCommands.extractAndSendContent, with a loading dialog shown until a result arrives.
 * onCreate wires the buttons and a horizontal attachment list, then switches the contact section
 * between email mode, with an email hint and mailto sending, and the other mode, with a phone hint
 * and an 11-character limit. A global layout listener keeps the submit button above the soft
 * keyboard, and onResume focuses the content box. Attachments come in through callWithResult,
 * inherited from WebBridge, and on submit they are read back from the adapter as URIs.
 */
package com.priratra.globallibs.ui.activities;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.editor.Ids;
import app.editor.Layouts;

import app.ui2.WebBridge;

import app.account.DebugCommands;
import app.account.WeChatManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultCallback;

import app.util.LocaleWrapper;

import permissions.PermissionUtils;

import app.promo.UiUtils;

import attachment.AttachmentAdapter;

import app.ui.LoadingDialog;
import app.ui.ToastUtil;

import java.util.HashMap;

import app.resources.ResourceIds;

public class FeedbackActivity extends WebBridge implements AttachmentAdapter.Listener {

    RecyclerView recyclerView;
    /**
     * Holds the attachments: addAttachments appends to it, and submitFeedback reads its URIs.
     */
    AttachmentAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleWrapper so that resources resolve through the wrapped
        // context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_feedback);

        View toolbar = findViewById(Ids.toolbar);
        applyImmersiveBar(false, toolbar);

        findViewById(Ids.btn_back).setOnClickListener(v -> finish());
        findViewById(Ids.btn_submit).setOnClickListener(v -> submitFeedback());

        // The activity serves as both the context and the Listener that hears attachment removals.
        adapter = new AttachmentAdapter(this, this);

        recyclerView = findViewById(Ids.rv_attachments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The horizontal orientation lays attachments out in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 键盘弹出时让提交按钮保持可见
        View scrollView = findViewById(Ids.scroll_root);
        View submitButton = findViewById(Ids.btn_submit);

        bindKeyboardScroll(scrollView, submitButton);

        // isEmailMode decides which contact section is shown and what the contact field expects.
        if (AppLog.isEmailMode()) {
            // 如果是邮箱模式，显示邮箱反馈
            findViewById(Ids.layout_email).setVisibility(View.VISIBLE);
            // 邮箱模式下隐藏该区域
            findViewById(Ids.layout_wechat).setVisibility(View.GONE);
            ((EditText) findViewById(Ids.et_contact)).setHint(ResourceIds.hint_email);
        } else {
            findViewById(Ids.layout_domestic).setVisibility(View.VISIBLE);
            findViewById(Ids.layout_wechat).setVisibility(View.VISIBLE);
            EditText et_contact = findViewById(Ids.et_contact);
            // LengthFilter(11) caps input at 11 characters to match the phone hint. submitFeedback
            // separately requires at least 6.
            et_contact.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11) {
                    }
            });
            et_contact.setHint(ResourceIds.hint_phone);
        }

        // Both extra sections stay hidden in either mode.
        findViewById(Ids.layout_extra_primary).setVisibility(View.GONE);
        findViewById(Ids.layout_extra_secondary).setVisibility(View.GONE);

        // Each copy button puts a fixed string on the clipboard through copyToClipboard.
        findViewById(Ids.btn_copy_account).setOnClickListener(v -> copyToClipboard("demo_account01"));
        findViewById(Ids.btn_copy_number).setOnClickListener(v -> copyToClipboard("12345678"));
        findViewById(Ids.btn_copy_phone).setOnClickListener(v -> copyToClipboard("13000000000"));
        findViewById(Ids.btn_copy_number_alt).setOnClickListener(v -> copyToClipboard("12345678"));
        // The subject carries the app name and the UID. If starting the chooser throws a
        // RuntimeException, the message is logged and a toast is shown instead.
        findViewById(Ids.btn_send_email).setOnClickListener(v -> {
            try {
                EditText et_content = findViewById(Ids.et_content);
                String uid = AppContext.getUid();
                sendEmail(this,
                        "Feedback - " + AppLog.getAppName() + " - UID(" + uid + ")",
                        et_content.getText().toString(),
                        "support@mail.example");
            } catch (RuntimeException e) {
                AppLog.logError(e.getMessage());
                ToastUtil.showShortRes(ResourceIds.email_send_failed);
            }
        });

        TextView tv_deviceInfo = findViewById(Ids.tv_device_info);
        // Device details are set once at creation and are not refreshed later.
        tv_deviceInfo.setText(WeChatManager.getInstance().getDeviceInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();


        EditText et_content = findViewById(Ids.et_content);

        // This runs on every resume, so returning from another activity puts focus back in the
        // content box.
        UiUtils.focusAndShowKeyboard(et_content);
    }

    /**
     * 复制文本到剪贴板并提示用户复制成功。
     * @param text 需要复制的内容
     */
    private void copyToClipboard(String text) {
        // 获取系统剪贴板服务
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建剪贴数据并设置到剪贴板
        android.content.ClipData clip = android.content.ClipData.newPlainText("", text);
        // This replaces whatever was on the clipboard before.
        clipboard.setPrimaryClip(clip);
        // 提示复制成功
        showToast(ResourceIds.copied);
    }


    /**
     * 键盘弹出时滚动容器，使目标View保持可见；键盘收起时滚回顶部。
     *
     * @param root   滚动容器
     * @param anchor 要保持可见的目标View（例如按钮）
     */
    private void bindKeyboardScroll(View root, View anchor) {

        // The listener fires on every global layout of the tree, so the scroll position is
        // recomputed each time.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);

                        int screenHeight = root.getRootView().getHeight();
                        // The keyboard height is estimated as the part of the root view below the
                        // visible frame. For example, a 2000 px root with a visible bottom of 1200
                        // gives 800, which is more than 2000/4 = 500, so the keyboard counts as
                        // open.
                        int keypadHeight = screenHeight - r.bottom;

                        if (keypadHeight > screenHeight / 4) {
                            // 键盘弹出
                            int[] location = new int[2];
                            anchor.getLocationInWindow(location);

                            // 按钮底部 Y 坐标
                            int buttonBottom = location[1] + anchor.getHeight();

                            // 可见区域底部（减去键盘）
                            int visibleBottom = r.bottom;

                            // Scrolls by how far the button's bottom sits below the visible
                            // bottom. For example, scrollY 100, button bottom 1300 and visible
                            // bottom 1200 give 200. A button already above the keyboard gives a
                            // value below the current scroll, which moves the content back down.
                            int scrollY = root.getScrollY() + buttonBottom - visibleBottom;

                            // 滚动根容器，使按钮露出
                            root.scrollTo(0, scrollY);
                        } else {
                            // 键盘收起，自动回到 0
                            root.scrollTo(0, 0);
                        }
                    }
                }
        );
    }

    @Override
    public void onAttachmentRemoved(int position) {
        addAttachments();
    }

    void addAttachments() {
        callWithResult(list -> {
            // Null or empty lists are ignored. Other items are appended after the ones already in
            // the adapter.
            if (list == null || list.isEmpty()) return;
            for (int i = 0; i < list.size(); i++)
                adapter.add(list.get(i));
        });
    }

    void submitFeedback() {
        EditText et_content = findViewById(Ids.et_content);
        EditText et_contact = findViewById(Ids.et_contact);
        String content = et_content.getText().toString();
        String contact = et_contact.getText().toString();

        // Both fields must be non-empty and the contact must be at least 6 characters long. For
        // example, a 5-character contact is rejected with contact_too_short before anything is
        // sent.
        if (content.isEmpty() || contact.isEmpty()) {
            showToast(ResourceIds.input_required);
            return;
        }

        if (contact.length() < 6) {
            showToast(ResourceIds.contact_too_short);
            return;
        }

        // The URIs go under "files" and the text under "content"; the contact is passed as a
        // separate argument.
        Uri[] uriList = adapter.getUris();

        HashMap<String, Object> data = new HashMap<>();
        data.put("content", content);
        data.put("files", uriList);

        // The loading dialog is hidden on success and on error. On error the activity stays open
        // with the typed text, so the user can send it again.
        LoadingDialog.show(this);
        DebugCommands.getInstance().extractAndSendContent(data, contact, new ResultCallback<Boolean>() {
            @Override
            public void onError(Object error) {
                LoadingDialog.hideLoading();
                ToastUtil.showErrorOrRes(error);
            }

            @Override
            public void onSuccess(Boolean ok) {
                LoadingDialog.hideLoading();
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Subject and body are sent twice: percent-encoded with Uri.encode in the mailto query, and
     * again as intent extras.
     */
    public void sendEmail(Context context,
                          String subject,
                          String content,
                          String email) {
        // 构建 mailto URI
        String uriText = "mailto:" + email +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(content);

        Uri mailto = Uri.parse(uriText);

        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);

        // 选择邮箱程序
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // PermissionUtils handles the result first, then the superclass gets the same arguments.
        PermissionUtils.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
