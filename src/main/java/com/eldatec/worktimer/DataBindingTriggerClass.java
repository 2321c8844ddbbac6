/*
 * Declares an empty class with no fields or methods.
 */
package com.eldatec.worktimer;

public class DataBindingTriggerClass {}
