/*
 * Sends a sign-up request and exposes its outcome to the UI. signUp queues a call through
 * WebServiceFactory wrapped in RetrofitNetworkHandling, and its callbacks publish either a parsed
 * DataResponse<UserResponse> or null on liveDataSignUp. A separate Boolean sign-up flag starts
 * false and is set to false on every failure path. It is set to any other value only through
 * setSignUpStatus.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory

import retrofit2.Call

class SignUpViewModel: ViewModel() {

	var mutableLiveData = MutableLiveData<DataResponse<UserResponse>>()
	var liveDataSignUp: LiveData<DataResponse<UserResponse>>  = mutableLiveData

	var mutableLiveDataStatus = MutableLiveData<Boolean>()
	var mutableLiveDataMessage = MutableLiveData<String>()

	private val mutableLiveDataSignUpStatus = MutableLiveData<Boolean>(false)
	var liveDataSignUpStatus : LiveData<Boolean> = mutableLiveDataSignUpStatus

	fun signUp(email: String, password: String) {
		// The display name is always sent as the fixed text no-name; the call is asynchronous, so
		// the method returns before any callback.
		WebServiceFactory.getInstance().signup(email,password,"no-name")
			.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any>{
				override fun onSuccess(call: Call<Any>, response: Any) {
					Log.d("test_api_response","signup::")
					try {
						val gson=Gson()
						// The response arrives as an untyped object, so it is turned back into
						// JSON and read again with a TypeToken, which keeps the generic
						// UserResponse type that a plain class literal would lose.
						val jsonElement=gson.toJson(response)
						val getor=object : TypeToken<DataResponse<UserResponse>>() {}.type
						val res: DataResponse<UserResponse> = gson.fromJson(jsonElement, getor)

						Log.d("test_api_response","signup:: ${res?.status}")
						mutableLiveData.value =res
					} catch (e: Exception) {
						Log.d("test_api_response","signup:: catch")
						mutableLiveDataSignUpStatus.value = false
							mutableLiveData.value =null
					}
				}

				// onFail and onError publish the same null and false as a parse failure, so
				// observers cannot tell the three cases apart.
				override fun onFail(call: Call<Any>, response: Any) {
					Log.d("test_api_response","signup:: onFail")
						mutableLiveData.value =null
						mutableLiveDataSignUpStatus.value = false
				}

				override fun onError(call: Call<Any>, response: Any) {
					Log.d("test_api_response","signup:: onError")
						mutableLiveData.value =null
						mutableLiveDataSignUpStatus.value = false
				}
			}))
	}

	/**
	 * onSuccess never sets the flag to true; the caller sets it here after checking the response.
	 */
	fun setSignUpStatus(status: Boolean){
		mutableLiveDataSignUpStatus.value= status
	}


}
