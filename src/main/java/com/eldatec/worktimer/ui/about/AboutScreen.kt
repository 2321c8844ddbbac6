/*
 * Builds an about screen of several introductory pages, shown one at a time inside a shared frame
 * with navigation buttons. AboutScreen keeps the current page in remembered state and hands it to
 * Page. Page draws the page body, then a button row that either advances that state or leaves for
 * the dashboard. Each body is wrapped in Animated and stacked in one Box, so changing the state
 * fades one page out and the next in. Scrollable and Header are layout helpers for page bodies.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.eldatec.worktimer.ui.DASHBOARD
import com.eldatec.worktimer.ui.shared.AppBar
import com.eldatec.worktimer.ui.shared.AppBarStatus

/**
 * The placeholder is filled by String.showAppBar, and the unfilled pattern is also the popUpTo
 * target when leaving, so the about entry is removed from the back stack.
 */
const val ABOUT_SCREEN = "about/{showAppBar}"
/**
 * Name of the route argument; it must match the placeholder text in ABOUT_SCREEN.
 */
const val showAppBar = "showAppBar"
/**
 * Passed with textWeight to every page body; how the two values split space is decided inside
 * those bodies.
 */
const val headerWeight = 2f
const val textWeight = 5f

// Fills the route argument so that the about screen shows its app bar.
fun String.showAppBar() = replace("{showAppBar}", "true")

@Composable
fun AboutScreen(navController: NavHostController, showAppBar: Boolean) = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Remembered only while this screen is composed, so it survives recomposition but starts again
    // at GREETER each time the screen is entered.
    val pageState = remember { mutableStateOf(Page.GREETER) }

    if (showAppBar)
        AppBar(
            navController = navController,
            status = AppBarStatus(
                title = "About",
                showBackButton = true
            )
        )

    ProvideTextStyle(
        TextStyle(
            fontSize = when {
                // Width thresholds are inclusive: for example 320 dp gives 16.sp, 360 dp gives
                // 18.sp and 411 dp gives 20.sp.
                LocalConfiguration.current.screenWidthDp <= 330 -> 16.sp
                LocalConfiguration.current.screenWidthDp <= 390 -> 18.sp
                else -> 20.sp
            },
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Serif,
            textAlign = TextAlign.Justify,
        )
    ) {
        Page(navController, pageState) {
            // weight(1f) gives the pages all column height left after the button row, which keeps
            // the buttons pinned at the bottom.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // All four pages sit in the same Box and only the one matching pageState is
                // visible; during a switch the outgoing and incoming pages overlap while they
                // fade.
                Animated(pageState.value == Page.GREETER) { Greeter(headerWeight, textWeight) }
                Animated(pageState.value == Page.POMODORO) { Pomodoro(headerWeight, textWeight) }
                Animated(pageState.value == Page.MANUAL) { Manual(headerWeight, textWeight) }
                Animated(pageState.value == Page.FEATURES) { Features(headerWeight, textWeight) }
            }
        }
    }
}

@Composable
fun Animated(
    isVisible: Boolean,
    content: @Composable ColumnScope.() -> Unit
) = AnimatedVisibility(
    visible = isVisible,
    enter = fadeIn(),
    exit = fadeOut()
) {
    // Filling the whole Box makes overlapping pages line up during the cross-fade.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) { content() }
}

@Composable
fun ColumnScope.Scrollable(
    weight: Float,
    content: @Composable ColumnScope.() -> Unit
) {
    // The top divider appears once the content is scrolled away from 0. The bottom one shows while
    // more content lies below. When content fits, maxValue is 0, so neither divider is drawn.
    val scrollState = rememberScrollState()
    if (scrollState.value > 0) Divider()
    Column(
        modifier = Modifier
            .weight(weight)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp, BiasAlignment.Vertical(-0.4f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) { content() }
    if (scrollState.value < scrollState.maxValue) Divider()
}

@Composable
fun Header(title: String, icon: ImageVector, modifier: Modifier) = Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
    verticalAlignment = Alignment.CenterVertically
) {
    // A null description marks the icon as decorative, since the title text beside it carries the
    // meaning.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(64.dp)
    )
    Text(
        text = title,
        fontFamily = FontFamily.Serif,
        style = MaterialTheme.typography.h4,
        color = MaterialTheme.colors.primary
    )
}

@Composable
fun Page(
    navController: NavHostController,
    pageState: MutableState<Page>,
    content: @Composable ColumnScope.() -> Unit
) = Surface(
    modifier = Modifier.fillMaxSize()
) {
    // Wider screens double padding and spacing: above 600 dp, 8.dp horizontal padding becomes
    // 16.dp and 16.dp vertical becomes 32.dp.
    val factor = if (LocalConfiguration.current.screenWidthDp <= 600) 1 else 2
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp * factor, vertical = 16.dp * factor),
        verticalArrangement = Arrangement.spacedBy(8.dp * factor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ) {
            // The same navigation runs whether the label reads Skip or Close, so Back from the
            // dashboard does not return here.
            SpecialButton(
                modifier = Modifier.weight(0.4f),
                text = if (pageState.value.isNotLastPage()) "Skip introduction" else "Close",
                onClick = {
                    navController.navigate(DASHBOARD) {
                        popUpTo(ABOUT_SCREEN) {
                            inclusive = true
                        }
                    }
                }
            )
            // The next button exists only before the last page, leaving Close alone in the row
            // there.
            if (pageState.value.isNotLastPage())
                SpecialButton(
                    modifier = Modifier.weight(0.4f),
                    text = pageState.value.nextPageLabel,
                    onClick = remember(pageState) { { pageState.value = pageState.value.next() } }
                )
        }
    }
}

@Composable
fun SpecialButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit
) = OutlinedButton(
    modifier = modifier,
    onClick = onClick,
    contentPadding = PaddingValues(
        start = 8.dp,
        top = 0.dp,
        end = 8.dp,
        bottom = 0.dp
    )
) { Text(text, Modifier.padding(start = 4.dp, bottom = 2.dp)) }
