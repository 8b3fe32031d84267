/*
 * User center screen that shows account, VIP and support entries and switches their visibility
 * from account and VIP state. onCreateView inflates the layout and wires each entry to its screen
 * or action. It then registers refreshAll for callback 103 and calls refreshAll once. refreshAll
 * reruns five updaters, each reading current state from the account, login, VIP or AppLog helpers
 * and setting its own views for every case, so it can be repeated at any time after onCreateView.
 * The activity captured in onAttach is used for navigation, image loading and posts back to the UI
 * thread.
 */
package app.document;

import app.vip.VipHelper;

import app.sdk.AppLog;
import app.sdk.HttpUtil;

import app.account.AccountManager;
import app.account.WeChatManager;
import app.dialog.FeedbackRatingFragment;
import app.dialog.WebPageFragment;
import app.editor.Drawables;
import app.editor.Ids;
import app.editor.Layouts;
import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.util.StringUtils;

import access.AccessMgr;

import talrotor.DocOpener;

import app.analytics.ErrorReporter;

import app.dialog2.SafeAreaFragment;

import app.model.UserInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galdevik.exceler.LauncherActivity;
import com.welbelio.brivivo.ui.activity.ComplaintActivity;
import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;
import com.welbelio.brivivo.ui.activity.DeleteAccountActivity;
import com.welbelio.brivivo.ui.activity.RevokePrivacyPolicyActivity;

public class UserCenterFragment extends SafeAreaFragment {
    private View rootView;
    private TextView titleText;
    /**
     * Captured in onAttach; used to start screens, for Glide loads and to post to the UI thread.
     */
    private Activity activity;

    /**
     * VIP users get the open-VIP button and promo entry only when promo is enabled, lose
     * revoke-privacy and feedback, and see benefits. Non-VIP users get the reverse, and complaint
     * shows in both. Every branch sets each view, so repeated calls leave nothing stale.
     */
    public void updateMemberViews() {
        if (AppLog.isVip()) {
            if (VipHelper.isPromoEnabled()) {
                rootView.findViewById(Ids.openVipButton).setVisibility(View.VISIBLE);
                rootView.findViewById(Ids.promoEntry).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(Ids.openVipButton).setVisibility(View.GONE);
                rootView.findViewById(Ids.promoEntry).setVisibility(View.GONE);
            }
            rootView.findViewById(Ids.revokePrivacy).setVisibility(View.GONE);// 撤销隐私
            rootView.findViewById(Ids.revokePrivacyDivider).setVisibility(View.GONE);
            rootView.findViewById(Ids.complaint).setVisibility(View.VISIBLE);// 举报
            rootView.findViewById(Ids.feedback).setVisibility(View.GONE);
            rootView.findViewById(Ids.vipBenefits).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(Ids.openVipButton).setVisibility(View.GONE);
            rootView.findViewById(Ids.promoEntry).setVisibility(View.GONE);
            rootView.findViewById(Ids.revokePrivacy).setVisibility(View.VISIBLE);
            rootView.findViewById(Ids.revokePrivacyDivider).setVisibility(View.VISIBLE);
            rootView.findViewById(Ids.complaint).setVisibility(View.VISIBLE);
            rootView.findViewById(Ids.feedback).setVisibility(View.VISIBLE);
            rootView.findViewById(Ids.vipBenefits).setVisibility(View.GONE);
        }
    }

    public void loadAvatar() {
        // The profile avatar is read only when isLoggedOut() is true; every other case shows the
        // default drawable.
        boolean loggedOut = WeChatManager.getInstance().isLoggedOut();
        ImageView avatar = rootView.findViewById(Ids.avatar);
        if (loggedOut) {
            UserInfo info = AccountManager.getInstance().getUserInfo();
            // A URL that StringUtils.isEmpty rejects falls back to the default avatar rather than
            // being passed to Glide.
            if (!StringUtils.isEmpty(info.avatarUrl)) {
                // Glide is tied to the activity, so the load follows that activity's lifecycle;
                // the cast requires an AppCompatActivity host.
                Glide.with((AppCompatActivity) activity)
                        .load(info.avatarUrl)
                        .into(avatar);
            } else {
                avatar.setImageDrawable(getResources().getDrawable(Drawables.defaultAvatar));
            }
        } else {
            avatar.setImageDrawable(getResources().getDrawable(Drawables.defaultAvatar));
        }
    }

    public void updateUserInfo() {
        boolean loggedOut = WeChatManager.getInstance().isLoggedOut();
        // When isLoggedOut() is true, the header shows the nickname, the login area stops
        // responding, and logout and delete-account appear. Otherwise the header shows the login
        // prompt and the login area takes clicks.
        if (loggedOut) {
            UserInfo info = AccountManager.getInstance().getUserInfo();
            titleText.setText(info.getNickname());
            rootView.findViewById(Ids.loginArea).setClickable(false);
            rootView.findViewById(Ids.logout).setClickable(true);
            rootView.findViewById(Ids.logout).setVisibility(View.VISIBLE);
            rootView.findViewById(Ids.deleteAccount).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(Ids.loginArea).setClickable(true);
            rootView.findViewById(Ids.logout).setClickable(false);
            rootView.findViewById(Ids.logout).setVisibility(View.GONE);
            rootView.findViewById(Ids.deleteAccount).setVisibility(View.GONE);
            titleText.setText(ResourceIds.loginPrompt);
        }
    }

