/*
 * Fragment base that styles optional safe-area header and footer views against its host activity's
 * window, since a plain fragment draws inside that window. Styling runs on every resume and
 * whenever the fragment becomes visible again after being hidden, a change that onResume does not
 * report.
 */
package app.dialog2;

import app.res.IdRes;
import app.sdk.AppLog;
import app.ui2.CallbackFragment;

import android.app.Activity;
import android.view.Window;

import com.welbelio.brivivo.ui.SafeAreaFooter;
import com.welbelio.brivivo.ui.SafeAreaHeader;

public class SafeAreaFragment extends CallbackFragment {
    private void applySafeArea() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            SafeAreaHeader header = requireView().findViewById(IdRes.safeAreaHeader);
            if (header != null) {
                header.applyStyle(window);
            }

            SafeAreaFooter footer = requireView().findViewById(IdRes.safeAreaFooter);
            if (footer != null) {
                AppLog.logDebug("footer" + footer.toString());
                footer.applyStyle(window);
            }
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) applySafeArea();
    }

    @Override
    public void onResume() {
        super.onResume();
        applySafeArea();
    };
}
