/*
 * Lets kotlinx.serialization store a kotlin.time.Instant as a single string: serialize writes the
 * Instant's toString text and deserialize parses it back, so a value round-trips unchanged. Text
 * that Instant.parse cannot read makes deserialize throw.
 */
package com.eldatec.worktimer.state

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Stores a kotlin.time.Instant as its ISO-8601 text, e.g. "2024-05-01T10:15:30Z". */
object InstantSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor("com.eldatec.worktimer.state.InstantSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}
