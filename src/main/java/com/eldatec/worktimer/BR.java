package com.eldatec.worktimer;

/**
 * Ids of the bindable properties, as data binding generates them: 0 stands for every property,
 * 1 for the layouts' viewmodel variable (DataBinderMapperImpl names them the same).
 */
public class BR {
  public static final int _all = 0;

  /**
   * Must equal the id that setVariable in the bindings compares against.
   */
  public static final int viewmodel = 1;
}
