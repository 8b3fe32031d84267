/*
 * Shows one tab of the document list. The fragment reads a tab position from its arguments, maps
 * it to a file-type filter, and observes the activity-scoped DocViewModel results. It filters each
 * new list by type before handing it to a FileListAdapter, with a blank FileInfo at the top.
 * Tapping an item's action opens an ItemPickerDialog whose menu ids depend on the file extension,
 * and runMenuItem routes the chosen id to info, move, copy, share, convert, delete or export
 * actions. Each action that changes files ends by calling filterItems on the view model, which
 * feeds a fresh list back through the same observer.
 */
package app.document;

import app.dialog2.SafeAreaFragment;

import access.AccessMgr;

import app.account.AccountManager;
import app.account.EventReporter;
import app.account.FileTransferManager;

import app.binding2.ItemPickerDialog;

import app.common.FileHelper;
import app.common.FileUtils;

import app.dialog.KtShareDialog;
import app.dialog.WebPageFragment;

import app.file.FileInfo;

import app.resources.ResourceIds;

import app.tools.DocViewModel;
import app.tools.ToolRegistry;

import app.ui.ToastUtil;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.DocumentListBinding;

import app.callback.BoolCallback;

import config.MimeTypes;
import config.RequestCodes;

import talrotor.AppComponent;
import talrotor.DocConverter;
import talrotor.DocInfo;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ui.adapter.FileListAdapter;

public final class DocumentListFragment extends SafeAreaFragment {
    /**
     * Shared factory behind newInstance; it stores the tab position in the arguments bundle that
     * onCreate reads back.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Menu id arrays are passed to the picker; runMenuItem maps each id to an action, so
     * ids here must stay in step with that switch.
     */
    private static final int[] defaultMenuIds = {4, 6, 7, 8};
    /**
     * Ids 2 and 5 map in runMenuItem to showInfo and convertToPdf.
     */
    private static final int[] pdfMenuIds = {2, 5};
    /**
     * Same as the defaults except that id 5 (convertToPdf) takes the place of id 6 (the docx
     * request).
     */
    private static final int[] textMenuIds = {4, 5, 7, 8};
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private DocumentListBinding binding;
    private DocViewModel docViewModel;
    private FileListAdapter adapter;
    /**
     * Tab position taken from the arguments; 0 when the key is absent.
     */
    private int position;
    /**
     * Chosen in onCreate from position: 1 to 5 select a type filter in filterByType, while 0 keeps
     * the whole list.
     */
    private int listType;

