/*
 * Holds four composable lambdas, each of which shows one fixed caption in a Material Text.
 */
package com.eldatec.worktimer.ui.setupView

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val workSession: @Composable () -> Unit = { Text("work session") }

val shortBreak: @Composable () -> Unit = { Text("short break") }

val longBreak: @Composable () -> Unit = { Text("long break") }

val breakRatio: @Composable () -> Unit = { Text("break ratio") }
