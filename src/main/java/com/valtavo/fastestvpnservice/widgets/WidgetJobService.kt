/*
 * Runs a periodic background job that, once started, sets a timer which constructs
 * BasePreferenceHelper from the application context every minute, prints any exception and then
 * reports the job finished. scheduleJob registers the service with JobScheduler, and the system
 * then calls onStartJob. The timer field is shared by onStartJob, onStopJob and onDestroy, and
 * each of them cancels it if it is already set.
 */
package com.valtavo.fastestvpnservice.widgets

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import java.util.Timer
import java.util.TimerTask

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class WidgetJobService : JobService(), VPNConnectionCallBacks {
    /**
     * Timer period in milliseconds: 60 * 1000 = 60000, one minute.
     */
    val Interval = 60 * 1000
    lateinit var context: Context
    lateinit var timer: Timer

    override fun onStartJob(params: JobParameters?):Boolean {
        // Cancels the timer from an earlier start so only one runs per service instance; the
        // isInitialized check avoids the lateinit exception on the first start.
        if (::timer.isInitialized) timer.cancel()
        timer = Timer();
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                handleWidgetConnection(params)
            }
        }, 1000, Interval.toLong());
        // True tells the system the job keeps working on the timer thread after this returns.
        return true
    }

    private fun handleWidgetConnection(params: JobParameters?) {
        try {
            BasePreferenceHelper(applicationContext)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Called from the timer thread after each tick; true asks JobScheduler to reschedule.
        jobFinished(params, true);
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        if (::timer.isInitialized) timer.cancel()
        // False asks the system not to reschedule this stopped run.
        return false
    }

    override fun onDestroy() {
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    fun scheduleJob(context: Context) {
        this.context =context
        val jobScheduler = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val jobName = ComponentName(context.applicationContext, WidgetJobService::class.java)
        // Periodic job every 15 minutes
        val jobInfo = JobInfo.Builder(1, jobName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .setPeriodic(900000L)
                .build()
        // Uses job id 1, so scheduling again replaces the pending job; 900000 ms is 15 minutes.
        jobScheduler.schedule(jobInfo)
    }

    override fun onVpnConnecting() {
        TODO("Not yet implemented")
    }

    override fun onVpnConnected() {
        TODO("Not yet implemented")
    }

    override fun onVpnDisconnected() {
        TODO("Not yet implemented")
    }

    override fun onGetIp() {
        TODO("Not yet implemented")
    }

    override fun onServerNotResponding() {
        TODO("Not yet implemented")
    }
}
