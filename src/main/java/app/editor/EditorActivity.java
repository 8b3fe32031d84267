package app.editor;

import access.AccessMgr;
import app.account.AccountManager;
import app.account.EventReporter;
import app.dialog2.BaseActivity;
import app.callback.BoolCallback;
import talrotor.AppComponent;
import app.core.DocExporter;
import app.core.VipStatus;
import app.docview.GaldeRioView;
import app.docview.EditorCallbacks;
import app.docview.FeatureFlags;
import app.util.DocumentUtils;
import app.event.EventBus;
import app.file.FileInfo;
import app.file.FileUtils;
import config.MimeTypes;
import app.dialog.ShareDialog;
import app.tools.ToolRegistry;
import app.ui.ToastUtil;
import app.sdk.AppLog;
import app.view.WindowInsetsControllerHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import e5.B_2;

import java.io.File;

/**
 * Hosts the document editor view. busyCount counts pending work, and the progress bar hides only
 * after every increment has been matched by hideProgress.
 */
public class EditorActivity extends BaseActivity {
    protected GaldeRioView editorView;
    String docName;
    final int timeoutMs = 3000;
    int busyCount = 0;
    EditorCallbacks editorListener = new EditorListener(this);

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    void exitEditor() {
        runOnUi(() -> {
            // Sends the editor result as event 30003 before closing.
            EventBus.getInstance().post(30003, editorView.getResult());
            finish();
        });
    }

    void hideLoadingView() {
        ((ViewGroup) findViewById(Ids.layoutTopBar)).setVisibility(View.GONE);
        onLoadingHidden();
    }

    /**
     * Uses the session id, path and edit mode already held by AppComponent, so it must run only
     * after a session id exists.
     */
    void loadSession() {
        runOnUi(() -> {
            AppComponent obj = AppComponent.getInstance();
            editorView.loadDocument(obj.sessionId, docName, obj.filePath, (int) obj.editMode);
        });
    }

    void reloadDocument() {
        docName = FileUtils.getFileDisplayName(AppComponent.getInstance().filePath);
        updateHeader();
        if (VipStatus.getInstance().isVip()) {
            onVipState();
        } else {
            onFreeUserState();
        }
        ensureSession();
    }

    protected void onVipState() {

    }

    void printDoc(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorPrintTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.saveDocument((buffer) -> {
                String outputPath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
                DocExporter.exportPdf(this, fileInfo, outputPath, data -> {
                    runOnUi(() -> {
                        DocumentUtils.printFile(this, FileUtils.parseFileInfo(outputPath));
                        EventReporter.getInstance().reportCode107(1);
                    });
                });
            });
            return B_2.a;
        }, null, null);
    }

    /**
     * Runs only when no file path is set; falls back to the saved session, and closes the editor
     * if there is none.
     */
    void restoreSession() {
        if (AppComponent.getInstance().filePath != null) return;
        AppLog.logDebug("restoreSession");
        String[] info = FeatureFlags.loadSavedSession();
        if (info == null) {
            finish();
            return;
        }
        AppComponent.getInstance().sessionId = info[0];
        // Index 1 of the saved session array is not used here.
        AppComponent.getInstance().filePath = info[2];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editorView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (editorView != null) {
            editorView.handleBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // saved state is not restored
        super.onCreate(null);
        AppLog.logDebug("GaldeRioActivity start ---------------------------------");
        if (!AccountManager.getInstance().isUserBound() && !AppLog.isDebuggable()) {
            initAds();
        }
        WindowInsetsControllerHelper.apply(getWindow());
        setContentView(Layouts.activityGaldeRio);

        // Must run before createEditor, which reads the session id that this may set.
        restoreSession();

        editorView = FeatureFlags.createEditor(AppComponent.getInstance().sessionId);
        editorView.setActivity(this);
        editorView.setVIP(AccountManager.getInstance().isUserBound());
        editorView.setListener(editorListener);

        ((ViewGroup) findViewById(Ids.layoutEditorContainer)).addView(editorView);

        findViewById(Ids.btnCloseBar).setOnClickListener(v -> {
            hideLoadingView();
            onFreeUserState();
        });

        findViewById(Ids.btnRemoveBar).setOnClickListener(v -> {
            AccessMgr.checkEligibility(this, ToolRegistry.getEditorRemoveAdsTool(), () -> {
                hideLoadingView();
                return B_2.a;
            }, null, null);
        });

        reloadDocument();
        AccessMgr.requestVip(this, false);
        setTitleText(docName);
    }

    /**
     * Each call adds one to busyCount, matched by the hideProgress in onPageLoaded. If requesting
     * a session fails, no page loads and the count is never decremented.
     */
    void ensureSession() {
        busyCount++;
        if (AppComponent.getInstance().sessionId != null) {
            loadSession();
            return;
        }
        AppComponent.getInstance().requestSession(new BoolCallback() {
            @Override
            public void onError(Object error) {
                ToastUtil.showErrorOrRes(error);
            }

            @Override
            public void onSuccess(Object data) {
                loadSession();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadDocument();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editorView != null) editorView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editorView != null) editorView.onResume();
    }

    void shareDocument(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorShareTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.saveDocument((buffer) -> {
                String directory = AppComponent.getInstance().getWorkDir();
                File docFile = new File(directory + fileInfo.getFullName());
                ShareDialog.show(getSupportFragmentManager(), docFile, 0);
            });
            return B_2.a;
        }, null, null);
    }

    void shareAsPdf(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorSharePdfTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.saveDocument((buffer) -> {
                String outputPath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
                DocExporter.exportPdf(this, fileInfo, outputPath, data -> {
                    runOnUi(() -> {
                        ShareDialog.show(getSupportFragmentManager(), new File(outputPath), 0);
                    });
                });
            });
            return B_2.a;
        }, null, null);
    }

    void shareAsImage(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorShareImagesTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.saveDocument((buffer) -> {
                // Spreadsheets first export their rendered content and pass it to the share; other
                // files pass null.
                if (MimeTypes.isExcelExtension(fileInfo.fileExt)) {
                    editorView.exportContent(data -> {
                        DocExporter.shareImages(this, fileInfo, data);
                    });
                } else {
                    DocExporter.shareImages(this, fileInfo, null);
                    EventReporter.getInstance().reportCode111(1);
                }
            });
            return B_2.a;
        }, null, null);
    }

    void updateHeader() {
        if (VipStatus.getInstance().isVip()) {
            findViewById(Ids.layoutTopBar).setVisibility(View.VISIBLE);
            findViewById(Ids.progressLoading).setVisibility(View.VISIBLE);
            findViewById(Ids.btnCloseBar).setVisibility(View.GONE);
            ((TextView) findViewById(Ids.tvDocName)).setText(docName);
            showProgressDelayed();
        } else {
            findViewById(Ids.layoutTopBar).setVisibility(View.GONE);
        }
    }

    void hideProgress() {
        // The bar stays until both the delayed timeout and the page load have each brought the
        // count down, e.g. 2 to 1 to 0.
        if (--busyCount > 0) return;
        findViewById(Ids.progressLoading).setVisibility(View.GONE);
        findViewById(Ids.btnCloseBar).setVisibility(View.VISIBLE);
    }

    void showProgressDelayed() {
        busyCount++;
        // Hides after 3000 ms even if the page is still loading, as long as no other work is
        // pending.
        AppLog.runOnActivityDelayed(this, timeoutMs, () -> hideProgress());
    }

    protected void onFreeUserState() {
    }

    protected void onLoadingHidden() {
    }
}
