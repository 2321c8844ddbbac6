package com.eldatec.worktimer.state

/** Different Timer Events. */
enum class TimerEvent {
    /**
     * Events carry no data; any timing or session details travel separately.
     */
    START,
    STOP,
    NEXT,
    MORE,
    FINISH,
}
