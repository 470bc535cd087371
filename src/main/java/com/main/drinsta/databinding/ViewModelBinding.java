// The shared part of the hand-written bindings for layouts that hold one "viewmodel" variable, number 0
// (this build's aapt takes no data-binding syntax); a binding that shows the view model's values
// overrides executeBindings.
package com.main.drinsta.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBinding<V> extends ViewDataBinding {

    private final Class<V> viewModelClass;
    private V viewmodel;

    protected ViewModelBinding(DataBindingComponent component, View root, Class<V> viewModelClass) {
        // No observed fields are declared, which is why onFieldChange always answers false.
        super(component, root, 0);
        this.viewModelClass = viewModelClass;
        // Tags the root with this binding, so DataBindingUtil.getBinding on that view finds this
        // object.
        setRootTag(root);
    }

    public V getViewmodel() {
        return viewmodel;
    }

    public void setViewmodel(V viewmodel) {
        this.viewmodel = viewmodel;
        executeBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id, or variable 0 of the wrong class, is refused with false.
        if (variableId == 0 && viewModelClass.isInstance(value)) {
            setViewmodel(viewModelClass.cast(value));
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // A rebind reaches executeBindings through ViewDataBinding's scheduling, while
        // setViewmodel binds at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
