// The binding that data binding generates from layout/fragment_forum_category_details.xml, written by hand:
// the layout is a plain one, as this build's aapt takes no data-binding syntax.
package com.main.drinsta.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.main.drinsta.ui.forum.ForumCategoryDetailsViewModel;

/**
 * Keeps the ForumCategoryDetailsViewModel set as variable 0 and shows none of its values, because
 * executeBindings stays empty.
 */
public class FragmentForumCategoryDetailsBinding extends ViewModelBinding<ForumCategoryDetailsViewModel> {

    public FragmentForumCategoryDetailsBinding(DataBindingComponent component, View root) {
        super(component, root, ForumCategoryDetailsViewModel.class);
    }

    public static FragmentForumCategoryDetailsBinding bind(View view) {
        return new FragmentForumCategoryDetailsBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
