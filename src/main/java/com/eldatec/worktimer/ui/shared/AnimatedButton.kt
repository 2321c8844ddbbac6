/*
 * Shows a Material button with a fixed width that animates in and out as a visibility state
 * changes. Callers pass State objects rather than plain booleans. Reading isVisible.value and
 * enabled.value in this composable makes it recompose when they change. AnimatedVisibility wraps
 * the Button, and clicks go straight to the caller's onClick.
 */
package com.eldatec.worktimer.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * If enabled is omitted, it defaults to a remembered true state, so the button stays enabled
 * across recompositions.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun AnimatedButton(
  isVisible: State<Boolean>,
  label: String,
  onClick: () -> Unit,
  colors: ButtonColors = ButtonDefaults.buttonColors(),
  enabled: State<Boolean> = remember { mutableStateOf(true) }
) {
  AnimatedVisibility(
    visible = isVisible.value,
    enter = fadeIn() + expandIn { IntSize(it.width, 0) },
    exit = shrinkOut { IntSize(it.width, 0) } + fadeOut()
  ) {
    Button(
      onClick = onClick,
      modifier = Modifier
        .width(200.dp),
      enabled = enabled.value,
      colors = colors
    ) { Text(label) }
  }
}
