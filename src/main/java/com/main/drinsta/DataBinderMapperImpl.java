// What the data-binding annotation processor generates from the app's data-binding layouts;
// the binding classes in com.main.drinsta.databinding are written by hand.
package com.main.drinsta;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.main.drinsta.databinding.FragmentAnswerListBinding;
import com.main.drinsta.databinding.FragmentForumCategoryDetailsBinding;
import com.main.drinsta.databinding.FragmentHelpSupportBinding;

/**
 * Looks up a binding class from a layout id, or a layout id from a root view's tag, for its three
 * fragment layouts; the merged mapper in androidx.databinding holds it beside the library's
 * mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Checks each known id in turn. Any other id falls through to null, which means this
        // mapper has no binding for that layout.
        if (layoutId == R.layout.fragment_forum_category_details)
            return new FragmentForumCategoryDetailsBinding(component, view);
        if (layoutId == R.layout.fragment_answer_list)
            return new FragmentAnswerListBinding(component, view);
        if (layoutId == R.layout.fragment_help_support)
            return new FragmentHelpSupportBinding(component, view);
        return null;
    }

    /**
     * Returns null for every layout id, so none of these bindings is built from an array of root
     * views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A tag is the layout's name with a _0 suffix, as in layout/fragment_answer_list_0. An
        // unmatched or null tag gives 0, which names no layout.
        if ("layout/fragment_forum_category_details_0".equals(tag))
            return R.layout.fragment_forum_category_details;
        if ("layout/fragment_answer_list_0".equals(tag))
            return R.layout.fragment_answer_list;
        if ("layout/fragment_help_support_0".equals(tag))
            return R.layout.fragment_help_support;
        return 0;
    }

    /**
     * Returns null for every id, so this mapper gives no names for variable ids.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
