/*
 * Handles incoming push messages and refreshed messaging tokens. When a message arrives, it only
 * logs a data payload, but it shows a notification payload as a system notification. When the
 * token is refreshed, it stores the token in preferences and then sends it to the server along up
 * to two separate paths. Server calls run asynchronously, and in debug builds their replies are
 * only logged.
 */
package com.valtavo.fastestvpnservice.services

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.SessionManager
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = javaClass.simpleName

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived")

        try {
            // A data payload takes precedence, so a message carrying both kinds is only logged and
            // never shown.
            if (remoteMessage.data.isNotEmpty()) {
                Log.d(TAG, "data: " + remoteMessage.data["body"] as String?)
            } else if (remoteMessage.notification != null) {
                Log.d(TAG, "onMessageReceived note")
                Log.d(TAG, "title: " + remoteMessage.notification!!.title)
                Log.d(TAG, "note: " + remoteMessage.notification!!.body)
                Log.d(TAG, "action: " + remoteMessage.notification!!.clickAction)
                val title = remoteMessage.notification!!.title
                val message = remoteMessage.notification!!.body
                // Title and body may be null if the notification omits them, and they are passed
                // on as they are.
                StaticMethods.showPushNotification(baseContext, title, message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "new token: $token")
        val prefHelper = BasePreferenceHelper(baseContext)
        // The token is saved first, so it is kept even when neither upload below happens.
        prefHelper.saveFcmToken(token)
        // The two checks are independent, so a logged-in user who also has a uniqueid triggers two
        // separate uploads.
        if (prefHelper.loggedInState) LoginViewModel().sendFcmToken(token)
        if (SessionManager(baseContext).userObject != null) {
            val mUser = SessionManager(baseContext).userObject
            if (mUser!!.uniqueid != null)
                sendFCMtoServer(token)
        }
    }

    private fun sendFCMtoServer(fcmKey: String) {
        try {
            // The platform is sent as the fixed value android, alongside the token.
            val call = NetworkUtils.getAPIService().saveFCMToken(fcmKey, "android")
            // Enqueue returns at once, and the callbacks run later, so this method never sees the
            // result.
            call!!.enqueue(object : Callback<BasicResponse> {
                override fun onResponse(call: Call<BasicResponse>, response: Response<BasicResponse>) {
                    val res = response.body()

                    try {
                        // The reply only matters for debug output, and a successful upload
                        // otherwise leaves no trace.
                        if (AppConstant.IS_DEBUG) {
                            val jsonObject: JSONObject
                            try {
                                // A null body becomes the JSON text null, which JSONObject rejects
                                // with a JSONException that is caught below.
                                jsonObject = JSONObject(Gson().toJson(res))
                                // The indent of 4 pretty-prints nested objects for the log.
                                Log.d("SplashActivity", "jsonObject: " + jsonObject.toString(4))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onFailure(call: Call<BasicResponse>, t: Throwable) {
                    // A failure is only logged, and the token is not retried.
                    Log.e("SplashActivity", "failure: " + t.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
