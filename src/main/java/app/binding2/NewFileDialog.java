/*
 * Offers three new-document buttons and four VIP OCR tools in one dialog. onAttach requires the
 * host context to be both an Activity and an OcrCallback, and onCreateView keeps the inflated root
 * that bindClicks and updateVipSigns search later. Each button dismisses the dialog first. A
 * document button logs an event and then passes a template URL and name from OfficeEditorMgr to
 * FileOpener.renameFile. A tool button hands a feature to AccessMgr together with a lambda that
 * calls the matching host OCR method.
 */
package app.binding2;

import app.res.StyleIds;

import app.account.AccountManager;
import app.account.OfficeEditorMgr;
import app.galderio.GaldeRioMgr;
import app.editor.Ids;
import app.editor.Layouts;
import app.tools.ToolRegistry;
import access.AccessMgr;
import app.common.DialogUtils2;
import app.analytics.ErrorReporter;
import ocr.OcrCallback;
import kotlin.Unit;
import talrotor.FileOpener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class NewFileDialog
        extends DialogFragment {

    public Activity activity;
    public OcrCallback host;

    public NewFileDialog() {
        DialogUtils2.setupNormalDialog(this, StyleIds.normal_dialog);
    }

    /**
     * Type codes follow the click handlers: 0 is Word, 1 is Excel and 2 is PPT; it relies on
     * activity, which is set only in onAttach.
     */
    private void createDocument(int type) {
        String url = OfficeEditorMgr.getInstance().getNewDocTemplateUrl(type);
        String name = OfficeEditorMgr.getInstance().getNewDocName(type);
        FileOpener.renameFile(activity, url, name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host lacks either type.
        activity = (Activity) context;
        host = (OcrCallback) context;
    }

    /**
     * Set in onCreateView, so bindClicks and updateVipSigns work only after the view has been
     * inflated.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup group,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(Layouts.dialogNewFile, group, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        bindClicks();
    }

    public void dismissDialog() {
        DialogUtils2.dismissSafely( this);
    }

    void bindClicks() {

        // self is only an alias for this inside the lambdas.
        NewFileDialog self = this;
        rootView.findViewById(Ids.newExcel).setOnClickListener(view -> {
            self.dismissDialog();
            ErrorReporter.logEvent("新建Excel");
            self.createDocument(1);
        });
        rootView.findViewById(Ids.newPpt).setOnClickListener(view -> {
            self.dismissDialog();
            ErrorReporter.logEvent("新建PPT");
            self.createDocument(2);
        });
        rootView.findViewById(Ids.newWord).setOnClickListener(view -> {
            self.dismissDialog();
            ErrorReporter.logEvent("新建Word");
            self.createDocument(0);
        });
        // VIP tools: the host action runs only once access is granted
        rootView.findViewById(Ids.vipToolOne).setOnClickListener(view -> {
            self.dismissDialog();
            // The lambda returns Unit.INSTANCE because the callback is typed as a Kotlin function
            // returning Unit; the last two arguments are passed as null.
            AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.vipToolOneFeature(), () -> {
                host.startCameraOcr();
                return Unit.INSTANCE;
            }, null, null);
        });
        rootView.findViewById(Ids.vipToolTwo).setOnClickListener(view -> {
            self.dismissDialog();
            AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.vipToolTwoFeature(), () -> {
                host.startDocumentOcr();
                return Unit.INSTANCE;
            }, null, null);
        });
        rootView.findViewById(Ids.vipToolThree).setOnClickListener(view -> {
            self.dismissDialog();
            AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.vipToolThreeFeature(), () -> {
                host.startGalleryOcr();
                return Unit.INSTANCE;
            }, null, null);
        });
        rootView.findViewById(Ids.vipToolFour).setOnClickListener(view -> {
            self.dismissDialog();
            AccessMgr.checkEligibilityFromFragment(this, ToolRegistry.vipToolFourFeature(), () -> {
                host.startFileOcr();
                return Unit.INSTANCE;
            }, null, null);
        });

        // VIP markers are refreshed each time the view is created, using the account state at that
        // moment.
        updateVipSigns();
    }

    /**
     * Empty; it is called before bindClicks.
     */
    void initViews() {
    }

    // 可以这样显示对话框
    public void show(Activity activity) {
        // The activity argument is used only for its fragment manager and is not stored; the
        // activity field comes from onAttach.
        DialogUtils2.showSafely(this,((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * isVip is read once; each of the four tool views must contain an ImageView tagged "vip_sign",
     * because findViewWithTag returns null otherwise and the cast result is used without a check.
     */
    void updateVipSigns() {
        boolean vip = AccountManager.getInstance().isVip();
        ((ImageView) rootView.findViewById(Ids.vipToolThree).findViewWithTag("vip_sign")).setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        ((ImageView) rootView.findViewById(Ids.vipToolFour).findViewWithTag("vip_sign")).setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        ((ImageView) rootView.findViewById(Ids.vipToolOne).findViewWithTag("vip_sign")).setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
        ((ImageView) rootView.findViewById(Ids.vipToolTwo).findViewWithTag("vip_sign")).setVisibility(vip ? View.INVISIBLE : View.VISIBLE);
    }
}
