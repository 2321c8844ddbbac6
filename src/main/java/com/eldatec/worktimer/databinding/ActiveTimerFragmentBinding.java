/*
 * Holds typed references to the active timer screen's views, plus the entry points that inflate or
 * bind that layout. The constructor stores each view once in a public final field. The concrete
 * subclass implements setViewmodel, which fills the bindable mViewmodel that getViewmodel reads
 * back. Every inflate overload ends in inflateInternal with the active_timer_fragment layout, and
 * both bind overloads wrap an existing view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldatec.worktimer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldatec.worktimer.R;
import com.eldatec.worktimer.presentation.ActiveTimerViewModel;

public abstract class ActiveTimerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView alarmText;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final TextView header;

  @NonNull
  public final Guideline left1;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView remTimeLabel;

  @NonNull
  public final TextView remainigTime;

  @NonNull
  public final Guideline right;

  @NonNull
  public final ConstraintLayout stateView;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Guideline top;

  /**
   * Set only through the subclass's setViewmodel and null until then, so getViewmodel can return
   * null.
   */
  @Bindable
  protected ActiveTimerViewModel mViewmodel;

  /**
   * _localFieldCount goes to the base class as the number of observed fields. Callers pass the
   * views by position, so the argument order must match this parameter list or a view lands in the
   * wrong field.
   */
  protected ActiveTimerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alarmText, ConstraintLayout buttons, View divider3, View divider4,
      TextView header, Guideline left1, Button moreButton, Button nextButton,
      ProgressBar progressBar, TextView remTimeLabel, TextView remainigTime,
      Guideline right, ConstraintLayout stateView, Button stopButton, Guideline top) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmText = alarmText;
    this.buttons = buttons;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.header = header;
    this.left1 = left1;
    this.moreButton = moreButton;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.remTimeLabel = remTimeLabel;
    this.remainigTime = remainigTime;
    this.right = right;
    this.stateView = stateView;
    this.stopButton = stopButton;
    this.top = top;
  }

  /**
   * The implementation stores the value in mViewmodel and marks every bound value for re-reading;
   * null is accepted.
   */
  public abstract void setViewmodel(@Nullable ActiveTimerViewModel viewmodel);

  @Nullable
  public ActiveTimerViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActiveTimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveTimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; root may be null.
    return ViewDataBinding.<ActiveTimerFragmentBinding>inflateInternal(inflater, R.layout.active_timer_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ActiveTimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveTimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so root is null and the view is never attached.
    return ViewDataBinding.<ActiveTimerFragmentBinding>inflateInternal(inflater, R.layout.active_timer_fragment, null, false, component);
  }

  public static ActiveTimerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActiveTimerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast to this class, so it must be an
    // ActiveTimerFragmentBinding for the cast to succeed.
    return (ActiveTimerFragmentBinding)bind(component, view, R.layout.active_timer_fragment);
  }
}
