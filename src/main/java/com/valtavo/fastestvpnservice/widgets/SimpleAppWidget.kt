/*
 * Drives a home-screen widget that shows whether the VPN is disconnected, connecting or connected,
 * together with a server's name, IP and country flag and a connect button. The system calls
 * onUpdate to draw each widget id from stored preferences. onReceive first lets the base class
 * dispatch the standard widget broadcasts, then handles this class's own actions. It also
 * registers this object as MainActivity's connection callback, so state changes can redraw all
 * instances through onVpnConnecting, onVpnConnected and onVpnDisconnected. Each redraw starts from
 * a fresh RemoteViews, uses the connected server or else the recommended one, and sets text,
 * images and click intents.
 */
package com.valtavo.fastestvpnservice.widgets

import android.app.ActivityManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.utils.WireGuardService
import java.util.Locale

/**
 * Serves both as the widget's broadcast receiver and as a VPNConnectionCallBacks listener. The
 * listener methods read the context field, so they work only on an instance that has already run
 * onUpdate or onReceive with a non-null context.
 */
class SimpleAppWidget : AppWidgetProvider(), VPNConnectionCallBacks {

    companion object {
        var mCounter = 0
        /**
         * The connect button's click broadcast carries this action back to this class; onReceive
         * answers it by starting WireGuardService when a user is stored.
         */
        const val ACTION_BROADCAST_RECEIVER = "ACTION_BROADCAST_RECEIVER"
        /**
         * Tags the intent that opens MainActivity from the widget body; onReceive has an empty
         * branch for it.
         */
        const val ACTION_BROADCAST_ACTIVITY = "ACTION_BROADCAST_ACTIVITY"
        /**
         * These action strings are compared with intent.action in onReceive; ACTION_CHANGE_SERVER,
         * ACTION_LOGIN and ACTION_LOGOUT all redraw according to the stored connect state.
         */
        const val ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE"
        const val ACTION_START_TCP_UDP = "ACTION_START_TCP_UDP"
        const val ACTION_CHANGE_SERVER = "ACTION_CHANGE_SERVER"
        const val ACTION_LOGIN = "ACTION_LOGIN"
        const val ACTION_LOGOUT = "ACTION_LOGOUT"

        /**
         * Unlike the actions above, these four draw the state named by the action without reading
         * the stored state.
         */
        const val ACTION_CONNECT_VPN = "ACTION_CONNECT_VPN"
        const val ACTION_DISCONNECT_VPN = "ACTION_DISCONNECT_VPN"
        const val ACTION_CONNECTING_VPN = "ACTION_CONNECTING_VPN"
        const val ACTION_SERVER_NOT_RESPONDING = "ACTION_SERVER_NOT_RESPONDING"
    }

    /**
     * Set by onUpdate and by onReceive when its context is non-null; every callback method and
     * setClickIntents read it, and reading it before either has run throws because it is lateinit.
     */
    lateinit var context: Context

    /**
     * Also reached through super.onReceive when an update broadcast arrives; it stores the context
     * before drawing so that later callback calls on this instance have one.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.d("test_called_func_widget", "onUpdate")
        this.context = context

        // There may be multiple widgets active, so update all of them
        appWidgetIds.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Draws a single widget id. With no stored user it hides the logo, flag and button frames and
     * shows a sign-in prompt. With a user it shows them and styles them by the connect state read
     * from preferences on each call.
     */
    fun updateAppWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        Log.d("widget func calls", "updateAppWidget")

        val preference = BasePreferenceHelper(context)
        var status = preference.connectState
        val views = RemoteViews(context.packageName, R.layout.simple_app_widget)

        var server_name: String?
        var serverFull: Server?
        var flag_id: Int

        if (preference.user != null) {
            views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_disconnected)

            // Prefers the connected server and falls back to the recommended one; if both are
            // null, every server field below resolves to null.
            serverFull = preference.connectedServer
            if (serverFull == null) {
                serverFull = preference.recommendedServerObject
            }

            // Prefers server_name over name. If both are null, tvServerName is never set and keeps
            // the layout's own text, because the RemoteViews is new.
            server_name = serverFull?.server_name
            if (server_name == null) {
                server_name = serverFull?.name
            }

            views.setViewVisibility(R.id.fl_ivLogo, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivCountry, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivConnect, View.VISIBLE)

