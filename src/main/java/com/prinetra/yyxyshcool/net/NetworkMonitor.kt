/*
 * A default-network callback feeds onStateChanged, which posts a NetworkStateEvent only when the
 * connected flag differs from the last one recorded. register and unregister each do nothing when
 * already in that state.
 */
package com.prinetra.yyxyshcool.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.prinetra.common_work.event.NetworkStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * 监听默认网络的连通状态，状态变化（连上或断开）时在 EventBus 上发送 [NetworkStateEvent]。
 * 注册时记下当前状态，注册本身不发送事件。
 */
class NetworkMonitor(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Compared and set under onStateChanged's lock; volatile so the value from register is seen on
     * callback threads.
     */
    @Volatile
    private var lastConnected = false
    private var registered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onStateChanged(true)
        }

        override fun onLost(network: Network) {
            // Losing one network may leave another active, so the state is read again instead of
            // assumed offline.
            onStateChanged(isConnected())
        }
    }

    fun register() {
        if (registered) {
            return
        }
        // Seeded before registering, so an onAvailable for an already connected network matches
        // and posts nothing.
        lastConnected = isConnected()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        registered = true
    }

    fun unregister() {
        if (!registered) {
            return
        }
        connectivityManager.unregisterNetworkCallback(networkCallback)
        registered = false
    }

    @Synchronized
    private fun onStateChanged(connected: Boolean) {
        if (connected == lastConnected) {
            return
        }
        lastConnected = connected
        EventBus.getDefault().post(NetworkStateEvent(connected))
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
