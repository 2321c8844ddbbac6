/*
 * Shows an input's text with a fixed suffix appended, while the edited value stays without it.
 * filter builds the displayed string and an offset mapping, so cursor and selection positions stay
 * inside the original characters.
 */
package com.eldatec.worktimer.ui.setupView

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.max

class SuffixTransformation(private val suffix: String) : VisualTransformation {
  override fun filter(text: AnnotatedString): TransformedText {
    return TransformedText(AnnotatedString(text.text + suffix),
        object : OffsetMapping {
          override fun originalToTransformed(offset: Int): Int {
            // The suffix comes after every original character, so each original offset keeps its
            // position.
            return offset
          }

          // offsets inside the suffix map back to the end of the original text
          override fun transformedToOriginal(offset: Int): Int {
            // Example: text "25" with suffix " min" displays as "25 min". Transformed offsets 4
            // and 6 give max(2, 0) and max(2, 2), so both map to 2. Offset 1 stays 1.
            return if (offset >= text.text.length) max(
              text.text.length,
              offset - suffix.length
            ) else offset
          }
        })
  }
}
