package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.res.IdRes;
import app.sdk.AppLog;

import com.priratra.globallibs.ui.fragment.ChinaLoginFragment;
import com.priratra.globallibs.ui.fragment.GlobalLoginFragment;

import controller.LoginController;

/**
 * The login popup of the pages in com.priratra.globallibs.ui.fragment: one page at a time, first
 * the one-tap page (Google on the global build); the pages get their LoginController here.
 */
public class LoginDialog extends DialogFragment {

    /** Shared by the pages while the popup is open: whether the agreement is ticked. */
    public static class LoginDialogViewModel extends ViewModel {
        public boolean agreed;
    }

    /**
     * Created with the dialog, and it holds this dialog for its whole life. Pages reach it through
     * getLoginController.
     */
    private final LoginController loginController = new LoginController(this);

    public LoginController getLoginController() {
        return loginController;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout pages = new FrameLayout(requireContext());
        // showPage replaces into this id, and after recreation the child fragment manager restores
        // the page into it.
        pages.setId(IdRes.loginPages);
        return pages;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager puts back the page that was shown, so the
        // first page is added only on a fresh start.
        if (savedInstanceState == null) {
            showPage(AppLog.isGlobalBuild() ? new GlobalLoginFragment() : new ChinaLoginFragment());
        }
    }

    /** Replaces the page shown. */
    public void showPage(Fragment page) {
        // Allowing state loss lets a switch go through after the state is saved, but such a switch
        // is lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(IdRes.loginPages, page).commitAllowingStateLoss();
    }
}