    /**
     * Callback of DeleteConfirmDialog; it reloads the list whatever the Boolean holds.
     */
    private static final void reloadAfterDelete(DocumentListFragment documentListFragment, Boolean bool) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            // Throws when the view model was never set, which is the case if this runs before
            // onCreateView.
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    /**
     * Runs only after the export eligibility check passes: it reports the event, saves the uri to
     * Downloads and shows a success toast.
     */
    private static final Unit saveToDownloads(Uri uri) {
        EventReporter.getInstance().reportCode112(2);
        FileHelper.INSTANCE.saveUriToDownloads(uri, null);
        ToastUtil.showShortRes(ResourceIds.exportSuccess);
        return Unit.INSTANCE;
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is null then.
     */
    private final DocumentListBinding getBinding() {
        DocumentListBinding documentListBinding = this.binding;
        Intrinsics.checkNotNull(documentListBinding);
        return documentListBinding;
    }

    /**
     * Creates the adapter that observeData later gives a listener, so this must run first.
     */
    private final void setupRecycler() {
        this.adapter = new FileListAdapter();
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = getBinding().recyclerView;
        FileListAdapter fileListAdapter = this.adapter;
        if (fileListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            fileListAdapter = null;
        }
        recyclerView.setAdapter(fileListAdapter);
    }

    private static final void reloadAfterCopy(DocumentListFragment documentListFragment, Object obj) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    public static final DocumentListFragment newInstance(int docIndex) {
        return FACTORY.newInstance(docIndex);
    }

    private final void moveToAppFolder(FileInfo fileInfo) {
        String appFolder = AppComponent.getInstance().getFilesFolder();
        // Moves the file into the app's files folder with MODE_MOVE; the callback refreshes the
        // list through the view model.
        FileTransferManager.getInstance().saveFileToDir(requireActivity(), appFolder, fileInfo, FileTransferManager.MODE_MOVE, (obj) -> reloadAfterMove(this, obj));
    }

    private static final void reloadAfterMove(DocumentListFragment documentListFragment, Object obj) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    private final void observeData() {
        // Pull to refresh re-runs filterItems; filterByType stops the spinner once new results
        // arrive.
        getBinding().refreshLayout.setOnRefreshListener(() -> reloadOnRefresh(DocumentListFragment.this));
        FileListAdapter adapt = this.adapter;
        if (adapt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapt = null;
        }
        adapt.setListener(new FileListAdapter.ItemActionListener() {
            @Override
            public void onActionClick(FileInfo fileInfo) {
                // Pdf files get the pdf ids and text files the text ids; every other
                // type keeps the default ids.
                int[] menuIds = DocumentListFragment.getDefaultMenuIds();
                Intrinsics.checkNotNull(fileInfo);
                if (MimeTypes.isPdfExtension(fileInfo.fileExt)) {
                    menuIds = DocumentListFragment.getPdfMenuIds();
                } else if (MimeTypes.isTextExtension(fileInfo.fileExt)) {
                    menuIds = DocumentListFragment.getTextMenuIds();
                }
                // The bound flag is read from AccountManager on each tap and passed to the picker;
                // checkNotNull throws if it comes back null.
                Boolean userBound = AccountManager.getInstance().isUserBound();
                ItemPickerDialog pickerDialog = new ItemPickerDialog();
                FragmentActivity activity = DocumentListFragment.this.requireActivity();
                String fullName = fileInfo.getFullName();
                Intrinsics.checkNotNull(userBound);
                boolean userBoundable = userBound.booleanValue();
                DocumentListFragment fragment = DocumentListFragment.this;
                // The chosen id goes to runMenuItem, so the ids handed to the picker decide which
                // actions can be reached.
                pickerDialog.show(activity, fullName, menuIds, userBoundable, (item) -> runMenuItem(fragment, fileInfo, item));
            }

            @Override
            public void onHeaderClick() {
                WebPageFragment.openVideoHelp(DocumentListFragment.this.requireActivity(), 1);
            }

            @Override
            public void onItemClick(FileInfo fileInfo) {
                DocumentListFragment.access$showInfo(DocumentListFragment.this, fileInfo);
            }

            // Ids 2 and 4 both show info; an id with no case matches nothing and does nothing.
            private static final void runMenuItem(DocumentListFragment fragment, FileInfo fileInfo, int id) {
                switch (id) {
                    case 1:
                        DocumentListFragment.access$moveToAppFolder(fragment, fileInfo);
                        break;
                    case 2:
                    case 4:
                        DocumentListFragment.access$showInfo(fragment, fileInfo);
                        break;
                    case 3:
                        fragment.shareFile(fileInfo);
                        break;
                    case 5:
                        fragment.convertToPdf(fileInfo);
                        break;
                    case 6:
                        fragment.requestConvert(fileInfo, "docx");
                        break;
                    case 7:
                        fragment.requestConvert(fileInfo, "xlsx");
                        break;
                    case 8:
                        fragment.requestConvert(fileInfo, "pptx");
                        break;
                    case 9:
                        fragment.confirmDelete(fileInfo);
                        break;
                    case 10:
                        fragment.exportToDownloads(fileInfo);
                        break;
                    case 11:
                        fragment.copyToAppFolder(fileInfo);
                        break;
                }
            }
        });
        DocViewModel docViewModel = this.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        // Every tab observes the same activity-scoped results and filters them itself; tying the
        // observer to the view lifecycle stops updates after onDestroyView.
        docViewModel.getResults().observe(getViewLifecycleOwner(), new FunctionObserver((Function1<List, Unit>) (list) -> applyDocumentList(this, list)));
    }

    private static final void reloadOnRefresh(DocumentListFragment documentListFragment) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    private static final Unit applyDocumentList(DocumentListFragment documentListFragment, List list) {
        // Filtering and all view updates run inside runOnUi.
        documentListFragment.runOnUi(() -> {
            filterByType(documentListFragment, list);
        });
        return Unit.INSTANCE;
    }

    private static final void filterByType(DocumentListFragment documentListFragment, List list) {
        ArrayList filtered;
        Iterator iterator;
        Object element;
        // Type 0 matches no case, so the list passes unfiltered. Example: listType 4 keeps only
        // entries whose fileExt passes isPdfExtension.
        switch (documentListFragment.listType) {
            case 1:
                Intrinsics.checkNotNull(list);
                filtered = new ArrayList();
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    element = iterator.next();
                    if (MimeTypes.isWordExtension(((FileInfo) element).fileExt)) {
                        filtered.add(element);
                    }
                }
                list = filtered;
                break;
            case 2:
                Intrinsics.checkNotNull(list);
                filtered = new ArrayList();
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    element = iterator.next();
                    if (MimeTypes.isExcelExtension(((FileInfo) element).fileExt)) {
                        filtered.add(element);
                    }
                }
                list = filtered;
                break;
            case 3:
                Intrinsics.checkNotNull(list);
                filtered = new ArrayList();
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    element = iterator.next();
                    if (MimeTypes.isPowerPointExtension(((FileInfo) element).fileExt)) {
                        filtered.add(element);
                    }
                }
                list = filtered;
                break;
            case 4:
                Intrinsics.checkNotNull(list);
                filtered = new ArrayList();
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    element = iterator.next();
                    if (MimeTypes.isPdfExtension(((FileInfo) element).fileExt)) {
                        filtered.add(element);
                    }
                }
                list = filtered;
                break;
            case 5:
                Intrinsics.checkNotNull(list);
                filtered = new ArrayList();
                iterator = list.iterator();
                while (iterator.hasNext()) {
                    element = iterator.next();
                    String fileExt = ((FileInfo) element).fileExt;
                    // An entry kept by type 5 is one that none of the checks for types 1 to 4
                    // would keep.
                    if (!MimeTypes.isWordExtension(fileExt) && !MimeTypes.isExcelExtension(fileExt) && !MimeTypes.isPowerPointExtension(fileExt) && !MimeTypes.isPdfExtension(fileExt)) {
                        filtered.add(element);
                    }
                }
                list = filtered;
                break;
        }

        Intrinsics.checkNotNull(list);
        // Copies into a new mutable list, so inserting the extra item leaves the view model's list
        // untouched.
        List mutableList = CollectionsKt.toMutableList(list);
        FileInfo fileInfo = new FileInfo();
        // A blank FileInfo is put at index 0 ahead of the files, and the adapter receives it as
        // part of the list.
        mutableList.add(0, fileInfo);
        FileListAdapter fileListAdapter = documentListFragment.adapter;
        if (fileListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            fileListAdapter = null;
        }

        fileListAdapter.setItems(mutableList);
        // Ends the pull to refresh started from observeData.
        documentListFragment.getBinding().refreshLayout.setRefreshing(false);
        if (mutableList.isEmpty()) {
            documentListFragment.getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            documentListFragment.getBinding().emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs after the share eligibility check; it wraps the file's uri path in a File and opens the
     * share dialog in the child fragment manager.
     */
    private static final Unit showShareDialog(FileInfo fileInfo, DocumentListFragment documentListFragment) {
        String uriPath = fileInfo.getUriPath();
        File file = new File(uriPath);
        FragmentManager fragmentManager = documentListFragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager(...)");
        KtShareDialog.Companion.showFiles(fragmentManager, CollectionsKt.listOf(file), RequestCodes.requestCodeE);
        return Unit.INSTANCE;
    }

    /**
     * Pdf files are converted to the requested format; text files always go to docx whatever format
     * holds; other types do nothing.
     */
    private static final Unit convertFromPdf(DocumentListFragment documentListFragment, String format, FileInfo fileInfo) {
        // Reloads the list when the conversion reports back, whatever the result.
        BoolCallback boolCallback = (v) -> reloadAfterConvert(documentListFragment, v);
        if (MimeTypes.isPdfExtension(fileInfo.fileExt)) {
            DocConverter.pdfToDoc(documentListFragment.requireActivity(), fileInfo.uri, format, boolCallback);
        } else if (MimeTypes.isTextExtension(fileInfo.fileExt)) {
            DocConverter.pdfToDoc(documentListFragment.requireActivity(), fileInfo.uri, "docx", boolCallback);
        }

        return Unit.INSTANCE;
    }

    private static final void reloadAfterConvert(DocumentListFragment documentListFragment, Object v) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    /**
     * A null entry is ignored, so nothing opens for it.
     */
    private final void showInfo(FileInfo fileInfo) {
        if (fileInfo != null) {
            DocInfo.show(requireActivity(), fileInfo);
        }
    }

    /**
     * Runs after the doc-to-pdf eligibility check; it converts the file's uri and reloads the list
     * from the callback.
     */
    private static final Unit startPdfConversion(DocumentListFragment documentListFragment, FileInfo fileInfo) {
        DocConverter.docToPdf(documentListFragment.requireActivity(), fileInfo.uri, (v) -> reloadAfterPdf(documentListFragment, v));
        return Unit.INSTANCE;
    }

    private static final void reloadAfterPdf(DocumentListFragment documentListFragment, Object o) {
        DocViewModel docViewModel = documentListFragment.docViewModel;
        if (docViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("docViewModel");
            docViewModel = null;
        }
        docViewModel.filterItems();
    }

    /**
     * Returns the shared array itself, so writing into it would change the menu for every later
     * tap.
     */
    public static final int[] getDefaultMenuIds() {
        return defaultMenuIds;
    }

    public static final int[] getPdfMenuIds() {
        return pdfMenuIds;
    }

    public static final int[] getTextMenuIds() {
        return textMenuIds;
    }

    /**
     * Lets the anonymous listener in observeData reach the private moveToAppFolder.
     */
    public static final void access$moveToAppFolder(DocumentListFragment documentListFragment, FileInfo fileInfo) {
        documentListFragment.moveToAppFolder(fileInfo);
    }

    /**
     * Lets the anonymous listener in observeData reach the private showInfo.
     */
    public static final void access$showInfo(DocumentListFragment documentListFragment, FileInfo fileInfo) {
        documentListFragment.showInfo(fileInfo);
    }

    /**
     * Folder and file name are joined with no separator added, e.g. folder "/a/" and name "b.pdf"
     * give "/a/b.pdf". The callback set after show reloads the list.
     */
    public final void confirmDelete(FileInfo fileInfo) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        String appFolder = AppComponent.getInstance().getFilesFolder();
        DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog();
        deleteConfirmDialog.setFilePath(appFolder + fileInfo.getFullName());
        deleteConfirmDialog.show(getParentFragmentManager(), "");
        deleteConfirmDialog.setCallback((item) -> reloadAfterDelete(this, item));
    }

    /**
     * A null fileInfo or null uri path is skipped silently; otherwise the uri is built first, and
     * saveToDownloads runs only if the eligibility check passes.
     */
    public final void exportToDownloads(FileInfo fileInfo) {
        if (fileInfo != null) {
            String path = fileInfo.getUriPath();
            if (path != null) {
                File file = new File(path);
                Uri uri = FileUtils.getFileUri(file);
                AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.getExportLocalTool(), () -> {
                    return saveToDownloads(uri);
                }, null, null);
            }
        }
    }

    /**
     * Same flow as moveToAppFolder but with MODE_COPY; the callback reloads the list.
     */
    public final void copyToAppFolder(FileInfo fileInfo) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        String appFolder = AppComponent.getInstance().getFilesFolder();
        FileTransferManager.getInstance().saveFileToDir(requireActivity(), appFolder, fileInfo, FileTransferManager.MODE_COPY, (boolObj) -> reloadAfterCopy(this, boolObj));
    }

    public final void shareFile(FileInfo fileInfo) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.getShareTool(), () -> {
            return showShareDialog(fileInfo, this);
        }, null, null);
    }

    /**
     * Checks eligibility for the pdf-to-doc tool, passing the file extension; convertFromPdf then
     * picks the target format by file type.
     */
    public final void requestConvert(FileInfo fileInfo, String format) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.getPdfToDocTool(), () -> {
            return convertFromPdf(this, format, fileInfo);
        }, null, fileInfo.fileExt);
    }

    /**
     * Checks eligibility for the doc-to-pdf tool with the file extension, then starts the
     * conversion.
     */
    public final void convertToPdf(FileInfo fileInfo) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.getDocToPdfTool(), () -> {
            return startPdfConversion(this, fileInfo);
        }, null, fileInfo.fileExt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position and listType keep their default 0, so the tab shows every
        // file.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.position = arguments.getInt("position", 0);
            // Positions 1 to 5 map to the same listType and anything else becomes 0.
            // SearchTabsFragment passes its tab index here, so tab 2 gives listType 2 and the
            // isExcelExtension filter.
            switch (this.position) {
                case 1:
                    this.listType = 1;
                    break;
                case 2:
                    this.listType = 2;
                    break;
                case 3:
                    this.listType = 3;
                    break;
                case 4:
                    this.listType = 4;
                    break;
                case 5:
                    this.listType = 5;
                    break;
                default:
                    this.listType = 0;
                    break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DocumentListBinding.inflate(inflater, container, false);
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // Scoped to the activity, so all tabs and SearchTabsFragment share this DocViewModel.
        this.docViewModel = (new ViewModelProvider(activity)).get(DocViewModel.class);
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, getBinding throws.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: observeData sets a listener on the adapter that setupRecycler creates.
        this.setupRecycler();
        this.observeData();
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Stores docIndex under "position", the key that onCreate reads.
         */
        public final DocumentListFragment newInstance(int docIndex) {
            DocumentListFragment instance = new DocumentListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", docIndex);
            instance.setArguments(bundle);
            return instance;
        }

        private Factory() {
        }
    }
}
