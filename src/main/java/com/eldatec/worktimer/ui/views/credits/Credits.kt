/*
 * Builds a credits screen with an app bar and two tabs: one listing creators as cards, the other
 * handing the whole area to the AboutLibraries libraries list. Credits keeps the selected tab
 * index in remembered state. The tab row writes that index on click, and a when below the row
 * reads it to choose which page to compose. Each CreditCard shows an icon, a title, a description
 * and an underlined link that opens through the platform URI handler.
 */
package com.eldatec.worktimer.ui.views.credits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DesignServices
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.eldatec.worktimer.ui.components.appbar.SimpleAppBar
import com.mikepenz.aboutlibraries.ui.compose.LibrariesContainer

const val CREDITS = "credits"

@Composable
fun Credits(navigateBack: ()->Unit = {}) {
    // A remember'd state survives recomposition but not recreation of the hosting activity, so the
    // first tab is shown again after a configuration change.
    var selectedTab by remember { mutableIntStateOf(0) }
    // The list order fixes the indices that both when blocks below match on. A new title needs a
    // branch in each, or its tab gets no icon and no page.
    val tabs = listOf("Creators", "Libraries")

    Column(modifier = Modifier.fillMaxWidth()) {
        // With the default no-op navigateBack, the app bar's back action does nothing.
        SimpleAppBar("Credits", navigateBack)
        PrimaryTabRow(selectedTabIndex = selectedTab) {
            tabs.forEachIndexed { index, title ->
                Tab(selected = selectedTab == index,
                    onClick = { selectedTab = index },
                    text = { Text(title) },
                    icon = {
                        when (index) {
                            // The icon has a null description because the tab's text already
                            // labels it.
                            0 -> Icon(imageVector = Icons.Default.DesignServices, contentDescription = null)
                            1 -> Icon(imageVector = Icons.Default.Extension, contentDescription = null)
                        }
                    })
            }
        }
        // For example, tapping "Libraries" sets selectedTab to 1, and the recomposition swaps
        // Creators for LibrariesContainer filling the remaining size.
        when (selectedTab) {
            0 -> Creators()
            1 -> LibrariesContainer(Modifier.fillMaxSize())
        }
    }
}

@Composable
fun Creators() {
    Surface {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each credit is one CreditCard, and further cards stack 8dp apart in this column.
            CreditCard(
                title = "Sample Creator",
                icon = Icons.Default.DesignServices,
                description = "Lead Developer",
                link = "https://creator.example",
            )
        }
    }
}

@OptIn(ExperimentalTextApi::class)
@Composable
fun CreditCard(title: String, icon: ImageVector, description: String, link: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
    ) {
        // The handler is read here during composition because the click lambda below runs outside
        // composition and cannot read a CompositionLocal.
        val uriHandler = LocalUriHandler.current
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
        ) {
            Icon(
                imageVector = icon, contentDescription = title,
                modifier = Modifier.size(32.dp)
            )
            Text(
                text = title,
                color = MaterialTheme.colorScheme.tertiary,
                fontFamily = FontFamily.Serif,
                style = MaterialTheme.typography.headlineLarge,
            )
        }
        // This spacer adds to the column's 8dp spacing, so the title row and the description end
        // up 8 + 4 + 8 = 20dp apart.
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = description, textAlign = TextAlign.Center)
        // the whole link text carries the URL annotation
        val annotatedText = buildAnnotatedString {
            append(link)
            // The range end is exclusive, so a 24-character link is annotated over 0 until 24.
            addUrlAnnotation(UrlAnnotation(link), 0, link.length)
        }
        val style = TextStyle(
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = 18.sp,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
        )
        // The click handler ignores the tapped offset and the annotation, and opens link directly,
        // so a tap anywhere on the text opens it.
        ClickableText(annotatedText, style = style) { uriHandler.openUri(link) }
    }
}
