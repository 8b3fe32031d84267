/*
 * Hosts the main screen: a RadioGroup whose four buttons switch among four fragments kept in one
 * container, plus the OCR flows started through OcrCallback. Tab changes go through the group's
 * listener to a show method that hides every created fragment and adds or shows the chosen one in
 * a single transaction. OCR screens are launched with ocrLauncher, whose callback saves recognised
 * text to a txt file and opens it. onCreate wires the tabs, offers to reopen a file from an
 * unfinished session and registers callback 30003; onNewIntent opens files passed in by intent.
 */
package app.editor;

import app.file.FileInfo;
import app.file.FileUtils;

import app.dialog.ActivityResultHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.obtevel.ocrlibs_kt.ui.activity.OcrTextViewActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import app.document.DocumentListFragment;
import app.document.HomeTabsFragment;
import app.document.SearchTabsFragment;
import app.document.UserCenterFragment;

import kotlin.Unit;

import talrotor.AppComponent;
import talrotor.AppNavigator;
import talrotor.TalroTorLauncher;
import talrotor.TalroTorManager;
import talrotor.FileOpener;

import app.ui.AlertDialogFragment;
import app.ui.FeedbackDialog;
import app.ui.ToastUtil;

import app.account.AccountManager;
import app.account.DebugCommands;
import app.account.WeChatManager;

import app.model.UserInfo;

import app.resources.ResourceIds;

import access.AccessMgr;

import app.sdk.AppLog;

import app.analytics.ErrorReporter;

import galderio.FeatureFlags;

import app.dialog2.BaseActivity;

import permissions.PermissionUtils;

import ocr.OcrCallback;

import app.callback.ActionCallback;

import java.io.File;

// 主页面：通过底部单选按钮切换四个碎片，并处理OCR结果
public class OcrMainActivity extends BaseActivity implements OcrCallback {

    /**
     * Kept as fields so selectSecondTab, selectThirdTab and onBackPressed can check buttons later;
     * they stay null until initRadioButtons runs, so those methods need onCreate to have finished.
     */
    private RadioButton defaultRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioButton fourthRadio;
    /**
     * Each fragment stays null until its tab is first selected or it is restored from saved
     * state, and is then created once and reused for the life of the activity.
     */
    private DocumentListFragment firstFragment;
    private SearchTabsFragment secondFragment;
    private HomeTabsFragment thirdFragment;
    private UserCenterFragment fourthFragment;

