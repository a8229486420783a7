package com.prinetra.baselibrary.hikvizsdk.model

/**
 * State of a VideoFragment's stream.
 */
enum class PlayStatus {
    /** Nothing started yet, or released. */
    IDLE,

    /** The stream is being opened. */
    LOADING,

    /** The stream plays. */
    PLAYING,

    /** Opening failed or the stream broke. */
    FAIL
}
