/*
 * Shows a paged introduction to the app, optionally under an app bar with a back arrow. The
 * current Page lives in remembered state that starts at GREETER, and the bottom buttons either
 * advance it through next() or close the screen by navigating to the dashboard. Each change of
 * page is animated, and every page is drawn in a serif, justified text style whose size depends on
 * the window width. The route template carries a showAppBar placeholder that String.showAppBar
 * fills in before navigating.
 */
package com.eldatec.worktimer.ui.views.about

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.eldatec.worktimer.R
import com.eldatec.worktimer.ui.components.appbar.AppBar
import com.eldatec.worktimer.ui.views.about.content.Features
import com.eldatec.worktimer.ui.views.about.content.Greeter
import com.eldatec.worktimer.ui.views.about.content.Manual
import com.eldatec.worktimer.ui.views.about.content.Pomodoro
import com.eldatec.worktimer.ui.views.dashboard.DASHBOARD

/**
 * Route pattern with a placeholder for the showAppBar argument; it is also the popUpTo target when
 * the screen closes.
 */
const val ABOUT_SCREEN = "about/showAppBar={showAppBar}"
const val SHOW_APP_BAR = "showAppBar"
/**
 * Both weights are handed unchanged to every page composable.
 */
const val HEADER_WEIGHT = 2f
const val TEXT_WEIGHT = 7f

/**
 * Replaces each {showAppBar} placeholder with the boolean's text, so ABOUT_SCREEN.showAppBar(true)
 * gives about/showAppBar=true.
 */
fun String.showAppBar(show: Boolean) = replace("{$SHOW_APP_BAR}", show.toString())

@Composable
fun AboutScreen(navController: NavHostController, showAppBar: Boolean = false) {

    // remember keeps the page across recompositions, and the screen opens on GREETER.
    val state = remember { mutableStateOf(Page.GREETER) }

    Scaffold(
        modifier = Modifier,
        topBar = {
            if (showAppBar) AppBar(
                title = stringResource(R.string.about_screen_title),
                navigationIcon = {
                    IconButton(onClick = remember(navController) { { navController.popBackStack() } }) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = Icons.AutoMirrored.Filled.ArrowBack.name,
                        )
                    }
                }
            )
        },
        bottomBar = {
            BottomButtons(
                page = state.value,
                onNext = remember { { state.value = state.value.next() } },
                onClose = remember(navController) {
                    {
                        // Popping up to and including this route removes the about screen from the
                        // back stack, so going back from the dashboard does not return here.
                        navController.navigate(DASHBOARD) { popUpTo(ABOUT_SCREEN) { inclusive = true } }
                    }
                }
            )
        }
    ) { innerPadding ->

        ProvideTextStyle(
            TextStyle(
                // text grows with the window width
                fontSize = with(LocalDensity.current) {
                    // containerSize is in pixels; toDp compares it with the dp size bands.
                    val width = LocalWindowInfo.current.containerSize.width.toDp()
                    // For example, a 1080 px wide window at density 3 is 360 dp, which falls in
                    // the middle band and gives 18 sp.
                    if (width <= 330.dp) 16.sp
                    else if (width <= 390.dp) 18.sp
                    else 20.sp
                },
                fontWeight = FontWeight.Normal, fontFamily = FontFamily.Serif, textAlign = TextAlign.Justify
            )
        ) {

            // The lambda reads page rather than state.value, so the outgoing content keeps showing
            // its own page while the transition runs.
            AnimatedContent(targetState = state.value) { page ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // On wide windows the column is capped at 600 dp and centred by the Box, and
                    // the scaffold padding keeps it clear of the app bar and the buttons.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .widthIn(max = 600.dp)
                            .padding(innerPadding)
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        when (page) {
                            Page.GREETER -> Greeter(HEADER_WEIGHT, TEXT_WEIGHT)
                            Page.MANUAL -> Manual(HEADER_WEIGHT, TEXT_WEIGHT)
                            Page.POMODORO -> Pomodoro(HEADER_WEIGHT, TEXT_WEIGHT)
                            Page.FEATURES -> Features(HEADER_WEIGHT, TEXT_WEIGHT)
                        }
                    }
                }
            }
        }
    }
}
