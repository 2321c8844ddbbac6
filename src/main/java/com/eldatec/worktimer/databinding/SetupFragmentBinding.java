/*
 * Holds typed references to the setup screen's views, among them four TextInputLayout fields and a
 * start button, plus the entry points that inflate or bind the setup_fragment layout. The
 * constructor stores each view once. The concrete subclass implements setViewmodel to fill the
 * bindable mViewmodel, and getViewmodel reads it back. Every inflate overload ends in
 * inflateInternal with that layout, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). DataBinderMapperImpl builds SetupFragmentBindingImpl for
 * this layout when the root's tag is layout/setup_fragment_0.
 */
package com.eldatec.worktimer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.eldatec.worktimer.R;
import com.eldatec.worktimer.presentation.SetupViewModel;

public abstract class SetupFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout breakRatioInput;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout inputs;

  @NonNull
  public final Guideline left1;

  @NonNull
  public final TextInputLayout longBreakDurationInput;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextInputLayout sessionDurationInput;

  @NonNull
  public final TextInputLayout shortBreakDurationInput;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Guideline top;

  @NonNull
  public final TextView welcomeHeadline;

  /**
   * Null until setViewmodel runs, so getViewmodel may return null.
   */
  @Bindable
  protected SetupViewModel mViewmodel;

  /**
   * Views arrive in a fixed positional order and go to the fields of the same names;
   * _localFieldCount is passed on as the number of observed fields.
   */
  protected SetupFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout breakRatioInput, View divider, View divider2, ConstraintLayout inputs,
      Guideline left1, TextInputLayout longBreakDurationInput, Guideline right,
      TextInputLayout sessionDurationInput, TextInputLayout shortBreakDurationInput,
      Button startButton, Guideline top, TextView welcomeHeadline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breakRatioInput = breakRatioInput;
    this.divider = divider;
    this.divider2 = divider2;
    this.inputs = inputs;
    this.left1 = left1;
    this.longBreakDurationInput = longBreakDurationInput;
    this.right = right;
    this.sessionDurationInput = sessionDurationInput;
    this.shortBreakDurationInput = shortBreakDurationInput;
    this.startButton = startButton;
    this.top = top;
    this.welcomeHeadline = welcomeHeadline;
  }

  public abstract void setViewmodel(@Nullable SetupViewModel viewmodel);

  @Nullable
  public SetupViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SetupFragmentBinding>inflateInternal(inflater, R.layout.setup_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated view is not attached to a parent.
    return ViewDataBinding.<SetupFragmentBinding>inflateInternal(inflater, R.layout.setup_fragment, null, false, component);
  }

  public static SetupFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetupFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast to this class, so it must be a SetupFragmentBinding for
    // the cast to succeed.
    return (SetupFragmentBinding)bind(component, view, R.layout.setup_fragment);
  }
}
