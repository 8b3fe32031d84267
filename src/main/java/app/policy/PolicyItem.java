/*
 * Each constant pairs a title string resource with a string-array resource of lines. The getters
 * read them from the app context each time they are called, so the text follows the current
 * resources.
 */
package app.policy;

import app.sdk.AppContext;

/**
 * One section of the policy texts: a title and its numbered lines, read from the string resources.
 */
public enum PolicyItem {
    USER_AGREEMENT(com.galdevik.exceler.R.string.policy_user_agreement,
            com.galdevik.exceler.R.array.policy_user_agreement_items),
    PRIVACY_POLICY(com.galdevik.exceler.R.string.policy_privacy,
            com.galdevik.exceler.R.array.policy_privacy_items),
    PERMISSIONS(com.galdevik.exceler.R.string.policy_permissions,
            com.galdevik.exceler.R.array.policy_permissions_items),
    CAMERA(com.galdevik.exceler.R.string.policy_camera,
            com.galdevik.exceler.R.array.policy_camera_items),
    STORAGE(com.galdevik.exceler.R.string.policy_storage,
            com.galdevik.exceler.R.array.policy_storage_items);

    private final int titleRes;
    private final int itemsRes;

    PolicyItem(int titleRes, int itemsRes) {
        this.titleRes = titleRes;
        this.itemsRes = itemsRes;
    }

    /**
     * AppContext.context must be set before any getter is called, since each one goes through it.
     */
    public String getTitle() {
        return AppContext.context.getString(titleRes);
    }

    public String[] getNames() {
        return AppContext.context.getResources().getStringArray(itemsRes);
    }

    /**
     * getItems and getTip return the same lines as getNames.
     */
    public String[] getItems() {
        return getNames();
    }

    public String[] getTip() {
        return getNames();
    }
}
