/*
 * Runs two separate web calls for the upgrade screen, each with its own result LiveData and its
 * own Boolean error-status LiveData. create_subscription sends a purchase's transaction id,
 * receipt data and product id, and publishes the parsed subscription response. getProducts fetches
 * the product list, saves its features through the BasePreferenceHelper built in init, and
 * publishes the response. In both methods, success sets the error flag to false after the data is
 * posted. A fail callback, an error callback or a parsing exception sets the flag to true.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.ProductFeatures
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call

class UpgradePriceViewModel(context: Context) : ViewModel() {
    var random = 0
    val mutableLiveDataSubscription = MutableLiveData<DataResponseServers<ArrayList<ServerData>>>()
    var mutableLiveDataProducts = MutableLiveData<DataResponse<ArrayList<ProductFeatures>>>()

    /**
     * False after a successful products parse, and true after onFail, onError or an exception
     * while parsing.
     */
    var mutableLiveDataProductsErrorStatus = MutableLiveData<Boolean>()
    /**
     * Follows the same false/true rule as the products flag, but for create_subscription.
     */
    var mutableLiveDataSubscriptionErrorStatus = MutableLiveData<Boolean>()

    var context = context
    var preferenceHelper: BasePreferenceHelper? = null

    /**
     * Builds the preference helper from the constructor context, so getProducts can save features
     * as soon as the view model exists.
     */
    init {
        preferenceHelper = BasePreferenceHelper(context)
    }

    fun create_subscription(
        transaction_id: String,
        receipt_data: String,
        productId: String
    ) {
        // The log shows the transaction and product ids but leaves out the receipt data.
        Log.d("test_api_response", "create_subscription params = $transaction_id $productId")
        // The arguments go to createSubscription in the order transaction_id, receipt_data,
        // productId.
        WebServiceFactory.getInstance().createSubscription(transaction_id, receipt_data, productId).enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>, data: Any?) {

                try {

                    Log.d("test_api_response", "create_subscription try = $data")
                    val gson = Gson()
                    // The untyped body is serialized back to JSON and parsed with the Type from
                    // UpgradePriceViewModelCreateSubscriptionType, so Gson knows it is building a
                    // DataResponseServers of a ServerData list.
                    val jsonArray = (gson.toJson(data))
                    val createSubscribe = gson.fromJson<DataResponseServers<ArrayList<ServerData>>>(
                        jsonArray,
                        UpgradePriceViewModelCreateSubscriptionType().type
                    )
                    Log.d("test_api_response", "create_subscription try = " + createSubscribe.status + " " + createSubscribe.message)
                    if (createSubscribe != null) {
                        // The response is posted before the error flag is cleared, so an observer
                        // reacting to false finds the data already set.
                        mutableLiveDataSubscription.value = createSubscribe
                        mutableLiveDataSubscriptionErrorStatus.value = false
                    }
                } catch (e: Exception) {

                    Log.d("test_api_response", "create_subscription catch = $data")
                    // Any exception while parsing or posting is reported the same way as a network
                    // failure.
                    mutableLiveDataSubscriptionErrorStatus.value = true
                }
            }

            override fun onFail(call: Call<Any?>, data: Any?) {
                Log.d("test_api_response", "create_subscription onFail = $data")
                // onFail and onError both only raise the flag, so no message reaches the
                // observers.
                mutableLiveDataSubscriptionErrorStatus.value = true

            }


            override fun onError(call: Call<Any?>, data: Any?) {
                Log.d("test_api_response", "create_subscription onError = $data")
                mutableLiveDataSubscriptionErrorStatus.value = true

            }
        })
        )
    }


    fun getProducts() {
        WebServiceFactory.getInstance().getProducts().enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any?> {
            override fun onSuccess(call: Call<Any?>, data: Any?) {
                Log.d("test_api_response", "Products API = $data")
                try {


                    val gson = Gson()
                    // The same JSON round trip as in create_subscription, here targeting a
                    // DataResponse of a ProductFeatures list.
                    val jsonArray = (gson.toJson(data))
                    val productResponse = gson.fromJson<DataResponse<ArrayList<ProductFeatures>>>(
                        jsonArray,
                        UpgradePriceViewModelGetProductsType().type
                    )
                    Log.d("test_api_response", "Products try = " + productResponse.status + " " + productResponse.message)
                    if (productResponse != null) {
                        // Features are saved to preferences only when the response carries a
                        // non-null data list, so an empty data field leaves earlier saved features
                        // untouched.
                        val productFeaturesArrayList = productResponse!!.data
                        if (productFeaturesArrayList != null) {
                            preferenceHelper?.saveFeaturesData(productFeaturesArrayList!!)
                        }
                    }
                    // The response is posted even when its data is null, and then the flag is set
                    // to false. Observers of the flag therefore see success without any features
                    // having been saved.
                    mutableLiveDataProducts.value = productResponse
                    mutableLiveDataProductsErrorStatus.value = false
                } catch (e: Exception) {
                    Log.d("test_api_response", "Products catch:")
                    mutableLiveDataProductsErrorStatus.value = true
                }
            }

            override fun onFail(call: Call<Any?>, data: Any?) {
                Log.d("test_api_response", "Products onFail: ")
                // Raises the products error flag without clearing earlier product data, so
                // observers keep the last good list.
                mutableLiveDataProductsErrorStatus.value = true

            }

            override fun onError(call: Call<Any?>, data: Any?) {
                Log.d("test_api_response", "Products onError: ")
                mutableLiveDataProductsErrorStatus.value = true
            }
        })
        )
    }
}
