/*
 * Shows a fixed suffix after a text field's value while the field's real text stays unchanged, and
 * maps cursor positions between the two.
 */
package com.eldatec.worktimer.ui.views.setupView

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.max

class SuffixTransformation(private val suffix: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val transformedText = text.text + suffix

        return TransformedText(
            text = AnnotatedString(transformedText),
            offsetMapping = object : OffsetMapping {
                // The text comes before the suffix, so original offsets are unchanged.
                override fun originalToTransformed(offset: Int): Int {
                    return offset
                }

                // Offsets inside the suffix map to the end of the original text
                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset < text.text.length) {
                        offset
                    } else {
                        // For example, with text "25" and suffix " min", offset 6 gives max(2, 2)
                        // = 2.
                        max(text.text.length, offset - suffix.length)
                    }
                }
            }
        )
    }
}
