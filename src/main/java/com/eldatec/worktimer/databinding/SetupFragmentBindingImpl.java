/*
 * Connects the setup layout's four duration fields to a SetupViewModel in both directions. The
 * constructor takes the 17 views that mapBindings finds, passes the ones with ids to the base
 * class and keeps the root and the four bound TextViews. setViewmodel and invalidateAll only raise
 * dirty bits and ask for a rebind; executeBindings later consumes those bits. Values flow out as
 * text on each rebind that sees either bit, and edits flow back through text watchers that are
 * attached only when the whole binding is invalidated. mDirtyFlags is read and written under the
 * binding's own lock.
 */
package com.eldatec.worktimer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import java.util.function.ObjIntConsumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eldatec.worktimer.BR;
import com.eldatec.worktimer.R;
import com.eldatec.worktimer.presentation.SetupViewModel;

/**
 * Binds the four duration inputs both ways to SetupViewModel: each shows its Int through
 * convertIntToString and writes the typed text back through convertStringToInt. 0x1 marks the view
 * model, 0x2 the whole binding.
 */
public class SetupFragmentBindingImpl extends SetupFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        // The bound inputs take slots 1 to 4, after the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no binding expression take slots 5 to 16; the private constructor
        // hands exactly these slots to the base class fields.
        sViewsWithIds.put(R.id.welcomeHeadline, 5);
        sViewsWithIds.put(R.id.inputs, 6);
        sViewsWithIds.put(R.id.sessionDurationInput, 7);
        sViewsWithIds.put(R.id.breakRatioInput, 8);
        sViewsWithIds.put(R.id.shortBreakDurationInput, 9);
        sViewsWithIds.put(R.id.longBreakDurationInput, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.divider2, 12);
        sViewsWithIds.put(R.id.startButton, 13);
        sViewsWithIds.put(R.id.left1, 14);
        sViewsWithIds.put(R.id.right, 15);
        sViewsWithIds.put(R.id.top, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public SetupFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root in 0, four bound inputs in 1 to 4 and twelve views with ids in 5 to
        // 16, so 1 + 4 + 12 = 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SetupFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields the binding watches, which matches
        // onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.TextView) bindings[5]
            );
        // Each view's tag is cleared once it sits in its slot, and setRootTag then ties this
        // binding to the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 and schedules the first
        // executeBindings, which attaches the text watchers even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a pending 0x1 is dropped, which loses nothing because
                // 0x2 alone makes executeBindings write the texts and attach the watchers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel id belongs to this layout; any other id returns false and is
        // otherwise ignored.
        if (BR.viewmodel == variableId) {
            // A variable that is neither null nor a SetupViewModel throws ClassCastException here.
            setViewmodel((SetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable SetupViewModel Viewmodel) {
        // The field is set before the dirty bit, so the rebind that the bit causes reads the new
        // model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bound fields are plain Kotlin properties, so no observed field calls this.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a bit raised while bindings run starts
            // another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SetupViewModel viewmodel = mViewmodel;

        // Either bit rewrites all four texts. With no view model yet, as after the constructor's
        // invalidateAll alone (dirtyFlags 0x2), the texts stay as the layout had them and only the
        // watchers below are attached.
        if ((dirtyFlags & 0x3L) != 0 && viewmodel != null) {
            TextViewBindingAdapter.setText(this.mboundView1, viewmodel.convertIntToString(viewmodel.getWorkSessionDuration()));
            TextViewBindingAdapter.setText(this.mboundView2, viewmodel.convertIntToString(viewmodel.getShortBreakRepetitions()));
            TextViewBindingAdapter.setText(this.mboundView3, viewmodel.convertIntToString(viewmodel.getShortBreakDuration()));
            TextViewBindingAdapter.setText(this.mboundView4, viewmodel.convertIntToString(viewmodel.getLongBreakDuration()));
        }
        // setViewmodel raises only 0x1, so a new view model does not reattach the watchers; the
        // three nulls leave the before-change and on-change callbacks unset.
        if ((dirtyFlags & 0x2L) != 0) {
            // The text watchers are set once; they write each edit back to the current view model.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, inverse(this.mboundView1, SetupViewModel::setWorkSessionDuration));
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, inverse(this.mboundView2, SetupViewModel::setShortBreakRepetitions));
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, inverse(this.mboundView3, SetupViewModel::setShortBreakDuration));
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, inverse(this.mboundView4, SetupViewModel::setLongBreakDuration));
        }
    }

    // Inverse binding: text typed into an input is stored in the view model through its setter
    private InverseBindingListener inverse(TextView view, ObjIntConsumer<SetupViewModel> setter) {
        // Reads mViewmodel at each edit, so the edit goes to whichever model is set at that moment
        // and is dropped while it is null; convertStringToInt turns the text into the int the
        // setter takes.
        return () -> {
            if (mViewmodel != null) setter.accept(mViewmodel, mViewmodel.convertStringToInt(TextViewBindingAdapter.getTextString(view)));
        };
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
