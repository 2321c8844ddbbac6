/*
 * Drives a full launch under Robolectric with native graphics, so the screen is really drawn and
 * can be captured as pixels; waitForIdle lets composition settle before the texts are read and the
 * window is drawn.
 */
package com.eldatec.worktimer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android does: TimerApplication, then MainActivity from the launcher intent.
 * Prints the texts on the screen and saves it as target/screenshot.png. The README's start
 * command runs it; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The launcher intent comes from the package manager, so the activity that the manifest
        // marks as launcher is the one started.
        val scenario = ActivityScenario.launch<MainActivity>(
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        )
        compose.waitForIdle()
        // hasText with an empty substring matches every node that has any text; the unmerged tree
        // keeps each Text separate instead of merged into its parent.
        compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println(it) }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, and the target directory must already
            // exist, or opening the stream throws.
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
