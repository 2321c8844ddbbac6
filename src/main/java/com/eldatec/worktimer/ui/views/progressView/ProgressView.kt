/*
 * Lays out the progress screen as a top-aligned column: a fixed-height progress indicator above
 * the action buttons. The dashboard view model comes from the caller and goes to both children,
 * while the progress view model is resolved from Koin here.
 */
package com.eldatec.worktimer.ui.views.progressView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.eldatec.worktimer.ui.components.buttons.ActionButtons
import com.eldatec.worktimer.ui.views.dashboard.DashBoardViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ProgressView(
  modifier: Modifier = Modifier,
  dashBoardViewModel: DashBoardViewModel,
) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so it survives
    // recomposition.
    val progressViewModel: ProgressViewModel = koinViewModel()
    ProgressIndicator(
      modifier = Modifier.height(200.dp),
      dashBoardViewModel = dashBoardViewModel,
      progressViewModel = progressViewModel
    )
    // fillMaxSize here takes the space left under the 200 dp indicator.
    ActionButtons(modifier = Modifier.fillMaxSize(), dashBoardViewModel = dashBoardViewModel)
  }
}
