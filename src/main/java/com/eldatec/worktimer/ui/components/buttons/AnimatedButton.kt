/*
 * Shows a 200 dp wide Material button that animates in and out as the visibility state changes.
 * Both visibility and the enabled flag are read as Compose State, so the button recomposes
 * whenever either one changes.
 */
package com.eldatec.worktimer.ui.components.buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedButton(
    isVisible: State<Boolean>,
    label: String,
    onClick: () -> Unit,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    enabled: State<Boolean> = remember { mutableStateOf(true) },
) {
    // Enter starts at full width and zero height, so only the height opens while the button fades
    // in. Exit reverses this, shrinking the height to zero as it fades out.
    AnimatedVisibility(
        visible = isVisible.value,
        enter = fadeIn() + expandIn { IntSize(it.width, 0) },
        exit = shrinkOut { IntSize(it.width, 0) } + fadeOut()
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier.width(200.dp),
            enabled = enabled.value,
            colors = colors
        ) {
            Text(label)
        }
    }
}