            // connect state: 0 = disconnected, 1 = connecting, 2 = connected
            when (status) {
                0 -> {
                    views.setTextViewText(R.id.tvWidget, "Disconnected")
                    views.setTextViewText(R.id.tvServerIP, "-")

                    // Gray flag while not connected, e.g. iso "FR" looks up a drawable named
                    // gray_fr.
                    flag_id = getDrawableGray(
                        context,
                        serverFull?.iso
                    )

                    views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_disconnected)
                    views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)
                    views.setTextColor(R.id.tvWidget, Color.parseColor("#81FFFFFF"))

                }
                1 -> {
                    views.setTextViewText(R.id.tvWidget, "Connecting...")
                    views.setTextViewText(R.id.tvServerIP, "-")

                    flag_id = getDrawableGray(
                        context,
                        serverFull?.iso
                    )

                    views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_disconnected)
                    views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)
                    views.setTextColor(R.id.tvWidget, Color.parseColor("#81FFFFFF"))

                }
                2 -> {
                    views.setTextViewText(R.id.tvWidget, "Connected")
                    // If serverFull or its ip is null, the safe call yields null and toString
                    // turns it into the text null, which the label then shows.
                    views.setTextViewText(R.id.tvServerIP, serverFull?.ip.toString())

                    // The connected state uses the colored flag, e.g. iso "FR" looks up the
                    // drawable named fr.
                    flag_id = getDrawable(
                        context,
                        serverFull?.iso
                    )

                    views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_connected)
                    views.setImageViewResource(R.id.ivConnect, R.drawable.iv_connect)
                    views.setTextColor(R.id.tvWidget, Color.parseColor("#fdb900"))

                }
                else -> {
                    // Any other state value leaves the label, logo and button as the layout
                    // defines them and skips the flag.
                    flag_id = 0
                }
            }

            // getIdentifier returns 0 when no drawable has the computed name, so an unknown code
            // leaves the layout's flag image in place.
            if (flag_id != 0) {
                views.setImageViewResource(R.id.ivCountryImage, flag_id)
            }
            if (server_name != null) {
                views.setTextViewText(R.id.tvServerName, server_name)
            }

            // NEW_TASK is required to start an activity from a context that is not an activity;
            // CLEAR_TOP brings an existing MainActivity forward instead of stacking another copy.
            val intent = Intent(context, MainActivity::class.java)
            intent.action = ACTION_BROADCAST_ACTIVITY
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Request code 0 with an intent of the same action and component gives back the same
            // PendingIntent on every redraw.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.main_app, pendingIntent)

        } else {
            // The signed-out layout clears the server name and repurposes the IP line for the
            // sign-in prompt.
            views.setTextViewText(R.id.tvWidget, "App is not active")
            views.setTextViewText(R.id.tvServerName,"")
            views.setTextViewText(R.id.tvServerIP, "Sign in to continue")

            views.setViewVisibility(R.id.fl_ivLogo, View.GONE)
            views.setViewVisibility(R.id.fl_ivCountry, View.GONE)
            views.setViewVisibility(R.id.fl_ivConnect, View.GONE)

            val intent = Intent(context, MainActivity::class.java)
            intent.action = ACTION_BROADCAST_ACTIVITY
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.main_app, pendingIntent)
        }

        // Wired in both branches. onReceive checks for a stored user before it starts the service.
        val intentt = Intent(context, SimpleAppWidget::class.java)
        intentt.action = ACTION_BROADCAST_RECEIVER
        val pendingIntentt = PendingIntent.getBroadcast(context, 0, intentt, PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.ivConnect, pendingIntentt)


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun onEnabled(context: Context) {
        Log.d("widget func calls", "onEnabled")
    }

    override fun onDisabled(context: Context) {
        Log.d("widget func calls", "onDisabled")
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * Size changes trigger no redraw; the widget keeps its current contents.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        Log.d("widget func calls", "onAppWidgetOptionsChanged")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        Log.d("widget func calls", "onDeleted")
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and the
     * other overrides. Those actions then match none of the branches below and fall to the empty
     * else.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        Log.d("widget func calls", "onReceive ${intent?.action}")

        // Null only when context is null, so every later read goes through safe calls.
        var preference = context?.let { BasePreferenceHelper(it) }
        if (context != null) {
            this.context = context
            // Once registered, any code holding MainActivity.vpnConnectionCallBacks calls the
            // redraw methods below on this instance, whose context was just set.
            MainActivity.vpnConnectionCallBacks = this
        }

        // Read once before the when. The redraw branches compare it with 2 and 0 and treat
        // anything else, including null, as connecting, e.g. a stored 1 leads to onVpnConnecting.
        val conn_status = preference?.connectState


        when {
            intent?.action == ACTION_BROADCAST_RECEIVER -> {
                Log.d("widget func calls", "ACTION_BROADCAST_RECEIVER")
                if (context != null) {

                    var serverFull = preference?.connectedServer
                    if (serverFull == null) {
                        serverFull = preference?.recommendedServerObject
                    }

                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val views = RemoteViews(context.packageName, R.layout.simple_app_widget)
                    val thisWidget = ComponentName(context, SimpleAppWidget::class.java)

                    // Writes the chosen server back, so a recommended fallback is stored as
                    // connectedServer before the service is started.
                    preference?.connectedServer = serverFull

                    isForegroundServiceRunning(
                        context,
                        WireGuardService::class.java
                    )

                    if (preference?.user != null) {
                        Log.d("wg test s user", "getUser In")


                        // From API 26 onward this code starts the service with
                        // startForegroundService; older versions use plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Log.d("wg test s fore", "startForegroundService")

                            context.startForegroundService(
                                Intent(
                                    context,
                                    WireGuardService::class.java
                                )
                            )
                        } else {
                            Log.d("wg test s serv", "startService")

                            context.startService(Intent(context, WireGuardService::class.java))
                        }
                    }

                    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views)
                }
            }
            intent?.action == ACTION_BROADCAST_ACTIVITY -> {
            }
            // Stops WireGuardService without redrawing; the widget changes only when a later
            // callback or broadcast arrives.
            intent?.action == ACTION_STOP_SERVICE -> {
                if (context != null) {
                    context.stopService(Intent(context, WireGuardService::class.java))
                }

            }

            // Redraws to match the stored state. For example, with state 2 after a server change,
            // the new server's name, IP and colored flag are shown.
            intent?.action == ACTION_CHANGE_SERVER -> {
                Log.d("test_widget", "ACTION_CHANGE_SERVER : $conn_status")


                if (conn_status == 2) {
                    onVpnConnected()

                }
                else if(conn_status == 0) {
                    onVpnDisconnected()
                }
                else {
                    onVpnConnecting()
                }
            }

            // Same state-based redraw as ACTION_CHANGE_SERVER, so a signed-in user sees the server
            // views again.
            intent?.action == ACTION_LOGIN -> {

                if (conn_status == 2) {
                    onVpnConnected()

                }
                else if(conn_status == 0) {
                    onVpnDisconnected()
                }
                else {
                    onVpnConnecting()
                }
            }

            // Same state-based redraw. With the user gone, each redraw method takes its signed-out
            // branch.
            intent?.action == ACTION_LOGOUT -> {


                if (conn_status == 2) {
                    onVpnConnected()

                }
                else if(conn_status == 0) {
                    onVpnDisconnected()
                }
                else {
                    onVpnConnecting()
                }
            }
            intent?.action == ACTION_CONNECT_VPN -> {


                onVpnConnected()
            }
            intent?.action == ACTION_DISCONNECT_VPN -> {


                onVpnDisconnected()
            }
            intent?.action == ACTION_CONNECTING_VPN -> {

                onVpnConnecting()
            }

            // This branch delegates to onServerNotResponding, which checks the stored protocol
            // before it acts.
            intent?.action == ACTION_SERVER_NOT_RESPONDING -> {
                onServerNotResponding()
            }

            else -> {
            }
        }

    }

    /**
     * Has the same effect as the ACTION_STOP_SERVICE branch, but can be called directly with any
     * context.
     */
    fun stopService(context: Context) {
        context.stopService(Intent(context, WireGuardService::class.java))
    }

    /**
     * Scans the running services with the largest possible limit and returns true at the first
     * entry whose class name matches serviceClass and is marked foreground. A matching service
     * that is not in the foreground does not count.
     */
    fun isForegroundServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Lowercases the ISO code with the default locale and looks up a drawable of that name, e.g.
     * "US" gives us, and returns 0 when none exists. With a null name, toString yields "null", so
     * the lookup uses that text.
     */
    fun getDrawable(context: Context, name: String?): Int {
        var name = name
        name = name?.lowercase(Locale.getDefault())
        val id = context.resources.getIdentifier(name.toString(), "drawable", context.packageName)

        return id
    }

    /**
     * Same lookup with a gray_ prefix, e.g. "DE" gives gray_de. The string template also prefixes
     * a null name, which gives gray_null, and that lookup returns 0 unless such a drawable exists.
     */
    fun getDrawableGray(context: Context, name: String?): Int {
        var name = name
        name = name?.lowercase(Locale.getDefault())
        name = "gray_$name"
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)

        return id
    }

    /**
     * Left empty; no widget view depends on this event.
     */
    override fun onGetIp() {
    }

    /**
     * Redraws every instance of this widget through its ComponentName, not a single id. Because
     * the RemoteViews is fresh, anything not set here reverts to the layout, so the click intents
     * are attached again at the end.
     */
    override fun onVpnConnecting() {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val views = RemoteViews(context.packageName, R.layout.simple_app_widget)
        val thisWidget = ComponentName(context, SimpleAppWidget::class.java)

        var server_name: String?
        var flag_id: Int?

        var preference =BasePreferenceHelper(context)
        // Checks the stored user on each call, so signing out before a state change shows the
        // sign-in prompt.
        if (preference.user != null) {


            views.setViewVisibility(R.id.fl_ivLogo, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivCountry, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivConnect, View.VISIBLE)

            views.setTextViewText(R.id.tvWidget, "Connecting...")
            views.setTextColor(R.id.tvWidget, context.resources.getColor(R.color.white_half))


            var serverFull = preference.connectedServer

            if (serverFull == null) {
                serverFull = preference.recommendedServerObject
            }



            server_name = serverFull?.server_name

            if (server_name == null) {
                server_name = serverFull?.name
            }

            if (server_name != null) {
                views.setTextViewText(R.id.tvServerName, server_name)
            }

            val serverIP = serverFull?.ip.toString()

            // The IP line shows a dash in every state except connected.
            views.setTextViewText(R.id.tvServerIP, "-")
            views.setTextColor(R.id.tvServerName, Color.parseColor("#81FFFFFF"))
            views.setTextColor(R.id.tvServerIP, Color.parseColor("#81FFFFFF"))


            views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)

            views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_disconnected)



            // Gray flag, as in the disconnected state; the colored flag appears only in
            // onVpnConnected.
            flag_id = getDrawableGray(context, serverFull?.iso)
            if (flag_id != 0) {
                views.setImageViewResource(R.id.ivCountryImage, flag_id)
            }

        } else {
            views.setTextViewText(R.id.tvWidget, "App is not active")
            views.setTextViewText(R.id.tvServerName,"")
            views.setTextViewText(R.id.tvServerIP, "Sign in to continue")

            // The button image is reset even though its frame is hidden, so showing the frame
            // again does not reveal the connected image.
            views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)


            views.setViewVisibility(R.id.fl_ivLogo, View.GONE)
            views.setViewVisibility(R.id.fl_ivCountry, View.GONE)
            views.setViewVisibility(R.id.fl_ivConnect, View.GONE)

        }

        setClickIntents(views)
        appWidgetManager.updateAppWidget(thisWidget, views)

    }

    /**
     * Has the same structure as onVpnConnecting but shows the server IP, the connected logo and
     * button image, the highlighted label color and the colored flag.
     */
    override fun onVpnConnected() {
        var appWidgetManager = AppWidgetManager.getInstance(context)

        var views = RemoteViews(context.packageName, R.layout.simple_app_widget)
        var thisWidget = ComponentName(context, SimpleAppWidget::class.java)


        var preference =BasePreferenceHelper(context)

        if (preference.user != null) {

            var server_name: String?
            var serverFull: Server?
            var flag_id: Int?

            views.setViewVisibility(R.id.fl_ivLogo, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivCountry, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivConnect, View.VISIBLE)


            views.setTextViewText(R.id.tvWidget, "Connected")
            views.setTextColor(R.id.tvWidget, Color.parseColor("#fdb900"))

            // Uses the same connected-then-recommended fallback as the other redraws, so all of
            // them name the same server for the same stored preferences.
            serverFull = preference.connectedServer
            if (serverFull == null) {
                serverFull = preference.recommendedServerObject
            }

            server_name = serverFull?.server_name
            if (server_name == null) {
                server_name = serverFull?.name
            }


            if (server_name != null) {
                views.setTextViewText(R.id.tvServerName, server_name)
            }


            val serverIP = serverFull?.ip.toString()

            views.setTextViewText(R.id.tvServerIP, serverIP)
            views.setTextColor(R.id.tvServerName, Color.parseColor("#81FFFFFF"))
            views.setTextColor(R.id.tvServerIP, Color.parseColor("#81FFFFFF"))


            views.setImageViewResource(R.id.ivConnect, R.drawable.iv_connect)

            views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_connected)



            // The colored flag comes from the plain ISO name, e.g. "JP" gives jp; a missing
            // drawable leaves the layout image.
            flag_id = getDrawable(context, serverFull?.iso)
            if (flag_id != 0) {
                views.setImageViewResource(R.id.ivCountryImage, flag_id)
            }
        } else {
            views.setTextViewText(R.id.tvWidget, "App is not active")
            views.setTextViewText(R.id.tvServerName,"")
            views.setTextViewText(R.id.tvServerIP, "Sign in to continue")


            views.setViewVisibility(R.id.fl_ivLogo, View.GONE)
            views.setViewVisibility(R.id.fl_ivCountry, View.GONE)
            views.setViewVisibility(R.id.fl_ivConnect, View.GONE)

        }


        setClickIntents(views)
        appWidgetManager.updateAppWidget(thisWidget, views)

    }

    /**
     * Mirrors onVpnConnecting apart from the Disconnected label. The server name is set after the
     * flag, but both go into the same RemoteViews, so the order does not change the result.
     */
    override fun onVpnDisconnected() {
        Log.d("widget func calls", "onVpnDisconnected")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, R.layout.simple_app_widget)
        val thisWidget = ComponentName(context, SimpleAppWidget::class.java)


        var preference =BasePreferenceHelper(context)


        if (preference.user != null) {


            views.setViewVisibility(R.id.fl_ivLogo, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivCountry, View.VISIBLE)
            views.setViewVisibility(R.id.fl_ivConnect, View.VISIBLE)

            views.setTextViewText(R.id.tvWidget, "Disconnected")
            views.setTextColor(R.id.tvWidget, context.resources.getColor(R.color.white_half))

            var serverFull = preference.connectedServer
            if (serverFull == null) {
                serverFull = preference.recommendedServerObject
            }

            var server_name: String? = serverFull?.server_name
            if (server_name == null) {
                server_name = serverFull?.name
            }


            val serverIP = serverFull?.ip.toString()

            views.setTextViewText(R.id.tvServerIP, "-")
            views.setTextColor(R.id.tvServerName, Color.parseColor("#81FFFFFF"))
            views.setTextColor(R.id.tvServerIP, Color.parseColor("#81FFFFFF"))


            views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)
            views.setImageViewResource(R.id.ivLogo, R.drawable.logo_spark_disconnected)



            // Gray flag while disconnected, e.g. "IT" gives gray_it.
            val flag_id = getDrawableGray(context, serverFull?.iso)
            if (flag_id != 0) {
                views.setImageViewResource(R.id.ivCountryImage, flag_id)
            }
            if (server_name != null) {
                views.setTextViewText(R.id.tvServerName,server_name)
            }
        } else {
            views.setTextViewText(R.id.tvWidget, "App is not active")
            views.setTextViewText(R.id.tvServerName,"")
            views.setTextViewText(R.id.tvServerIP, "Sign in to continue")
            // In this signed-out branch the label color is also set, matching the color used for
            // the disconnected label.
            views.setTextColor(R.id.tvWidget, Color.parseColor("#81FFFFFF"))
            views.setImageViewResource(R.id.ivConnect, R.drawable.iv_disconnect)

            views.setViewVisibility(R.id.fl_ivLogo, View.GONE)
            views.setViewVisibility(R.id.fl_ivCountry, View.GONE)
            views.setViewVisibility(R.id.fl_ivConnect, View.GONE)

        }


        setClickIntents(views)
        appWidgetManager.updateAppWidget(thisWidget, views)

    }

    /** The click intents onUpdate sets, which a full update must carry again: the app area opens the app, the button connects or disconnects. */
    private fun setClickIntents(views: RemoteViews) {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = ACTION_BROADCAST_ACTIVITY
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        views.setOnClickPendingIntent(R.id.main_app, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        val intentt = Intent(context, SimpleAppWidget::class.java)
        intentt.action = ACTION_BROADCAST_RECEIVER
        views.setOnClickPendingIntent(R.id.ivConnect, PendingIntent.getBroadcast(context, 0, intentt, PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * Acts only when the stored protocol's index is nonzero. It first redraws as disconnected,
     * then stops WireGuardService. With index 0 the widget and the service are left unchanged.
     */
    override fun onServerNotResponding() {
        val protocol = BasePreferenceHelper(context).protocol

        if (protocol.index != 0) {
            onVpnDisconnected()
            context.stopService(Intent(context, WireGuardService::class.java))
        }
    }
}
