/*
 * Connects an ActiveTimerViewModel to the active timer views, pushing seven LiveData values into
 * text, visibility and progress. Each LiveData is registered under a local field id from 0 to 6.
 * When one changes, onFieldChange sets its bit in mDirtyFlags, and the next executeBindings reads
 * only the dirty values and updates only the views that depend on them. Setting a viewmodel sets
 * bit 7 and invalidateAll sets bit 8, and either one forces every value to be re-read. The dirty
 * mask is shared between the change callbacks and executeBindings, and it is only read or written
 * under the instance lock.
 */
package com.eldatec.worktimer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldatec.worktimer.BR;
import com.eldatec.worktimer.R;
import com.eldatec.worktimer.presentation.ActiveTimerViewModel;

public class ActiveTimerFragmentBindingImpl extends ActiveTimerFragmentBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have only an id and no binding expression get slots 8 to 15 of the bindings
        // array; slots 0 to 7 go to the root and the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider3, 8);
        sViewsWithIds.put(R.id.remTimeLabel, 9);
        sViewsWithIds.put(R.id.divider4, 10);
        sViewsWithIds.put(R.id.buttons, 11);
        sViewsWithIds.put(R.id.stopButton, 12);
        sViewsWithIds.put(R.id.left1, 13);
        sViewsWithIds.put(R.id.right, 14);
        sViewsWithIds.put(R.id.top, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActiveTimerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array: indices 0 through 15, up to the highest slot
        // assigned in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActiveTimerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed LiveData fields, ids 0 to 6 in onFieldChange. Each argument
        // picks its view by slot; for example, bindings[1] is header and bindings[5] is
        // remainigTime. The indices must therefore match the slots used when mapping.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            );
        this.alarmText.setTag(null);
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreButton.setTag(null);
        this.nextButton.setTag(null);
        this.progressBar.setTag(null);
        this.remainigTime.setTag(null);
        this.stateView.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting mask with bit 8 alone, so the first executeBindings
        // passes every section test and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is bit 8, which every section mask in executeBindings includes. Assigning
                // instead of OR-ing drops any pending bits, which is harmless because bit 8 covers
                // them all.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this is true right after construction and after each change,
            // until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable is known; any other id returns false and changes nothing.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.eldatec.worktimer.presentation.ActiveTimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Notifies observers of the viewmodel property and asks for a rebind; the views change only
     * when executeBindings runs.
     */
    @Override
    public void setViewmodel(@Nullable com.eldatec.worktimer.presentation.ActiveTimerViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 7 is part of every section mask, so a new viewmodel, or null, makes the next
            // pass re-read and re-register all seven LiveData.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings, so case n
        // must handle the LiveData registered as n; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelStateView((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewmodelProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewmodelMoreButton((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewmodelInfoText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelHeaderText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelNextButtonLabel((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewmodelAlarmView((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelStateView(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelStateView, int fieldId) {
        // Only a whole-object change, with fieldId equal to BR._all, marks bit 0 (0x1); other
        // field ids return false and leave the mask alone. The six handlers below do the same for
        // bits 1 to 6.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelProgress(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMoreButton(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelMoreButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelInfoText(androidx.lifecycle.LiveData<java.lang.String> ViewmodelInfoText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelHeaderText(androidx.lifecycle.LiveData<java.lang.String> ViewmodelHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelNextButtonLabel(androidx.lifecycle.LiveData<java.lang.String> ViewmodelNextButtonLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelAlarmView(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelAlarmView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A change that arrives while the
            // views update therefore sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on the same viewmodel even if the field
        // changes meanwhile.
        ActiveTimerViewModel viewmodel = mViewmodel;
        // These defaults are what the views get when the viewmodel or its LiveData is null: 0 for
        // numbers and null for text.
        java.lang.Integer viewmodelStateViewInt0 = 0;
        java.lang.Integer viewmodelProgressInt1 = 0;
        java.lang.Integer viewmodelMoreButtonInt2 = 0;
        java.lang.String viewmodelInfoTextValue3 = null;
        java.lang.String viewmodelHeaderTextValue4 = null;
        java.lang.String viewmodelNextButtonLabelValue5 = null;
        java.lang.Integer viewmodelAlarmViewInt6 = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelStateView = null;
        int viewmodelStateViewSafeUnbox = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelProgress = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelMoreButton = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelInfoText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelHeaderText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelNextButtonLabel = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelAlarmView = null;

        // 0x1ff covers bits 0 to 8, so all reads are skipped when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each section mask is its own bit plus 0x80 and 0x100. For example, a progress change
            // leaves the mask at 0x2. Then 0x2 & 0x181 is 0, so this section is skipped, while 0x2
            // & 0x182 is 2, so only the progress bar is updated.
            if ((dirtyFlags & 0x181L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.stateView
                        viewmodelStateView = viewmodel.getStateView();
                    }
                    // This is called whether or not the LiveData is null, keeping id 0 tied to
                    // whatever this pass read.
                    updateLiveDataRegistration(0, viewmodelStateView);


                    // A null value still reaches safeUnbox, which turns it into 0.
                    if (viewmodelStateView != null) {
                        // read viewmodel.stateView.getValue()
                        viewmodelStateViewInt0 = viewmodelStateView.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodelStateView.getValue())
                    viewmodelStateViewSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelStateViewInt0);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.progress
                        viewmodelProgress = viewmodel.getProgress();
                    }
                    updateLiveDataRegistration(1, viewmodelProgress);


                    if (viewmodelProgress != null) {
                        // read viewmodel.progress.getValue()
                        viewmodelProgressInt1 = viewmodelProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodelProgress.getValue())
                    viewmodelProgressInt1 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelProgressInt1);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.moreButton
                        viewmodelMoreButton = viewmodel.getMoreButton();
                    }
                    updateLiveDataRegistration(2, viewmodelMoreButton);


                    if (viewmodelMoreButton != null) {
                        // read viewmodel.moreButton.getValue()
                        viewmodelMoreButtonInt2 = viewmodelMoreButton.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMoreButton.getValue())
                    viewmodelMoreButtonInt2 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMoreButtonInt2);
            }
            // String values are not unboxed, so a null text stays null.
            if ((dirtyFlags & 0x188L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.infoText
                        viewmodelInfoText = viewmodel.getInfoText();
                    }
                    updateLiveDataRegistration(3, viewmodelInfoText);


                    if (viewmodelInfoText != null) {
                        // read viewmodel.infoText.getValue()
                        viewmodelInfoTextValue3 = viewmodelInfoText.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.headerText
                        viewmodelHeaderText = viewmodel.getHeaderText();
                    }
                    updateLiveDataRegistration(4, viewmodelHeaderText);


                    if (viewmodelHeaderText != null) {
                        // read viewmodel.headerText.getValue()
                        viewmodelHeaderTextValue4 = viewmodelHeaderText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.nextButtonLabel
                        viewmodelNextButtonLabel = viewmodel.getNextButtonLabel();
                    }
                    updateLiveDataRegistration(5, viewmodelNextButtonLabel);


                    if (viewmodelNextButtonLabel != null) {
                        // read viewmodel.nextButtonLabel.getValue()
                        viewmodelNextButtonLabelValue5 = viewmodelNextButtonLabel.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.alarmView
                        viewmodelAlarmView = viewmodel.getAlarmView();
                    }
                    updateLiveDataRegistration(6, viewmodelAlarmView);


                    if (viewmodelAlarmView != null) {
                        // read viewmodel.alarmView.getValue()
                        viewmodelAlarmViewInt6 = viewmodelAlarmView.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodelAlarmView.getValue())
                    viewmodelAlarmViewInt6 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelAlarmViewInt6);
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The LiveData must hold a View visibility constant. A null value has become 0, which
            // is View.VISIBLE; the same holds for moreButton and stateView below.
            this.alarmText.setVisibility(viewmodelAlarmViewInt6);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // infoText feeds both alarmText and remainigTime, so a change to it rewrites both
            // labels.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alarmText, viewmodelInfoTextValue3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainigTime, viewmodelInfoTextValue3);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewmodelHeaderTextValue4);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.moreButton.setVisibility(viewmodelMoreButtonInt2);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextButton, viewmodelNextButtonLabelValue5);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // setProgress receives the value as is, and the bar clamps it to its own range.
            this.progressBar.setProgress(viewmodelProgressInt1);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.stateView.setVisibility(viewmodelStateViewSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.stateView
        flag 1 (0x2L): viewmodel.progress
        flag 2 (0x4L): viewmodel.moreButton
        flag 3 (0x8L): viewmodel.infoText
        flag 4 (0x10L): viewmodel.headerText
        flag 5 (0x20L): viewmodel.nextButtonLabel
        flag 6 (0x40L): viewmodel.alarmView
        flag 7 (0x80L): viewmodel
        flag 8 (0x100L): null
    flag mapping end*/
}
