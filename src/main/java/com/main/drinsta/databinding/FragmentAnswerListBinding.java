// The binding that data binding generates from layout/fragment_answer_list.xml, written by hand:
// the layout is a plain one, as this build's aapt takes no data-binding syntax.
package com.main.drinsta.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.main.drinsta.ui.forum.ForumQuestionsViewModel;

/**
 * Shows no values: it only keeps the ForumQuestionsViewModel set as variable 0, because
 * executeBindings stays empty.
 */
public class FragmentAnswerListBinding extends ViewModelBinding<ForumQuestionsViewModel> {

    public FragmentAnswerListBinding(DataBindingComponent component, View root) {
        super(component, root, ForumQuestionsViewModel.class);
    }

    public static FragmentAnswerListBinding bind(View view) {
        return new FragmentAnswerListBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
