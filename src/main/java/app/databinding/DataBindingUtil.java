/*
 * Looks up or creates the binding for a view: a binding already stored on the view wins; otherwise
 * the view's String tag is turned into a layout id by one shared static mapper, which then builds
 * the binding. Views without a String tag, or whose tag maps to id 0, are rejected with
 * IllegalArgumentException.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;

public class DataBindingUtil {
    public static final int INVALID_LAYOUT_ID = 0;
    private static DataBinderMapper mapper = new DataBinderMapperImpl();
    private static DataBindingComponent defaultComponent = null;

    public static <T extends ViewDataBinding> T getBinding(View view) {
        // Uses the static default component, which starts as null here.
        return (T) getBinding(view, defaultComponent);
    }

    public static <T extends ViewDataBinding> T getBinding(View view, DataBindingComponent component) {
        // Reusing the stored binding means repeat calls return the same object instead of building
        // a second binding for the view.
        T binding = getExistingBinding(view);
        if (binding != null) {
            return binding;
        }
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String tagStr = (String) tag;
        int layoutId = mapper.getLayoutId(tagStr);
        // Id 0 equals INVALID_LAYOUT_ID, meaning the tag matched no layout.
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) mapper.getDataBinder(component, view, layoutId);
    }

    public static <T extends ViewDataBinding> T getExistingBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
