/*
 * Builds a top bar with a title and a back arrow, gives AppBar no actions, and leaves going back
 * to the caller through navigateBack.
 */
package com.eldatec.worktimer.ui.components.appbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun SimpleAppBar(
    title: String = "Preview",
    navigateBack: () -> Unit = { }
) {
    AppBar(
        title = title,
        navigationIcon = {
            IconButton(onClick = navigateBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "go back"
                )
            }
        })
}
