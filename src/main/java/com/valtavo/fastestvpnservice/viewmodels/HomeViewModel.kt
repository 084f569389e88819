/*
 * Holds the home screen's connection state, public IP details and password-check results, and
 * exposes each through LiveData for observers. Every network method takes a call from
 * WebServiceFactory and enqueues it with a RetrofitNetworkHandling callback. On success, the
 * untyped body is written back to JSON with Gson and parsed into a concrete bean. Connection state
 * is written to BasePreferenceHelper first and then mirrored in _isConnect, which is seeded from
 * the stored value when the view model is built. The methods share no state beyond these holders,
 * so they can be called in any order.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.beans.TokenResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call

class HomeViewModel(context: Context,scope: CoroutineScope) : ViewModel() {

    var scope: CoroutineScope
    var prefHelper: BasePreferenceHelper = BasePreferenceHelper(context)
    init {
        prefHelper = BasePreferenceHelper(context)
        this.scope = scope
    }

    val mutableLiveDataIpInfo = MutableLiveData<IpInfo>()
    var _mutableLiveDataValidate = MutableLiveData<DataResponse<TokenResponse>>()
    var liveDataValidate: LiveData<DataResponse<TokenResponse>> = _mutableLiveDataValidate

    var mutableLiveDataValidateError = MutableLiveData<String>()

    /**
     * Declared after prefHelper because Kotlin runs property initializers and init blocks in
     * textual order; placed above it, this would read the helper before it exists. Observers
     * therefore see the last saved state right away.
     */
    var _isConnect = MutableLiveData<Int>(prefHelper.getConnectState())
    var isConnect: LiveData<Int> = _isConnect


    fun setConnectState(state: Int){
        Log.d("isConnect_State","setConnectState1:: "+state)
        prefHelper.setConnectState (state)
        Log.d("isConnect_State","setConnectState2:: "+state)
        // The preference is saved before the post, so anything reading preferences already sees
        // the new state when observers run. postValue may be called from any thread and delivers
        // later; several quick calls deliver only the last state.
        _isConnect.postValue (state)
        Log.d("isConnect_State","setConnectState3:: "+state)
    }

    fun getIp(){
        WebServiceFactory.getInstance().getIp()
                .enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                    override fun onSuccess(call: Call<Any>, response: Any) {
                        Log.d("test_api_response","ip = onSuccess")
                        try {
                            val gson = Gson()
                            // The body arrives as Any, so it is serialised and re-parsed with the
                            // TypeToken to fill IpInfo fields. A shape mismatch throws into the
                            // empty catch, which leaves the LiveData unchanged.
                            val response = gson.fromJson(gson.toJson(response), object : TypeToken<IpInfo>() {}.type) as IpInfo?
                            mutableLiveDataIpInfo.value = response
                            if (response != null) {
                                prefHelper?.saveIpInfo(response)
                            }
                        } catch (e: Exception) {

                        }

                    }

                    override fun onFail(call: Call<Any>, response: Any) {
                        Log.d("test_api_response","ip: = onFail")
                        // Failure publishes null, so observers must treat null as "IP unknown",
                        // the same as an empty success body.
                        mutableLiveDataIpInfo.value = null

                    }

                    override fun onError(call: Call<Any>, response: Any) {
                        Log.d("test_api_response","ip: = onError")
                        mutableLiveDataIpInfo.value = null

                    }
                }))
    }
    fun validatePassword(email: String, password: String,platform: String , version: String){

        val call = WebServiceFactory.getInstance()
                .validatePassword(email, password,platform,version)
        // When the factory returns no call, nothing is enqueued and neither LiveData changes.
        if (call != null) {
            call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                override fun onSuccess(call: Call<Any>, response: Any) {
                    try {
                        Log.d("test_api_response","validatePassword onSuccess: try")
                        val gson = Gson()
                        val response = gson.fromJson(gson.toJson(response), object : TypeToken<DataResponse<TokenResponse>>() {}.type) as DataResponse<TokenResponse>?
                        _mutableLiveDataValidate.value =response
                    } catch (e: Exception) {
                        Log.d("test_api_response","validatePassword onSuccess: catch")
                    }

                }

                override fun onFail(call: Call<Any>, response: Any) {
                    Log.d("test_api_response","validatePassword onFail")
                    // Both failure paths post the same message to the error LiveData and leave
                    // liveDataValidate holding its previous response.
                    mutableLiveDataValidateError.value ="Something went wrong. Please try again"
                }

                override fun onError(call: Call<Any>, response: Any) {
                    Log.d("test_api_response","validatePassword onError")
                    mutableLiveDataValidateError.value ="Something went wrong. Please try again"
                }
            }))
        }

    }

    /**
     * The outcome is only logged: the parsed response goes nowhere and no LiveData is updated, so
     * callers get no result.
     */
    fun feedback(rating: Int?, server_id: Int?,server_ip: String?,protocol: String?){

        val call = WebServiceFactory.getInstance()
                .feedback(rating, server_id,server_ip,protocol)
        if (call != null) {
            call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                override fun onSuccess(call: Call<Any>, response: Any) {
                    try {
                        Log.d("test_api_response","feedback onSuccess: try")
                        val gson = Gson()
                        val response = gson.fromJson(gson.toJson(response), object : TypeToken<DataResponse<Objects>>() {}.type) as DataResponse<Objects>?

                    } catch (e: Exception) {
                        Log.d("test_api_response","feedback onSuccess: catch")
                    }

                }

                override fun onFail(call: Call<Any>, response: Any) {
                    Log.d("test_api_response","feedback onFail")
                }

                override fun onError(call: Call<Any>, response: Any) {
                    Log.d("test_api_response","feedback onError")
                }
            }))
        }

    }
}
