// Stand-in for the AndroidX data-binding runtime (not served by any registry): the base of the
// generated DataBinderMapperImpl classes, which turn a layout id (and the "layout/<name>_0" tag on
// its root view) into the layout's *BindingImpl.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** The layout id a root tag such as "layout/home_item_measure_date_0" stands for; 0 if none. */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
