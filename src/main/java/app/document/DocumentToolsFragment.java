/*
 * Home screen of document tools: a template grid plus buttons for format conversion, scanning,
 * opening and creating files. onAttach takes the host as both OcrMainActivity and OcrCallback.
 * onCreateView then inflates the layout, starts loading list 1 from DocRepository, wires the
 * buttons and sets the VIP icon. The grid is built later, when ListCallback copies the loaded
 * records into files and calls setupRecycler. Each conversion button runs convertFile only from
 * the action it hands to AccessMgr, and convertFile picks a file and does the work through
 * AppLog.runAsync.
 */
package app.document;

import app.sdk.AppLog;

import app.account.AccountManager;
import app.account.DocRepository;
import app.account.OfficeEditorMgr;
import app.binding2.NewFileDialog;
import app.editor.Ids;
import app.editor.Layouts;
import app.editor.OcrMainActivity;
import app.file.FileInfo;
import app.file.FileUtils;
import app.promo.UiUtils;
import app.tools.ToolRegistry;

import access.AccessMgr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.BoolCallback;

import ocr.OcrCallback;

import kotlin.Unit;

import talrotor.FileTasks;
import talrotor.DocConverter;
import talrotor.FileOpener;
import talrotor.TalroTorLauncher;

import app.analytics.ErrorReporter;

import app.dialog2.SafeAreaFragment;

import model.TemplateItem;

import ui.adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentToolsFragment extends SafeAreaFragment {

    /**
     * Empty until ListCallback replaces it after a successful load, so a grid built earlier has no
     * items.
     */
    List<JSONObject> files = new ArrayList<>();
    protected View rootView;
    protected OcrMainActivity host;
    public OcrCallback listener;

    /**
     * The result comes back through ListCallback, which holds this fragment so it can fill files
     * and rebuild the grid.
     */
    private void subscribeList() {
        DocRepository.getInstance().loadFiles(1, new ListCallback(this));
    }

    void shareFile() {
        // The int array holds the type codes the picker accepts. The lambda returns Unit.INSTANCE
        // because the picker takes a Kotlin function.
        DocConverter.selectSingleFile(host, new int[]{1, 2, 3, 4}, uri -> {
            AppLog.runAsync(() -> FileOpener.openUri(host, uri));
            return Unit.INSTANCE;
        });
    }

    protected void initViews() {
    }

    void setupRecycler() {
        // The load callback can run after the host has closed, so the grid is only built while the
        // activity is still there.
        if (UiUtils.isActivityGone(host)) return;
        RecyclerView recyclerView = rootView.findViewById(Ids.templateList);
        // Uses the same list 1 that subscribeList loaded, so the column count and the data
        // describe one list.
        int spanCount = DocRepository.getInstance().getSpanCount(1);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));

        TemplateAdapter adapter = new TemplateAdapter(host);
        List<TemplateItem> docs = new ArrayList<>();
        for (JSONObject json : files) {
            docs.add(new TemplateItem(json));
        }
        adapter.setItems(docs);
        recyclerView.setAdapter(adapter);
    }

    public void showDialog() {
        new NewFileDialog().show(host);
    }

    protected void openTool(int type) {
        String url = OfficeEditorMgr.getInstance().getNewDocTemplateUrl(type);
        String name = OfficeEditorMgr.getInstance().getNewDocName(type);
        FileOpener.renameFile(host, url, name);
    }

    /**
     * from holds the accepted input type codes and to the target format. "pdf" goes to
     * FileTasks.convertFile and any other value to FileTasks.exportFile. For example, the
     * PDF-to-Word button passes {4} and "docx", so the export path runs with "docx".
     */
    void convertFile(int[] from, String to) {
        if (UiUtils.isFragmentGone(this)) return;
        DocConverter.selectSingleFile(host, from, uri -> {
            AppLog.runAsync(() -> {
                // Both branches share this callback, which launches TalroTorLauncher on the host
                // whatever result it receives.
                BoolCallback callback = result -> {
                    TalroTorLauncher.launch(host);
                };
                FileInfo info = FileUtils.getFileInfo(uri);
                if ("pdf".equals(to)) {
                    FileTasks.convertFile(host, info, callback);
                } else {
                    FileTasks.exportFile(host, info, to, callback);
                }
            });
            return Unit.INSTANCE;
        });
    }

    public void bindClickListeners() {
        DocumentToolsFragment self = this;
        // Shared by the three to-PDF buttons; the from-PDF buttons pass {4} instead.
        int[] docArray = new int[]{1, 2, 3};
        rootView.findViewById(Ids.pdfToWord).setOnClickListener(v -> {
            // The conversion starts only inside the lambda handed to AccessMgr. The last argument
            // is a per-button tag ("word", "excel", "ppt", or null for scan).
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getPdfToDocTool(), () -> {
                convertFile(new int[]{4}, "docx");
                return Unit.INSTANCE;
            }, null, "word");
        });
        rootView.findViewById(Ids.pdfToExcel).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getPdfToDocTool(), () -> {
                convertFile(new int[]{4}, "xlsx");
                return Unit.INSTANCE;
            }, null, "excel");
        });
        rootView.findViewById(Ids.scan).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getImageToPdfTool(), () -> {
                // listener is the host activity cast in onAttach, so scanning is handed to the
                // activity.
                listener.startBatchOcr();
                return Unit.INSTANCE;
            }, null, null);
        });
        rootView.findViewById(Ids.pdfToPpt).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getPdfToDocTool(), () -> {
                convertFile(new int[]{4}, "pptx");
                return Unit.INSTANCE;
            }, null, "ppt");
        });
        rootView.findViewById(Ids.wordToPdf).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getDocToPdfTool(), () -> {
                convertFile(docArray, "pdf");
                return Unit.INSTANCE;
            }, null, "word");
        });

        rootView.findViewById(Ids.excelToPdf).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getDocToPdfTool(), () -> {
                convertFile(docArray, "pdf");
                return Unit.INSTANCE;
            }, null, "excel");
        });
        rootView.findViewById(Ids.pptToPdf).setOnClickListener(v -> {
            AccessMgr.checkEligibilityFromFragment(self, ToolRegistry.getDocToPdfTool(), () -> {
                convertFile(docArray, "pdf");
                return Unit.INSTANCE;
            }, null, "ppt");
        });
        rootView.findViewById(Ids.vipIcon).setOnClickListener(v -> {
            ErrorReporter.logEvent("首页Vip图标");
            AccessMgr.requestVipFromFragment(self, true);
        });
        rootView.findViewById(Ids.newFile).setOnClickListener(v -> {
            showDialog();
        });
        rootView.findViewById(Ids.openFile).setOnClickListener(v -> {
            shareFile();
        });
        // Re-evaluates the VIP icon whenever callback 103 fires, so the icon follows account
        // changes made elsewhere.
        registerCallback(103, result -> {
            updateVipView();
        });
    }

    void updateVipView() {
        if (AccountManager.getInstance().isUserBound()) {
            rootView.findViewById(Ids.vipIcon).setVisibility(View.GONE);
        } else {
            rootView.findViewById(Ids.vipIcon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts need a host that is an OcrMainActivity and also implements OcrCallback;
        // otherwise attaching throws ClassCastException.
        this.host = (OcrMainActivity) context;
        this.listener = (OcrCallback) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated first, because each later step, and setupRecycler from the load callback, finds
        // its views in rootView.
        rootView = inflater.inflate(Layouts.fragmentDocumentTools, container, false);
        initViews();
        subscribeList();
        bindClickListeners();
        updateVipView();
        return rootView;
    }
}
