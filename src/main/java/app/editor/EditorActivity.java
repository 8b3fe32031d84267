/*
 * Hosts a document editor view for the file at AppComponent's outputPath and routes its menu
 * actions to the share, PDF, image and print flows. onCreate first restores the last session when
 * no path is set, then builds the editor view and wires the top-bar buttons. It then calls
 * reloadDocument, which names the document, sets the header by VIP state and opens the session
 * through ensureSession and loadSession. The session id and path live in the shared AppComponent
 * singleton, so restoreSession or requestEdit must fill them before loadSession reads them.
 * busyCount keeps the header spinner up until every hold taken by ensureSession and
 * showProgressDelayed has been released through hideProgress.
 */
package app.editor;

import access.AccessMgr;
import app.account.AccountManager;
import app.account.EventReporter;
import app.dialog2.BaseActivity;
import app.callback.BoolCallback;
import talrotor.AppComponent;
import talrotor.FileTasks;
import talrotor.VipManager;
import galderio.GaldeRioView;
import galderio.GaldeRioCallback;
import galderio.FeatureFlags;
import app.util.DocumentUtils;
import app.event.EventBus;
import app.file.FileInfo;
import app.file.FileUtils;
import config.MimeTypes;
import app.dialog.KtShareDialog;
import app.tools.ToolRegistry;
import app.ui.ToastUtil;
import app.sdk.AppLog;
import app.view.WindowInsetsControllerHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;

import java.io.File;

public class EditorActivity extends BaseActivity {
    protected GaldeRioView editorView;
    String docName;
    /**
     * After this many milliseconds the delayed timer drops its hold on busyCount, whether or not
     * the editor has started.
     */
    final int timeoutMs = 3000;
    /**
     * Holds on the loading spinner: ensureSession and showProgressDelayed add one each, and
     * hideProgress removes one. For a VIP user reloadDocument brings it to 2; the timer takes it
     * to 1 and the editor's start event to 0, which hides the spinner.
     */
    int busyCount = 0;
    GaldeRioCallback editorListener = new EditorListener(this);

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Overriding the protected method here lets classes in this package, such as EditorListener,
     * call it.
     */
    @Override
    protected void runOnUi(Runnable runnable) {
        super.runOnUi(runnable);
    }

    void exitEditor() {
        runOnUi(() -> {
            // The editor's modified flag is posted with event 30003 before the activity finishes.
            EventBus.getInstance().post(30003, editorView.isModified());
            finish();
        });
    }

    void hideLoadingView() {
        ((ViewGroup) findViewById(Ids.layoutTopBar)).setVisibility(View.GONE);
        onLoadingHidden();
    }

    void loadSession() {
        runOnUi(() -> {
            AppComponent obj = AppComponent.getInstance();
            // Opens the document with the id, path and size held in AppComponent, on the UI thread
            // because this can be reached from requestEdit's callback.
            editorView.openDocument(obj.currentId, docName, obj.outputPath, (int) obj.fileSize);
        });
    }

    void reloadDocument() {
        // docName must be set before updateHeader writes it into the header and before onCreate
        // passes it to setTitleText.
        docName = FileUtils.getFileDisplayName(AppComponent.getInstance().outputPath);
        updateHeader();
        if (VipManager.getInstance().isVip()) {
            onVipState();
        } else {
            onFreeUserState();
        }
        ensureSession();
    }

    /**
     * Empty hook for subclasses, run from reloadDocument when VipManager reports VIP.
     */
    protected void onVipState() {

    }