    /**
     * Each start*Ocr method hands this launcher to OcrActivityV2, so its results come back to the
     * callback registered in the constructor.
     */
    private ActivityResultLauncher<Intent> ocrLauncher;

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED; the
     * constructor runs before onCreate, which meets that rule.
     */
    public OcrMainActivity() {
        ocrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
            // Result codes 100 and 105 carry recognised text; 101 to 104 and 106 call
            // TalroTorLauncher instead, and any other code, including a cancelled result, does
            // nothing.
            switch (activityResult.getResultCode()) {
                case 100:
                case 105:
                    Intent resultIntent = activityResult.getData();
                    // With no data intent there is no text to save, so the callback stops without
                    // creating a file.
                    if (resultIntent == null) {
                        return;
                    }
                    resultIntent.getParcelableArrayListExtra("OcrImageUris");
                    String OcrResultString = resultIntent.getStringExtra("OcrResultString");
                    // The name is the localised ocr_result_name string, a dash and the current
                    // time in milliseconds, so a time of 1234 gives "<name>-1234";
                    // findAvailablePath then builds the path in the files folder with a txt
                    // extension.
                    String ocrName = getString(ResourceIds.ocr_result_name) + "-" + System.currentTimeMillis();
                    String txtPath = FileUtils.findAvailablePath(AppComponent.getInstance().getFilesFolder(), ocrName, "txt");
                    // The file is written before refresh and before the viewer starts, so the
                    // viewer gets a file that already holds the text.
                    FileUtils.writeFileAt(txtPath, OcrResultString);
                    TalroTorManager.getInstance().refresh();
                    OcrTextViewActivity.start(this, new File(txtPath), null);
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                case 106:
                    TalroTorLauncher.launch(this);
                    break;
            }
        });
    }

    /**
     * After recreation the FragmentManager already holds the old fragments while these fields are
     * null; without rebinding them, the show methods would add a second fragment of the same type
     * to the container. If two fragments share a type, the last one listed wins.
     */
    private void restoreFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentListFragment) {
                firstFragment = (DocumentListFragment) fragment;
            } else if (fragment instanceof SearchTabsFragment) {
                secondFragment = (SearchTabsFragment) fragment;
            } else if (fragment instanceof HomeTabsFragment) {
                thirdFragment = (HomeTabsFragment) fragment;
            } else if (fragment instanceof UserCenterFragment) {
                fourthFragment = (UserCenterFragment) fragment;
            }
        }
    }

    // 隐藏fragments
    private void hideFragments(FragmentTransaction transaction) {
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }
        if (fourthFragment != null) {
            transaction.hide(fourthFragment);
        }
    }

    /**
     * 是否显示异常退出弹窗
     */
    private boolean showRecoveryDialog() {
        // The array is read by position: index 0 is the user id, index 1 is parsed for the file
        // name in the message and index 2 is the local path, so it needs at least three entries. A
        // null result means nothing to recover, and no dialog appears.
        String[] info = FeatureFlags.getLastSession();
        if (info == null) {
            return false;
        }
        FileInfo fileInfo = FileUtils.parseFileInfo(info[1]);
        ErrorReporter.logEvent("意外退出弹窗");
        // onConfirm reopens the file with the size stored in FeatureFlags; only onCancel clears
        // the stored session.
        AlertDialogFragment.newInstance(1, null, getString(ResourceIds.recovery_message, fileInfo.getName()),
                getString(ResourceIds.restore), getString(ResourceIds.cancel), null,
                getString(ResourceIds.tips),
                getString(ResourceIds.restore), getString(ResourceIds.cancel)
        ).showDialogWithListener(this, new ActionCallback() {
            @Override
            public void onConfirm() {
                ErrorReporter.logEvent("意外退出恢复");
                String fileUserId = info[0];
                String fileLocalPath = info[2];
                long fileSize = FeatureFlags.getLastFileSize();
                FileOpener.openCloudFile(OcrMainActivity.this, fileUserId, fileLocalPath, fileSize);
            }

            @Override
            public void onCancel() {
                ErrorReporter.logEvent("意外退出取消");
                FeatureFlags.clearSession();
            }
        });
        return true;
    }


    private void initRadioButtons() {
        RadioGroup radioGroup = (RadioGroup) findViewById(Ids.radioGroup);
        defaultRadio = (RadioButton) findViewById(Ids.radioDefaultId);
        secondRadio = (RadioButton) findViewById(Ids.radioSecondId);
        thirdRadio = (RadioButton) findViewById(Ids.radioThirdId);
        fourthRadio = (RadioButton) findViewById(Ids.radioFourthId);
        // Every later setChecked call, from selectSecondTab, selectThirdTab or onBackPressed,
        // reaches the fragments through this listener.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == Ids.radioDefaultId) {
                showFirstFragment();
            } else if (checkedId == Ids.radioSecondId) {
                showSecondFragment();
            } else if (checkedId == Ids.radioThirdId) {
                showThirdFragment();
            } else if (checkedId == Ids.radioFourthId) {
                showFourthFragment();
            }
        });
        // The listener is set before this call, so checking the button fires it and adds the first
        // fragment; in the other order the container would start empty.
        defaultRadio.setChecked(true);
    }

    private void showPendingDialog() {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        if (user != null) {
            // The dialog appears only when user info is loaded and its feedbackState equals 1; a
            // null user shows nothing.
            if (user.feedbackState == 1) {
                new FeedbackDialog().showDialog(this);
            }
        }
    }

    private void showSecondFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        // The fragment is created and added on the first selection only; later selections show the
        // existing one, and this tab alone calls refresh when it comes back into view.
        if (secondFragment == null) {
            secondFragment = new SearchTabsFragment();
            transaction.add(Ids.fragmentContainer, secondFragment);
        } else {
            if (!secondFragment.isVisible()) {
                transaction.show(secondFragment);
                secondFragment.refresh();
            }
        }
        // commitAllowingStateLoss lets the switch commit even after state has been saved instead
        // of throwing, but the change can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showFirstFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (firstFragment == null) {
            firstFragment = new DocumentListFragment();
            transaction.add(Ids.fragmentContainer, firstFragment);
        } else {
            if (!firstFragment.isVisible()) {
                transaction.show(firstFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void showThirdFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (thirdFragment == null) {
            thirdFragment = new HomeTabsFragment();
            transaction.add(Ids.fragmentContainer, thirdFragment);
        } else {
            if (!thirdFragment.isVisible()) {
                transaction.show(thirdFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void showFourthFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (fourthFragment == null) {
            fourthFragment = new UserCenterFragment();
            transaction.add(Ids.fragmentContainer, fourthFragment);
        } else {
            if (!fourthFragment.isVisible()) {
                transaction.show(fourthFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void initPrivacy() {
        DebugCommands.getInstance().showUpgradeDialog(this);
    }

    /**
     * load intent file, return true if handled
     */
    protected boolean handleIntentFile(Intent incomeIntent) {
        // Returns false only when the intent carries no file Uri; otherwise it returns true at
        // once, before the file opens, because opening runs later inside the fetchUserInfo
        // callback.
        Uri fileUri = FileUtils.getIntentUri(incomeIntent);
        if (fileUri == null) {
            return false;
        }
        AppLog.logDebug("intent fileinfo : " + fileUri);

        AccountManager.getInstance().fetchUserInfo(result -> {
            // When not logged in it starts ensureLoggedIn and ignores its result; requireLogin
            // then gates FileOpener.openUri, and the lambda returns Unit.INSTANCE because
            // requireLogin takes a Kotlin function.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().ensureLoggedIn(loggedIn -> { });
            }
            AccessMgr.requireLogin(OcrMainActivity.this, () -> {
                FileOpener.openUri(OcrMainActivity.this, fileUri);
                return Unit.INSTANCE;
            });
        });
        return true;
    }

    public void selectSecondTab() {
        // Checking the button fires the RadioGroup listener, which shows the SearchTabsFragment;
        // callback 30003 in onCreate uses this.
        secondRadio.setChecked(true);
    }



    public void selectThirdTab(){
        thirdRadio.setChecked(true);
    }

    void initViews() {
        initRadioButtons();
        initPrivacy();
    }

    @Override
    public void startBatchOcr() {
        // The OCR entry points differ only in the third argument; the launcher callback treats
        // returned codes 100 and 105 as text results and the other listed codes as a call to
        // TalroTorLauncher.
        OcrActivityV2.start(this, 10, 104, AppComponent.getInstance().getFilesFolder(), ocrLauncher);
    }

    @Override
    public void startCameraOcr() {
        OcrActivityV2.start(this, 10, 101, AppComponent.getInstance().getFilesFolder(), ocrLauncher);
    }

    @Override
    public void startDocumentOcr() {
        OcrActivityV2.start(this, 10, 105, AppComponent.getInstance().getFilesFolder(), ocrLauncher);
    }

    @Override
    public void startGalleryOcr() {
        OcrActivityV2.start(this, 10, 100, AppComponent.getInstance().getFilesFolder(), ocrLauncher);
    }

    @Override
    public void startFileOcr() {
        OcrActivityV2.start(this, 10, 102, AppComponent.getInstance().getFilesFolder(), ocrLauncher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityResultHandler sees each legacy result before super, which in ComponentActivity
        // also dispatches results to registered launchers.
        ActivityResultHandler.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back on any other tab returns to the first tab through the RadioGroup listener; only on
        // the first tab does it finish, and super is not called, which the SuppressLint annotation
        // covers.
        if (defaultRadio.isChecked()) {
            finish();
        } else {
            defaultRadio.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.mainLayout);
        // AppNavigator keeps this activity as its session object.
        AppNavigator.getInstance().session = this;
        // Fragments must be rebound before initViews, because initViews checks defaultRadio and
        // showFirstFragment only adds a fragment when firstFragment is null.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        initViews();
        // Its boolean result is ignored here.
        showRecoveryDialog();
        // 显示待处理弹窗
        registerCallback(30003, value -> {
            showPendingDialog();
            boolean needUploadEditedFile = (boolean) value;
            if (needUploadEditedFile) {
                selectSecondTab();
            }
        });
        // Only in non-debuggable builds, after a delay of 300, a toast and the WeChat tip appear
        // when payHelper reports it is installed.
        if (!AppLog.isDebuggable()) {
            AppLog.runOnActivityDelayed(this, 300, () -> {
                if (AppLog.payHelper.isInstalled()) {
                    ToastUtil.showShortRes(ResourceIds.wechat_tip);
                    TalroTorManager.getInstance().showWeChatTip(this);
                }
            });
        }


    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes getIntent return the newest intent; the file is then handled in a task
        // posted to the main thread, and its boolean result is dropped.
        setIntent(newIntent);
        AppLog.logDebug( "onActivity onNewIntent");
        AppLog.runOnMainThread(() -> handleIntentFile(newIntent));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionUtils after the superclass has handled them.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }
}
