package com.eldatec.worktimer.state

import kotlinx.serialization.builtins.InstantComponentSerializer

/** Stores a kotlin.time.Instant as its epoch seconds and nanoseconds. */
typealias InstantSerializer = InstantComponentSerializer
