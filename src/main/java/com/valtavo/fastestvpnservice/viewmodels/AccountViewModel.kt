/*
 * Wraps three account requests (logout, account deletion and password change) that each enqueue a
 * call from WebServiceFactory and report back only through LiveData. On success, each callback
 * turns the untyped response back into a DataResponse by writing it to JSON with Gson and reading
 * it again. On failure, each request publishes its own kind of value: false, DataResponse(false)
 * or null. The two status flags are separate booleans, starting at false, that only callers change
 * through their setters; the network code never writes them.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call
import java.util.Objects

class AccountViewModel : ViewModel() {

    /**
     * liveDataLogout is the same object under a read-only type; it has no initial value, so
     * observers get nothing until logout completes.
     */
    var mutableLiveDataLogout = MutableLiveData<Boolean>()
    var liveDataLogout: LiveData<Boolean> = mutableLiveDataLogout

    var mutableLiveDataLogoutStatus = MutableLiveData<Boolean>(false)
    var liveDataLogoutStatus: LiveData<Boolean> = mutableLiveDataLogoutStatus

    /**
     * Both failure paths put a DataResponse(false) here, so observers get a non-null object
     * whether the call succeeded or not.
     */
    var mutableLiveDataDelete = MutableLiveData<DataResponse<Objects>?>()
    var liveDataDelete: LiveData<DataResponse<Objects>?> = mutableLiveDataDelete

    var mutableLiveDataDeleteStatus = MutableLiveData<Boolean>(false)
    var liveDataDeleteStatus: LiveData<Boolean> = mutableLiveDataDeleteStatus

    /**
     * A null value here means the request failed or errored, as opposed to a response the server
     * sent back.
     */
    var mutableLiveDataChangePassword = MutableLiveData<DataResponse<Objects>?>()
    var liveDataChangePassword: LiveData<DataResponse<Objects>?> = mutableLiveDataChangePassword

    /**
     * Each call enqueues a new request; the result arrives later through the callback, not as a
     * return value.
     */
    fun logout(){
        val call = WebServiceFactory.getInstance().logout()
        call.enqueue(RetrofitNetworkHandling(object :
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any?) {
                try {
                    Log.d("test_api_response", "Logout onSuccess: $response")
                    val gson = Gson()
                    // The response is typed Any, so it is written back to JSON and parsed with a
                    // TypeToken, which keeps the generic DataResponse type that erasure would
                    // otherwise lose.
                    val jsonObject = gson.toJson(response)
                    val dataResponse: DataResponse<Any> = gson.fromJson(
                        jsonObject,
                        object : TypeToken<DataResponse<Any>>() {}.type
                    )

                    // Only the status flag is published; the rest of the response is dropped.
                    mutableLiveDataLogout.value = dataResponse.status

                    Log.d("test_api_response", "Logout After onSuccess: $response")

                } catch (e: Exception) {
                }
            }

            override fun onFail(call: Call<Any>, response: Any?) {
                Log.d("test_api_response", "Logout onFail:")
                // This gives the same false that a server-sent status of false would give, so
                // observers cannot tell the two apart.
                mutableLiveDataLogout.value = false
            }

            override fun onError(call: Call<Any>, response: Any?) {
                Log.d("test_api_response", "Logout onError:")
                mutableLiveDataLogout.value = false
            }
        }))
    }

    fun setLogoutStatus(status : Boolean){
        mutableLiveDataLogoutStatus.value = status
    }

    fun deleteAccount(){
        val call = WebServiceFactory.getInstance().deleteAccount()
        call.enqueue(RetrofitNetworkHandling(object :
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonObject = gson.toJson(response)
                    // This local shadows the callback's response parameter for the rest of the
                    // block.
                    val response: DataResponse<Objects> = gson.fromJson(
                        jsonObject, object : TypeToken<DataResponse<Objects?>?>() {}.type)

                    Log.d("test_api_response", "Delete try ${response.status}:")


                    mutableLiveDataDelete.value = response
                } catch (e: Exception) {
                }
            }
            override fun onFail(call: Call<Any>, response: Any?) {
                Log.d("test_api_response", "Delete onFail:")
                // A DataResponse built from false stands in for the missing server reply.
                mutableLiveDataDelete.value = DataResponse(false)
            }

            override fun onError(call: Call<Any>, response: Any?) {
                Log.d("test_api_response", "Delete onError:")
                mutableLiveDataDelete.value = DataResponse(false)
            }
        }))
    }

    fun setDeleteStatus(status : Boolean){
        mutableLiveDataDeleteStatus.value = status
    }

    fun changePassword(current_password: String, new_password: String, confirm_password: String){
        Log.d("ChangePassword: ","changePassword request")

        // The three strings are passed in the same order as received; nothing here compares them.
        val call = WebServiceFactory.getInstance().changePassword(current_password,new_password,confirm_password)
        call.enqueue(RetrofitNetworkHandling(object :
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonObject = gson.toJson(response)
                    val response: DataResponse<Objects> = gson.fromJson(
                        jsonObject, object : TypeToken<DataResponse<Objects?>?>() {}.type)
                    // The value is published before it is logged.
                    mutableLiveDataChangePassword.value = response
                    Log.d("ChangePassword: ","ChangePassword Response: "+response.status+" "+response.message)
                } catch (e: Exception) {

                }
            }

            override fun onFail(call: Call<Any>, response: Any?) {
                mutableLiveDataChangePassword.value = null
            }

            override fun onError(call: Call<Any>, response: Any?) {
                mutableLiveDataChangePassword.value = null
            }
        }))
    }
}
