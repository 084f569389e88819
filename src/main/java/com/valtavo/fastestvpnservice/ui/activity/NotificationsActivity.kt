/*
 * Shows the notifications screen. onCreate sets the layout and calls init, which wires up the
 * title, the back button and the list adapter, then starts getNotifications. That method sends an
 * authorized request and shows a progress dialog. The async callback hides the dialog, parses the
 * JSON body into Notification objects and hands them to the adapter. Any failure is only printed,
 * and the list keeps whatever it showed before.
 */
package com.valtavo.fastestvpnservice.ui.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.Notification
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.adapter.NotificationListAdapter
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager

import java.lang.reflect.Type

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class NotificationsActivity : AppCompatActivity() {
   /**
    * Created with the activity so init can attach it to the list before any data arrives.
    */
   private final val adapter: NotificationListAdapter = NotificationListAdapter()
   public lateinit var dialogBoxes: DialogsBox
   public lateinit var sessionManager: SessionManager
   private final val tag: String

   init {
      // The simple class name, used as the log tag.
      this.tag = this.javaClass.getSimpleName()
   }

   private fun getNotifications() {
      // The header is "Bearer " plus the stored token, so a token abc gives "Bearer abc".
      val builder: StringBuilder = StringBuilder()
      builder.append("Bearer ")
      builder.append(SessionManager(this.getBaseContext()).token)
      val authorization: String = builder.toString()
      this.dialogBoxes.showProgress(this, "", R.string.loading)

      try {
         // The outer try only covers building and enqueueing the call; results arrive later in the
         // callbacks below.
         NetworkUtils.Companion.getAPIService().getNotifications("android", authorization).enqueue(object : Callback<ResponseBody> {
            public override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
               Log.e(this@NotificationsActivity.tag, "failure: " + throwable.message)
               this@NotificationsActivity.dialogBoxes.hideProgress()
            }

            public override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
               // Hidden first, so the dialog closes whatever the parsing below does.
               this@NotificationsActivity.dialogBoxes.hideProgress()

               try {
                  val body: ResponseBody? = response.body()
                  var json: String? = null
                  // With no body, json stays null; Gson then yields null, the cast on the list
                  // below fails, and the catch handles it.
                  if (body != null) {
                     json = body.string()
                  }

                  // Runs only in debug builds; a JSON error here is printed and does not stop the
                  // parse below.
                  if (AppConstant.IS_DEBUG) {
                     val debugJson: String = Gson().toJson(json)

                     try {
                        val jsonObject: JSONObject = JSONObject(debugJson)
                        Log.d(this@NotificationsActivity.tag, "jsonObject: " + jsonObject.toString(4))
                     } catch (e: JSONException) {
                        e.printStackTrace()
                     }
                  }

                  // The TypeToken subclass keeps the generic element type, so Gson builds
                  // Notification objects rather than plain maps.
                  val type: Type = object : TypeToken<ArrayList<Notification>>() {}.getType()
                  val list: ArrayList<Notification> = ArrayList()
                  list.addAll(Gson().fromJson<Any>(json, type) as Collection<Notification>)
                  this@NotificationsActivity.adapter.setData(list)
               } catch (e: Exception) {
                  this@NotificationsActivity.dialogBoxes.hideProgress()
                  e.printStackTrace()
               }

            }
         })
      } catch (e: Exception) {
         e.printStackTrace()
      }

   }

   /**
    * Must run after setContentView, because the views are looked up by id in the inflated layout.
    */
   private fun init() {
      this.dialogBoxes = DialogsBox()
      this.sessionManager = SessionManager(this.getBaseContext())
      val titleView: TextView = this.findViewById(R.id.tvTitle)!!
      titleView.setText(this.getString(R.string.notifcation))
      this.findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
         this.onBackPressed()
      }
      val listView: RecyclerView = this.findViewById(R.id.rvList)!!
      listView.setAdapter(this.adapter)
      this.getNotifications()
   }

   protected override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      this.setContentView(R.layout.activity_notifications)
      this.init()
   }
}
