/*
 * Contract for mapping a view's layout tag to a layout id and a layout id to a binding object,
 * with no dependency mappers by default.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract int getLayoutId(String tag);

    public List<DataBinderMapper> getDependencies() {
        return Collections.emptyList();
    }
}
