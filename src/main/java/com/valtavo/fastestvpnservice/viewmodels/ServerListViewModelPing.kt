package com.valtavo.fastestvpnservice.viewmodels

import android.os.Handler
import android.os.Looper
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import com.valtavo.fastestvpnservice.beans.Server
import kotlinx.coroutines.CoroutineScope

class ServerListViewModelPing(
    private val server: Server,
    private val onPingResult: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reports the average ping on the main thread, 0 when no stats are available
        Ping.onAddress(server.ip as String).setTimeOutMillis(3000).setTimes(2)
            .doPing(object : Ping.PingListener {
                override fun onResult(pingResult: PingResult) {
                }

                override fun onFinished(pingStats: PingStats?) {
                    val avg = pingStats?.averageTimeTaken?.toInt()
                    Handler(Looper.getMainLooper()).post {
                        onPingResult(avg ?: 0)
                    }
                }

                override fun onError(e: Exception) {
                    Handler(Looper.getMainLooper()).post {
                        onPingResult(0)
                    }
                }

            })
    }
}
