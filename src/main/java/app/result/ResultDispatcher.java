package app.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hands an activity result that the host received to the fragments it holds, so a fragment that
 * started a screen through its activity gets the answer as well.
 */
public class ResultDispatcher {
    @SuppressWarnings("deprecation")
    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        // A plain Activity holds no support fragments, so nothing is dispatched.
        if (!(activity instanceof FragmentActivity)) return;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only added fragments get the result; their nested child fragments are not reached.
            if (fragment.isAdded()) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
