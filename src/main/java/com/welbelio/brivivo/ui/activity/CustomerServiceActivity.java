/*
 * Shows the customer-service home: device info, an optional model-filing notice, chat buttons, a
 * feedback button and a list of hot questions. The list comes from HotViewModel, which fetches
 * "hot/<hotKey>.json" once on creation and posts either the "hot" array or the error to LiveData.
 * The activity observes that LiveData to fill the adapter or show a toast. start() sends test-mode
 * users straight to FeedbackActivity instead.
 */
package com.welbelio.brivivo.ui.activity;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.sdk.HttpUtil;

import app.account.EventReporter;
import app.account.WeChatManager;

import app.dialog.WebPageFragment;
import app.dialog.MessageDialogFragment;

import app.ui.ToastUtil;

import app.binding.MainLayoutBinding;

import config.RequestCodes;

import adapter.HotListAdapter;

import app.callback.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog2.BaseActivity;

import com.priratra.globallibs.ui.activities.FeedbackActivity;

public class CustomerServiceActivity extends BaseActivity {

    /**
     * These static flags are read only in onCreate, so they must be set before the screen is
     * started. A change affects later launches, not a screen that is already open.
     */
    public static boolean showFeedbackButton = true;
    public static boolean showIcpInfo = false;

    private MainLayoutBinding binding;
    private HotListAdapter hotListAdapter;
    private CustomerServiceActivity.HotViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ViewModelProvider returns the same HotViewModel after a configuration change, so the
        // list is fetched only once and not again on rotation.
        viewModel = new ViewModelProvider(this).get(CustomerServiceActivity.HotViewModel.class);
        if (showFeedbackButton) {
            binding.feedbackButton.setVisibility(View.VISIBLE);
        } else {
            binding.feedbackButton.setVisibility(View.GONE);
        }

        String deviceInfo = WeChatManager.getInstance().getDeviceInfo();
        binding.deviceInfoText.setText(deviceInfo);

        if (showIcpInfo) {
            // The notice is a fixed two-line text, model name and filing number, shown only when
            // showIcpInfo is true.
            String modelName = "文心大模型算法-2";
            String fileNo = "网信算备110108645502801230043号";
            String modelInfo = "模型名称: " + modelName + "\n备案号: " + fileNo;
            binding.modelInfoText.setText(modelInfo);
        } else {
            binding.modelInfoText.setVisibility(View.GONE);
        }

        initRecycler();
        bindClickListeners();
        observeViewModel();
    }

    private void initRecycler() {
        binding.hotList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty array and is filled only when hotListData posts.
        hotListAdapter = new HotListAdapter(new JSONArray(), this::onHotItemClick);
        binding.hotList.setAdapter(hotListAdapter);
    }

    private void onHotItemClick(String title, String content) {
        // The tapped title is reported with the click event before the question's content is shown
        // in a dialog.
        EventReporter.reportWithCode100(RequestCodes.hotQuestionClick, title);
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(title, content);
        dialog.showIfNotShowing(this);
    }

    private void bindClickListeners() {
        binding.onlineChatButton.setOnClickListener(this::onOnlineChatClick);
        binding.quickChatButton.setOnClickListener(this::onQuickChatClick);
        binding.feedbackButton.setOnClickListener(this::onFeedbackClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.permissionButton.setOnClickListener(this::onPermissionClick);
    }

    private void observeViewModel() {
        // Both observers follow the activity lifecycle. After recreation LiveData redelivers the
        // last list, and also the last error, which is toasted again.
        viewModel.hotListData.observe(this, this::updateHotList);
        viewModel.errorData.observe(this, ToastUtil::showErrorOrRes);
    }

    private void onOnlineChatClick(View v) {
        EventReporter.reportWithCode100(RequestCodes.chatClick);
        ChatActivity.openCustomerChat(this);
    }

    /**
     * This button does exactly the same as the online-chat button, including the reported event.
     */
    private void onQuickChatClick(View v) {
        EventReporter.reportWithCode100(RequestCodes.chatClick);
        ChatActivity.openCustomerChat(this);
    }

    private void onFeedbackClick(View v) {
        FeedbackActivity.start(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPermissionClick(View v) {
        WebPageFragment.openVideoHelp(this, 0);
    }

    private void updateHotList(JSONArray list) {
        hotListAdapter.setData(list);
    }

    public static class HotViewModel extends ViewModel {
        /**
         * Updates use postValue, so the HTTP callback may run on any thread.
         */
        public MutableLiveData<JSONArray> hotListData = new MediatorLiveData<>();
        public MutableLiveData<Object> errorData = new MutableLiveData<>();

        public HotViewModel() {
            loadHotList();
        }

        public void loadHotList() {
            String url = "hot/" + AppContext.hotKey + ".json";
            HttpUtil.get(url, new ResultCallback<JSONObject>() {
                @Override
                public void onError(Object error) {
                    errorData.postValue(error);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // The do-while(false) lets a null response or a missing "hot" array break out.
                    // In those cases nothing is posted, no error is raised, and the list keeps
                    // what it showed before.
                    do {
                        if (null == json) {
                            break;
                        }
                        JSONArray array = json.optJSONArray("hot");
                        if (null == array) {
                            break;
                        }
                        hotListData.postValue(array);
                    } while (false);
                }
            });
        }
    }

    public static void start(Context context) {
        // In test mode this screen is skipped and feedback opens directly.
        if (AppLog.isTestMode()) {
            FeedbackActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }
}