    void printDoc(FileInfo fileInfo) {
        // The editor steps run only if checkEligibility invokes this block, which returns
        // Unit.INSTANCE to satisfy a Kotlin function type.
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorPrintTool(), () -> {
            // The VIP flag is refreshed from the account's bound state right before saving.
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.save((buffer) -> {
                // For example, a file name of report gives <cache dir>/report.pdf.
                String outputPath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
                FileTasks.shareFile(this, fileInfo, outputPath, data -> {
                    // Printing and the report run on the UI thread inside shareFile's completion
                    // callback.
                    runOnUi(() -> {
                        DocumentUtils.printFile(this, FileUtils.parseFileInfo(outputPath));
                        EventReporter.getInstance().reportCode107(1);
                    });
                });
            });
            return Unit.INSTANCE;
        }, null, null);
    }

    void restoreSession() {
        // An existing path means a live session, so nothing is restored.
        if (AppComponent.getInstance().outputPath != null) return;
        AppLog.logDebug("restoreSession");
        // The saved array supplies the session id at index 0 and the path at index 2.
        String[] info = FeatureFlags.getLastSession();
        if (info == null) {
            // With no saved session there is nothing to edit; onCreate sees isFinishing and stops
            // before building the editor.
            finish();
            return;
        }
        AppComponent.getInstance().currentId = info[0];
        AppComponent.getInstance().outputPath = info[2];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editorView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super; the editor view is asked to close, and the activity finishes
        // when EditorListener.onClose calls exitEditor.
        if (editorView != null) {
            editorView.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // saved state is not restored
        super.onCreate(null);
        AppLog.logDebug("GaldeRioActivity start ---------------------------------");
        // Ads start only for unbound users on non-debuggable builds.
        if (!AccountManager.getInstance().isUserBound() && !AppLog.isDebuggable()) {
            initAds();
        }
        WindowInsetsControllerHelper.apply(getWindow());
        setContentView(Layouts.activityGaldeRio);

        // Must run before createEditor, which reads the session id that this may set. With nothing
        // to restore it finishes, and the editor is not built.
        restoreSession();
        if (isFinishing()) return;

        editorView = FeatureFlags.createGaldeRioView(AppComponent.getInstance().currentId);
        editorView.setActivity(this);
        editorView.setVIP(AccountManager.getInstance().isUserBound());
        editorView.setListener(editorListener);

        ((ViewGroup) findViewById(Ids.layoutEditorContainer)).addView(editorView);

        findViewById(Ids.btnCloseBar).setOnClickListener(v -> {
            hideLoadingView();
            onFreeUserState();
        });

        findViewById(Ids.btnRemoveBar).setOnClickListener(v -> {
            // The bar is hidden only if the remove-ads tool passes the eligibility check.
            AccessMgr.checkEligibility(this, ToolRegistry.getEditorRemoveAdsTool(), () -> {
                hideLoadingView();
                return Unit.INSTANCE;
            }, null, null);
        });

        // reloadDocument sets docName, so the title is set after it.
        reloadDocument();
        AccessMgr.requestVip(this, false);
        setTitleText(docName);
    }

    void ensureSession() {
        busyCount++;
        // With an id present the session opens at once; otherwise requestEdit must obtain one, and
        // loadSession runs from its result.
        if (AppComponent.getInstance().currentId != null) {
            loadSession();
            return;
        }
        AppComponent.getInstance().requestEdit(new BoolCallback() {
            @Override
            public void onError(Object error) {
                // On error only a toast is shown, and loadSession is not called.
                ToastUtil.showErrorOrRes(error);
            }

            @Override
            public void onResult(Object data) {
                loadSession();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // reloadDocument re-reads AppComponent's outputPath, then rebuilds the name, header and
        // session.
        reloadDocument();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // editorView is null when onCreate returned early after restoreSession finished the
        // activity.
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
            editorView.save((buffer) -> {
                String directory = AppComponent.getInstance().getFilesFolder();
                // The folder and the full name are joined with no separator inserted between them.
                File docFile = new File(directory + fileInfo.getFullName());
                KtShareDialog.showFile(getSupportFragmentManager(), docFile, 0);
            });
            return Unit.INSTANCE;
        }, null, null);
    }

    void shareAsPdf(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorSharePdfTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.save((buffer) -> {
                // This uses the same cache-path rule as printDoc, and the PDF is shared once
                // shareFile calls back.
                String outputPath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
                FileTasks.shareFile(this, fileInfo, outputPath, data -> {
                    runOnUi(() -> {
                        KtShareDialog.showFile(getSupportFragmentManager(), new File(outputPath), 0);
                    });
                });
            });
            return Unit.INSTANCE;
        }, null, null);
    }

    void shareAsImage(FileInfo fileInfo) {
        AccessMgr.checkEligibility(this, ToolRegistry.getEditorShareImagesTool(), () -> {
            editorView.setVIP(AccountManager.getInstance().isUserBound());
            editorView.save((buffer) -> {
                // Excel files first fetch the editor's info and pass it to uploadFromJson; other
                // types pass null and report code 111.
                if (MimeTypes.isExcelExtension(fileInfo.fileExt)) {
                    editorView.getInfo(data -> {
                        FileTasks.uploadFromJson(this, fileInfo, data);
                    });
                } else {
                    FileTasks.uploadFromJson(this, fileInfo, null);
                    EventReporter.getInstance().reportCode111(1);
                }
            });
            return Unit.INSTANCE;
        }, null, null);
    }

    void updateHeader() {
        // VIP users see the name and the spinner, with the close button hidden until hideProgress
        // runs; other users get no bar.
        if (VipManager.getInstance().isVip()) {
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
        // Pre-decrement: the spinner stays while other holds remain, so 2 becomes 1 and returns,
        // and it clears at 0 or below.
        if (--busyCount > 0) return;
        findViewById(Ids.progressLoading).setVisibility(View.GONE);
        findViewById(Ids.btnCloseBar).setVisibility(View.VISIBLE);
    }

    void showProgressDelayed() {
        // Adds one hold and releases it after timeoutMs through the activity-scoped delayed call.
        busyCount++;
        AppLog.runOnActivityDelayed(this, timeoutMs, () -> hideProgress());
    }

    protected void onFreeUserState() {
    }

    protected void onLoadingHidden() {
    }
}
