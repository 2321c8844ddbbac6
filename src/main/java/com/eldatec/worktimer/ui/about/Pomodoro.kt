/*
 * Provides the about-screen content on the Pomodoro technique in two forms. The first is a lambda
 * of plain paragraphs ending in a centered source line whose link words hand a URL to the platform
 * URI handler. The second is ColumnScope.Pomodoro, which places a header above a scrolling
 * paragraph, both sized by weights the caller gives. The link is an annotated string with a tagged
 * annotation that spans only the underlined words, and the click handler looks up that tag at the
 * tapped character offset.
 */
package com.eldatec.worktimer.ui.about

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * LocalUriHandler and the theme colours are read during composition because the onClick lambda
 * runs later, outside any composable context.
 */
internal val Pomodoro: @Composable ColumnScope.() -> Unit = {
    Text("The Pomodoro Technique is a time management method developed by Francesco Cirillo in the late 1980s.")
    Text("One goal of the technique is to reduce the effect of internal and external interruptions on focus and flow.")
    Text("It uses a timer to break work into intervals, separated by breaks.")
    Text("Each interval is known as a pomodoro, from the Italian word for tomato (because Cirillo used a kitchen timer).")
    Text("For each pomodoro, you decide beforehand on the task to be done.")

    val uriHandler = LocalUriHandler.current

    val linkColor = MaterialTheme.colors.secondary

    val quoteColor =
        if (isSystemInDarkTheme()) Color.White
        else contentColorFor(MaterialTheme.colors.background)

    val annotatedString = buildAnnotatedString {
        // The prefix carries no annotation, so a tap on it finds nothing and does nothing.
        withStyle(style = SpanStyle(color = quoteColor, fontSize = 12.sp)) {
            append("Excerpt from the ")
        }
        // The annotation opened here covers every character appended before pop(), which here is
        // just the 17 characters of "Wikipedia article".
        pushStringAnnotation(
            tag = "pomodoro",
            annotation = "https://en.wikipedia.org/wiki/Pomodoro_Technique"
        )
        withStyle(style = SpanStyle(color = linkColor, fontSize = 12.sp, textDecoration = TextDecoration.Underline)) {
            append("Wikipedia article")
        }

        // pop() closes the annotation, so any text appended after this point would not respond to
        // taps.
        pop()
    }

    ClickableText(
        text = annotatedString,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center),
        onClick = { offset ->

            // We check if there is an *URL* annotation attached to the text
            // at the clicked position
            annotatedString.getStringAnnotations(tag = "pomodoro", start = offset, end = offset)
                .firstOrNull()?.let { annotation ->

                    // If yes, we open its URL
                    uriHandler.openUri(annotation.item)
                }
        }
    )

}

/**
 * The explicit line breaks in the title stack it on three lines. trimIndent strips the shared
 * indentation of the raw string below, and its blank lines become gaps between paragraphs.
 */
@Composable
fun ColumnScope.Pomodoro(headerWeight: Float, textWeight: Float) {
        Header(title = "The\nPomodoro\nTechnique", icon = Icons.Rounded.Timer, modifier = Modifier.weight(headerWeight))
        Scrollable(weight = textWeight) {
            Text(
                text =
                """
                After individual work sessions are finished, one-to-three minutes of short interval breaks are taken before the work session is timed again.
                
                *Long breaks* are taken after *a period of short interval breaks* (generally over 15 minutes). 
                
                Doing this helps take the pressure off having to remember the finer details of where you left off, how much time has passed, and what to do next.
                """.trimIndent(),
                style = MaterialTheme.typography.body2,
                color = disactiveColor
            )
        }
    }
