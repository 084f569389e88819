package com.valtavo.fastestvpnservice.ui.activity

import android.util.Log

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.utils.AppConstant

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class HomeActivityFcmTokenCallback : Callback<BasicResponse> {
   public override fun onResponse(call: Call<BasicResponse>, response: Response<BasicResponse>) {
      val basicResponse: BasicResponse? = response.body()

      try {
         if (AppConstant.IS_DEBUG) {
            val json: String = Gson().toJson(basicResponse)

            try {
               Log.d("SplashActivity", "jsonObject: " + JSONObject(json).toString(4))
            } catch (e: JSONException) {
               e.printStackTrace()
            }
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }

   }

   public override fun onFailure(call: Call<BasicResponse>, throwable: Throwable) {
      Log.e("SplashActivity", "failure: " + throwable.message)
   }
}