    /**
     * Runs on creation and on each callback 103, so every updater must set all states of its views
     * itself.
     */
    void refreshAll() {
        updateUserInfo();
        loadAvatar();
        updateVipTitle();
        setupBanner();
        updateMemberViews();
    }

    public void updateVipTitle() {
        boolean isBound = AccountManager.getInstance().isUserBound();

        UserCenterFragment self = this;
        boolean isFlagOne = AccountManager.getInstance().isUserFlagOne();
        TextView phoneText = rootView.findViewById(Ids.phone);
        View buyVip = rootView.findViewById(Ids.buyVip);
        ImageView vipImg = rootView.findViewById(Ids.vipTitleImage);
        ImageView vipSign = rootView.findViewById(Ids.vipSign);
        LinearLayout vipLinear = rootView.findViewById(Ids.vipBanner);
        View moreBtn = rootView.findViewById(Ids.vipMore);
        TextView vipTitle = rootView.findViewById(Ids.vipTitle);
        // Every view is first reset to its default, and the branches below only show what applies,
        // so a second call hides what an earlier state showed.
        vipTitle.setText(ResourceIds.vipTitleDefault);
        buyVip.setVisibility(View.GONE);
        vipLinear.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        vipSign.setVisibility(View.GONE);
        moreBtn.setVisibility(View.GONE);
        // The title image arrives asynchronously. Activity and fragment are checked before posting
        // and again when the post runs on the UI thread, because either may close in between.
        HttpUtil.loadDrawable("vip_title", drawable -> {
            if (!UiUtils.isActivityGone(activity) && !UiUtils.isFragmentGone(self)) {
                activity.runOnUiThread(() -> {
                    if (!UiUtils.isActivityGone(activity) && !UiUtils.isFragmentGone(self)) {
                        vipImg.setImageDrawable(drawable);
                    }
                });
            }
        });

        // Not bound and VIP shows the banner. Not bound and not VIP shows the buy button. Bound
        // shows the sign and the more button, and a bound non-VIP user also sees the phone number.
        if (!isBound) {
            if (AppLog.isVip()) {
                vipLinear.setVisibility(View.VISIBLE);
            } else {
                buyVip.setVisibility(View.VISIBLE);
            }
        } else {
            vipSign.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.VISIBLE);
            if (!AppLog.isVip()) {
                String phone = AccountManager.getInstance().getUserInfo().getPhone();
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(phone);
                // A bound non-VIP user without flag one swaps the more button for the buy button
                // and gets the upgrade title. With flag one, the default title and the more button
                // stay.
                if (!isFlagOne) {
                    buyVip.setVisibility(View.VISIBLE);
                    moreBtn.setVisibility(View.GONE);
                    vipTitle.setText(ResourceIds.vipTitleUpgrade);
                }
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.fragmentUserCenter, container, false);
        // Kept as a field because updateUserInfo writes the nickname or login prompt into it on
        // each refresh.
        titleText = rootView.findViewById(Ids.userName);
        UserCenterFragment self = this;

        rootView.findViewById(Ids.feedbackRating).setOnClickListener((view) -> {
            FeedbackRatingFragment f = new FeedbackRatingFragment();
            f.showDialog(activity);
        });

        // The buy button and the VIP banner log the same event and open the same VIP request.
        rootView.findViewById(Ids.buyVip).setOnClickListener((view2) -> {
            ErrorReporter.logEvent("个人中心-内购banner");
            AccessMgr.requestVipFromFragment(self, true);
        });
        rootView.findViewById(Ids.vipBanner).setOnClickListener((view2) -> {
            ErrorReporter.logEvent("个人中心-内购banner");
            AccessMgr.requestVipFromFragment(self, true);
        });
        rootView.findViewById(Ids.privacyPolicy).setOnClickListener((view) -> {
            WebPageFragment.openPrivacy(activity);
        });
        rootView.findViewById(Ids.help).setOnClickListener((view) -> {
            WebPageFragment.openHelp(activity);
        });
        rootView.findViewById(Ids.customerService).setOnClickListener((view) -> {
            CustomerServiceActivity.start(activity);
        });
        rootView.findViewById(Ids.logout).setOnClickListener((view) -> {
            AccountManager.getInstance().logout();
        });
        rootView.findViewById(Ids.deleteAccount).setOnClickListener((view) -> {
            DeleteAccountActivity.start(activity, null);
        });
        rootView.findViewById(Ids.loginArea).setOnClickListener((view) -> DocOpener.getInstance().show(activity));
        rootView.findViewById(Ids.revokePrivacy).setOnClickListener((view) -> {
            RevokePrivacyPolicyActivity.start(activity, LauncherActivity.class);
        });
        rootView.findViewById(Ids.complaint).setOnClickListener((view) -> {
            ComplaintActivity.start(activity);
        });
        rootView.findViewById(Ids.promoEntry).setOnClickListener((view) ->
                VipHelper.openPromo(activity)
        );

        // Callback 103 refreshes the whole screen, the same as the first call below.
        registerCallback(103, result -> {
            refreshAll();
        });

        // This runs after every listener is set because setOnClickListener makes a view clickable.
        // If it ran earlier, that would undo the setClickable(false) calls in updateUserInfo.
        refreshAll();
        return rootView;
    }

    public void setupBanner() {
        // VIP users do not see this text; for everyone else UiUtils fills it in using the
        // activity.
        TextView icpRecord = rootView.findViewById(Ids.icpRecord);
        if (AppLog.isVip()) {
            icpRecord.setVisibility(View.GONE);
        } else {
            UiUtils.setIcpRecord(activity, icpRecord);
        }
    }
}
