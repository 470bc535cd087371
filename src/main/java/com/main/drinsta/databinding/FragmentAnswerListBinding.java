// The binding that data binding generates from layout/fragment_answer_list.xml, written by hand:
// the layout is a plain one, as this build's aapt takes no data-binding syntax.
package com.main.drinsta.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.main.drinsta.ui.forum.ForumQuestionsViewModel;

public class FragmentAnswerListBinding extends ViewDataBinding {

    private ForumQuestionsViewModel viewmodel;

    public FragmentAnswerListBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    public static FragmentAnswerListBinding bind(View view) {
        return new FragmentAnswerListBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    public ForumQuestionsViewModel getViewmodel() {
        return viewmodel;
    }

    public void setViewmodel(ForumQuestionsViewModel viewmodel) {
        this.viewmodel = viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value instanceof ForumQuestionsViewModel) {
            setViewmodel((ForumQuestionsViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
