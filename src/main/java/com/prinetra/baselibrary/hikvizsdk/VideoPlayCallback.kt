package com.prinetra.baselibrary.hikvizsdk

import com.hikvision.hatomplayer.PlayCallback

/**
 * Implemented by the activity that hosts a VideoFragment: it hears the fragment's play and talk
 * results on the main thread.
 */
interface VideoPlayCallback {
    fun onPlayerStatus(status: PlayCallback.Status, desc: String?)

    fun onTalkStatus(status: PlayCallback.Status, desc: String?)
}
