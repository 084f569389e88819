/*
 * Loads subscription products from the web service and sells them through Google Play Billing.
 * getProducts stores the product features in preferences and in featuresList, then calls
 * startConnection. On a successful billing setup, onLoadProductsClicked queries SKU details, and
 * initProductList matches them with the features to build the plan LiveData for the UI. After a
 * purchase, onPurchasesUpdated sends the order data to the server through create_subscription and
 * acknowledges the first purchase. The companion selectedPosition is shared between these steps,
 * so getProducts must finish before the billing lists are built.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.Features
import com.valtavo.fastestvpnservice.beans.ProductFeatures
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.SubscriptionPackageList
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

/**
 * The constructor context builds both preference helpers and the billing client, and the activity
 * is passed in separately from the one given to subscriptionProduct. Being the
 * PurchasesUpdatedListener, this view model gets every purchase result from the billing client.
 */
class SubscriptionViewModel(
    private var context: Context,
    private var activity: ComponentActivity
) : ViewModel(), PurchasesUpdatedListener {
    companion object {
        /**
         * This is shared by all instances. startConnection sets it and initProductList resets it
         * to the default plan. It indexes both the matched feature list and the SKU list, so it
         * must stay below their sizes.
         */
        var selectedPosition = 0
    }
    val tag = "SubscriptionViewModel"
    /**
     * This keeps the last merged SKU list given to initProductList, and it stays null until both
     * queries have succeeded.
     */
    private var skuDetailsList : List<SkuDetails>? = null
    var mutableLiveDataSkuDetails = MutableLiveData<List<SkuDetails>>()
    var liveDataSkuDetails: LiveData<List<SkuDetails>> = mutableLiveDataSkuDetails
    /**
     * prefHelper reads the stored features and user, while preferenceHelper writes the features.
     * They are separate instances over the same context.
     */
    val prefHelper = BasePreferenceHelper(context)
    var preferenceHelper = BasePreferenceHelper(context)
    var mutableLiveDataProductsErrorStatus = MutableLiveData<Boolean>()
    /**
     * This starts as true so a loader shows until the products request ends. Any outcome except an
     * exception inside onSuccess sets it to false.
     */
    var mutableLiveDataProductsLoader = MutableLiveData<Boolean>(true)
    /**
     * This is true while a purchase is being registered on the server. create_subscription_Product
     * sets it, and a failed or errored create_subscription clears it.
     */
    var mutableLiveDataProductsLoader2 = MutableLiveData<Boolean>(false)
    /**
     * This is set only through setSelectedPosition and is separate from the companion
     * selectedPosition.
     */
    var mutableLiveDataNumber = MutableLiveData<Int>(0)
    fun setSelectedPosition(num:Int )
    {
        Log.d("test_plan", "[1] num = "+num)
        // postValue delivers the number later on the main thread, so observers do not see it yet
        // when the next log line runs.
        mutableLiveDataNumber.postValue(num)
        Log.d("test_plan", "[2] num = "+num)
    }
    var mutableLiveDataProducts: MutableLiveData<DataResponse<ArrayList<ProductFeatures>>> =
        MutableLiveData<DataResponse<ArrayList<ProductFeatures>>>()
    var liveDataProducts: LiveData<DataResponse<ArrayList<ProductFeatures>>> =
        mutableLiveDataProducts

    // Method to set the data directly
    fun setProductsData(products: DataResponse<ArrayList<ProductFeatures>>) {
        // setValue has to be called on the main thread.
        mutableLiveDataProducts.value = products
    }

    /**
     * This holds the unsorted server features. initProductList reads it to match SKUs, so it must
     * be filled before billing results arrive.
     */
    var featuresList = MutableLiveData<List<ProductFeatures>>()
    /**
     * This holds the features reordered to follow the SKU order from billing.
     */
    var featuresListSorted = MutableLiveData<List<ProductFeatures>>()
    var featuresListSortedItems = MutableLiveData<List<Features>>()
    /**
     * This holds one plan row per SKU, with the default plan marked as selected.
     */
    var selectPriceList = MutableLiveData<List<SubscriptionPackageList>>()

    fun getProducts(onProductResult: () -> Unit) {
        WebServiceFactory.getInstance().getProducts().enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any) {
                try {
                    val gson = Gson()
                    // The untyped response is written back to JSON and read again as the generic
                    // type supplied by SubscriptionViewModelProductsType. A null resp or a shape
                    // that does not match throws, and the catch below handles that.
                    val resp = gson.fromJson(gson.toJson(response), SubscriptionViewModelProductsType().type) as DataResponse<ArrayList<ProductFeatures>>
                    Log.d("test_api_response_p", "Products try = " + resp.status + " " + resp.message + " " + resp.data?.size)
                    resp?.data?.let {
                        // The features are saved before the billing connection starts because
                        // onLoadProductsClicked reads its SKU identifiers from the stored
                        // features, not from featuresList.
                        preferenceHelper.saveFeaturesData(it)
                        featuresList.value = it
                    }

                    if (resp.data?.size == 0) {
                        mutableLiveDataProductsLoader.value = false
                    }
                    mutableLiveDataProductsLoader.value = false

                    mutableLiveDataProducts.value = resp
                    mutableLiveDataProductsErrorStatus.value = false
                    // Billing starts only after the products are stored, using the current
                    // companion position.
                    startConnection(selectedPosition)
                } catch (ex: Exception) {
                    Log.d("test_api_response", "Products catch:")
                    // In this path only the error flag is set, and the loader flag keeps its
                    // current value.
                    mutableLiveDataProductsErrorStatus.value = true
                }
            }

            override fun onFail(call: Call<Any>, response: Any) {
                Log.d("test_api_response", "Products onFail: ")
                mutableLiveDataProductsErrorStatus.value = true
                mutableLiveDataProductsLoader.value = false
            }

            override fun onError(call: Call<Any>, response: Any) {
                Log.d("test_api_response", "Products onError: ")
                mutableLiveDataProductsErrorStatus.value = true
                mutableLiveDataProductsLoader.value = false
            }
        }))
    }

    /**
     * This receives the server's parsed reply to create_subscription, and it is posted only when
     * that parsing succeeds.
     */
    val mutableLiveDataSubscription = MutableLiveData<DataResponseServers<ArrayList<ServerData>>>()

    // Create Subscription

    fun create_subscription(transaction_id: String, receipt_data: String, productId: String) {
        Log.d("test_api_response", "create_subscription params = $transaction_id $productId")
        WebServiceFactory.getInstance().createSubscription(transaction_id, receipt_data, productId).enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any) {
                try {
                    Log.d("test_api_response", "create_subscription try = $response")
                    val gson = Gson()
                    // A reply that cannot be parsed is only logged, so observers of
                    // mutableLiveDataSubscription get nothing in that case.
                    val resp = gson.fromJson(gson.toJson(response), SubscriptionViewModelCreateSubscriptionType().type) as DataResponseServers<ArrayList<ServerData>>
                    Log.d("test_api_response", "create_subscription try = " + resp.status + " " + resp.message)
                    resp?.let { mutableLiveDataSubscription.value = it }
                } catch (ex: Exception) {
                    Log.d("test_api_response", "create_subscription catch = $response")
                }
            }

            override fun onFail(call: Call<Any>, response: Any) {
                Log.d("test_api_response", "create_subscription onFail = $response")
                mutableLiveDataProductsLoader2.value = false
            }

            override fun onError(call: Call<Any>, response: Any) {
                Log.d("test_api_response", "create_subscription onError = $response")
                mutableLiveDataProductsLoader2.value = false
            }
        }))
    }

    fun startConnection(selectedPosition:Int) {
        // The parameter hides the companion field, so the class name is used to write the shared
        // value.
        SubscriptionViewModel.selectedPosition = selectedPosition
        Log.d(tag,"startConnection Billing")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup goes on to load SKUs. Other codes and a disconnect are only
                // logged, and no reconnect is attempted.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag,"onBillingSetupFinished")
                    Log.d(tag, "BILLING | startConnection | RESULT OK")
                    onLoadProductsClicked()
                } else {
                    Log.d(tag, "BILLING | startConnection | RESULT: ${billingResult.responseCode}")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(tag, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    private fun onLoadProductsClicked() {
        Log.d(tag,"onLoadProductsClicked Billing")

        // Features with a null identifier are dropped. The same identifiers are used for both the
        // in-app query and the subscription query.
        val skuList = prefHelper.featuresData.map { it.identifier }.filterNotNull()
        for (iii in skuList)
        {
            Log.d("skulist identidiers",iii)
        }
        val skuDetailsListsSubs = arrayListOf<SkuDetails>()
        val params = SkuDetailsParams.newBuilder()
        // The builder is kept so the second query can reuse it, changing only the type.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

        // in-app products are queried first, then subscriptions are appended to the same list
        billingClient.querySkuDetailsAsync(params.build()) { responseCode, skuDetailsList ->
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null) {
                    for (skuDetailsO in skuDetailsList) {
                        Log.d(tag,"[1st] "+skuDetailsO.title+" Billing")
                        skuDetailsListsSubs.add(skuDetailsO)
                    }
                    // The subscription query runs only after the in-app query returns OK with a
                    // non-null list. Because of that, the merged list holds the in-app SKUs first
                    // and then the subscriptions.
                    params.setType(BillingClient.SkuType.SUBS)
                    billingClient.querySkuDetailsAsync(params.build()) { responseCode, skuDetailsList ->
                        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (skuDetailsO in skuDetailsList) {
                                    Log.d(tag,"[2nd] "+skuDetailsO.title+" Billing")
                                    skuDetailsListsSubs.add(skuDetailsO)
                                }
                                // The merged list is published, and the plan lists are built, only
                                // when both queries succeed. If either query fails, nothing is
                                // posted.
                                mutableLiveDataSkuDetails.postValue(skuDetailsListsSubs)
                                initProductList(skuDetailsListsSubs)
                            }
                        }
                    }
                }
            }
        }
    }

    fun subscriptionProduct(selectedPosition:Int,skuDetailsListsSubs:List<SkuDetails>,activity: ComponentActivity) {
        Log.d(tag,"subscriptionProduct Billing "+skuDetailsListsSubs)
            // An empty list launches nothing. selectedPosition must be a valid index in the list,
            // or the lookup below throws.
            if (skuDetailsListsSubs.isNotEmpty()) {
                Log.d(tag,"subscriptionProduct IN Billing")
                billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetailsListsSubs[selectedPosition]).build())
            }
    }

    /**
     * The client is created on first use, which is the first startConnection, and this view model
     * is registered as its purchases listener.
     */
    private val billingClient by lazy {
        BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    }

    private fun initProductList(skuDetailsLists: List<SkuDetails>) {
        Log.d("test_subscription_list", "skuDetailsList size = ${skuDetailsLists.size}")
        skuDetailsList = skuDetailsLists
        if (skuDetailsLists.size > 0) {
            Log.d("test_subscription_list", "skuDetailsList[2] size = ${skuDetailsLists.size}")
            val sfeaturesDataArrayList = ArrayList<ProductFeatures>()
            val selectPlanListData = ArrayList<SubscriptionPackageList>()
            val featureItems = featuresList.value
            if (featureItems != null) {
                // The outer loop runs over SKUs, so the matched features follow the SKU order. For
                // example, SKUs [b, a] with features [a, b] produce [b-feature, a-feature]. One
                // feature is added for each matching identifier.
                for ((index, skuItem) in skuDetailsLists.withIndex()) {
                    for ((indexItem, featItem) in featureItems.withIndex()) {
                        if (skuItem.sku == featItem.identifier) {
                            Log.d("test_subscription_list", "Equal => $index + $indexItem")
                            sfeaturesDataArrayList.add(featureItems[indexItem])
                            Log.d(
                                "test_subscription_list",
                                "featuresList: " + featureItems[indexItem].title + " " + sfeaturesDataArrayList.last().title
                            )
                        }
                    }
                }
            }
            featuresListSorted.postValue(sfeaturesDataArrayList)
            // selectedPosition here is the companion field, because this function has no parameter
            // with that name.
            sfeaturesDataArrayList[selectedPosition].features?.let {
                featuresListSortedItems.postValue(
                    it
                )
            }
            Log.d(
                "test_subscription_list",
                "featuresListSorted size = " + featuresListSorted.value?.size
            )

            for ((skuIndex, skuItemData) in skuDetailsLists.withIndex()) {
                val selectedVal: Boolean
                // The second plan is selected by default when there is more than one SKU, and
                // otherwise the only one is selected. For example, 3 SKUs select index 1, and 1
                // SKU selects index 0.
                selectedVal = if (skuDetailsLists.size > 1) {
                    (skuIndex == 1)
                } else {
                    (skuIndex == 0)
                }

                selectPlanListData.add(
                    SubscriptionPackageList(
                        (sfeaturesDataArrayList[skuIndex].title ?: skuItemData.title),
                        "Auto-Renewable",
                        skuItemData.description,
                        skuItemData.price,
                        mutableStateOf(selectedVal)
                    )
                )
            }
            for ((index, selectPlanDta) in selectPlanListData.withIndex()) {
                Log.d(
                    "test_subscription_list",
                    "${selectPlanDta.packageDuration} ${selectPlanDta.planType} ${selectPlanDta.desc} ${selectPlanDta.price} ${selectPlanDta.isSelected.value}"
                )
                if (selectPlanDta.isSelected.value) {
                    // This writes the default plan's index into the companion field, so a later
                    // purchase or connection uses it.
                    selectedPosition = index
                }
            }
            selectPriceList.postValue(selectPlanListData)
        }

    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Purchases are sent to the server whatever the billingResult code is, as long as the list
        // is not empty. Acknowledgement is attempted afterwards in either case.
        if (purchases != null && purchases.size > 0) {
            Log.d("purchases_product", "" + purchases.size)
            parseDataAndMakeApiCall(purchases)
        }
        acknowledgePurchases(purchases)
    }

    private fun parseDataAndMakeApiCall(purchases: MutableList<Purchase>)
    {
        try {
            // Only the first purchase is read. It is serialized by Gson and the fields are read
            // from its nested "zzc" → "nameValuePairs" objects. If any of these keys is missing, a
            // JSONException is thrown and is only printed, so no server call is made.
            var obj = JSONArray(Gson().toJson(purchases))
            var data = obj.getJSONObject(0)
            var name_values = data.getJSONObject("zzc").getJSONObject("nameValuePairs")
            var orderId = ""+name_values.getString("orderId")
            var productId = ""+name_values.getString("productId")
            var packageName = ""+name_values.getString("packageName")
            var purchaseToken = ""+name_values.getString("purchaseToken")

            // extract the last part of product id
            var product_id_url = productId.substring(productId.lastIndexOf('.') + 1)
            Log.d("purchases_product", "" + product_id_url)

            // encode the purchase data as base64 and make the api call
            var reqData = JSONObject()
            reqData.put("orderId",orderId)
            reqData.put("productId",productId)
            reqData.put("packageName",packageName)
            reqData.put("purchaseToken",purchaseToken)

            // BASE64
            var data_to_encode_1 = ""+reqData.toString()
            val data1 = data_to_encode_1!!.toByteArray(charset("UTF-8"))
            // NO_PADDING drops the trailing '=' characters. Without NO_WRAP, Android's Base64
            // still inserts line breaks into long output.
            val receiptDataEncode = Base64.encodeToString(data1, Base64.NO_PADDING)


            var receiptData = receiptDataEncode
            // The order id is sent as the transaction id and the encoded JSON as the receipt data.
            create_subscription_Product(""+orderId, ""+receiptData, ""+productId)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun create_subscription_Product(orderId:String,receiptData:String,productId:String)
    {
        Log.d("purchases_product","$orderId, $productId")
        // The stored user is read only to log whether a token is present. The request is sent
        // either way.
        var user : UserResponse? = prefHelper.user
        Log.d("purchases_product", ""+(user?.token != null))
        // setValue means this must run on the main thread, and the loader flag is raised before
        // the request is queued.
        mutableLiveDataProductsLoader2.value = true
        create_subscription(""+orderId, ""+receiptData, ""+productId)

    }
    private fun acknowledgePurchases(purchases: MutableList<Purchase>?) {
        // Only the first purchase is considered. It is acknowledged only once, while it is
        // unacknowledged and in the purchased state, and the result is only logged.
        val purchase = purchases?.firstOrNull()
        if (purchase != null && !purchase.isAcknowledged && (purchase.purchaseState == 1)) {// 1: PURCHASED
            val ackPurchase = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient?.acknowledgePurchase(ackPurchase) { purchaseResult ->
                if (purchaseResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("purchases_product","AcknowledgePurchases success, responseCode: ${purchaseResult.responseCode}")
                } else {
                    Log.d("purchases_product","Can't allowMultiplePurchases, responseCode: ${purchaseResult.responseCode}")
                }
            }
        }
    }


}
