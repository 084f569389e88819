/*
 * Shows subscription products from the Play Billing library and reports a completed purchase to
 * the backend so the order is recorded there. On creation it builds a BillingClient. Once the
 * connection reports OK, it queries the subscription SKUs and hands the results to a
 * PackagesAdapter in a RecyclerView. Tapping a row launches the billing flow for that SKU, and the
 * library answers through onPurchasesUpdated. That callback takes fields from the first purchase,
 * posts them through createOrder, and acknowledges the first purchase. A successful server reply
 * stores subscription and product data in SessionManager and closes the activity.
 */
package com.valtavo.fastestvpnservice.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.serviceResponse.BillingResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.adapter.PackagesAdapter
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager
import com.valtavo.fastestvpnservice.utils.SnackBarUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillingActivity : AppCompatActivity(), PurchasesUpdatedListener,
    PackagesAdapter.OnPackageItemClickListener {
    private val tag = "ttt" + javaClass.simpleName

    companion object {
        /**
         * Product ids queried as subscriptions. The text after the last dot of the purchased id is
         * sent to the server as the billing cycle.
         */
        private val skuList = listOf(
            "com.fastestvpn.vpn.monthly",
            "com.fastestvpn.vpn.annually"
        )
    }

    lateinit var dialogBoxes: DialogsBox
    private var packageList: ArrayList<Package>? = null

    /**
     * Supplies the bearer token for the order request and receives the subscription and product
     * from a successful reply.
     */
    private lateinit var sessionManager: SessionManager
    private lateinit var billingClient: BillingClient
    /**
     * Stays null until a SKU query succeeds. The same list instance is given to the adapter, so
     * adapter positions index straight into it.
     */
    private var skuDetailsList: MutableList<SkuDetails>? = null
    private var packagesAdapter: PackagesAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)
        initActionbar()
        init()
    }

    private fun init() {
        packageList = ArrayList()
        dialogBoxes = DialogsBox()
        sessionManager = SessionManager(baseContext)
        setupBillingClient()

    }

    private fun initActionbar() {
        val tvTitle: TextView = findViewById(R.id.tvTitle)!!
        tvTitle.text = getString(R.string.upgrade)
        val ivBack: ImageView = findViewById(R.id.ivBack)!!
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    private fun setupBillingClient() {
        Log.d(tag, "setupBillingClient")
        // setListener(this) routes every purchase result to onPurchasesUpdated. Because pending
        // purchases are enabled, a purchase can arrive in a non-PURCHASED state, and
        // acknowledgePurchases skips it.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag, "onBillingSetupFinished")
                    Log.d(tag, "BILLING | startConnection | RESULT OK")
                    // Products load only after a successful connection. On any other code the list
                    // stays empty, and a disconnect is only logged, with no reconnect attempt.
                    onLoadProductsClicked()
                } else {
                    Log.d(
                        tag,
                        "BILLING | startConnection | RESULT: " + billingResult.responseCode
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(tag, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    fun onLoadProductsClicked() {
        Log.d(tag, "onLoadProductsClicked")
        // Guards against calls before the connection is established, since onLoadProductsClicked
        // is public and not tied to the setup callback.
        if (billingClient.isReady) {
            val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            billingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(
                            tag,
                            "querySkuDetailsAsync, responseCode: " + billingResult.responseCode
                        )
                        // An OK result with a null list leaves skuDetailsList null, so row taps do
                        // nothing.
                        if (skuDetailsList != null) {
                            initProductList(skuDetailsList)
                        }
                    } else {
                        Log.d(
                            tag,
                            "Can't querySkuDetailsAsync, responseCode: " + billingResult.responseCode
                        )
                    }
                }
            })
        } else {
            Log.d(tag, "Billing Client not ready")
        }
    }


    private fun initProductList(skuDetailsList: MutableList<SkuDetails>) {
        Log.d(tag, "initProductList")
        Log.d(tag, "sku list len: " + skuDetailsList.size)
        this.skuDetailsList = skuDetailsList
        // With an empty result no adapter is attached, and the RecyclerView stays blank.
        if (this.skuDetailsList?.size!! > 0) {
            packagesAdapter = PackagesAdapter(
                baseContext,
                skuDetailsList
            )
            packagesAdapter?.setOnPackageItemClickListener(this)
            val rvList: RecyclerView = findViewById(R.id.rvList)!!
            rvList.adapter = packagesAdapter
        }

    }


    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {

        Log.d(tag, "onPurchasesUpdated: " + billingResult.responseCode)
        Log.d(tag, "purchase list: " + Gson().toJson(purchases).toString())

        // Parsing and the server call need at least one purchase. Acknowledgement is called for
        // every response code, including cancellations; it handles a null or empty list itself by
        // doing nothing.
        if (purchases != null && purchases.isNotEmpty()) {
            parseDataAndMakeApiCall(purchases)
        }
        acknowledgePurchases(purchases)

    }

    private fun acknowledgePurchases(purchases: MutableList<Purchase>?) {
        // Only the first purchase in the list is examined, both here and in
        // parseDataAndMakeApiCall.
        val purchase = purchases?.firstOrNull()

        if (purchase != null && !purchase.isAcknowledged) {
            // Acknowledgement runs without waiting for the server order result, so it happens even
            // if createOrder fails.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    object : AcknowledgePurchaseResponseListener {
                        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                Log.d(
                                    tag,
                                    "AcknowledgePurchases success, responseCode: " + billingResult.responseCode
                                )
                            } else {
                                Log.d(
                                    tag,
                                    "Can't allowMultiplePurchases, responseCode: " + billingResult.responseCode
                                )
                            }
                        }
                    })
            }
        }
    }

    private fun clearHistory() {
        // queryPurchases reads the client's cached subscription purchases synchronously. Each
        // purchase token is then consumed asynchronously, and each result is only logged.
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val purchases = purchasesResult.purchasesList
        purchases?.forEach {
            val params = ConsumeParams
                .newBuilder()
                .setPurchaseToken(it.purchaseToken).build()
            billingClient.consumeAsync(params, object : ConsumeResponseListener {

                override fun onConsumeResponse(
                    billingResult: BillingResult,
                    purchaseToken: String
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(
                            tag,
                            "onPurchases Updated consumeAsync, purchases token removed: $purchaseToken"
                        );
                    } else {
                        Log.d(
                            tag,
                            "onPurchases some troubles happened: " + billingResult.responseCode
                        );
                    }
                }
            })
        }
    }


    override fun onPackageItemClick(position: Int) {
        // Skips the tap when the list is null or empty. Because the adapter was built from this
        // list, a position it reports indexes a valid SKU.
        if (skuDetailsList?.isEmpty()?.not() == true) {
            val billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetailsList!![position])
                .build()
            billingClient.launchBillingFlow(this, billingFlowParams)
        }
    }

    //make api call
    private fun parseDataAndMakeApiCall(purchases: MutableList<Purchase>) {
        try {
            // Serializes the purchases with Gson and reads the first one's fields from the nested
            // objects zzc and nameValuePairs. If those keys are absent, getJSONObject throws, the
            // catch below logs it, and no order is created.
            val jsonArray = JSONArray(Gson().toJson(purchases))
            val jsonobj = jsonArray.getJSONObject(0)
            val arr = jsonobj.getJSONObject("zzc").getJSONObject("nameValuePairs")
            val orderID = arr.getString("orderId")
            val productId = arr.getString("productId")
            val packageName = arr.getString("packageName")
            val purchaseToken = arr.getString("purchaseToken")
            // For a product id ending in ".annually", lastIndexOf finds the final dot and
            // billingCycle becomes "annually". An id with no dot gives index -1 + 1 = 0, so the
            // whole id is used.
            val billingCycle = productId.substring(productId.lastIndexOf('.') + 1)

            // Only productId, packageName and purchaseToken go into the receipt; orderId is passed
            // separately as the transaction id.
            val receiptData = JSONObject()
            receiptData.put("productId", productId)
            receiptData.put("packageName", packageName)
            receiptData.put("purchaseToken", purchaseToken)

            // Runs before acknowledgePurchases is called in onPurchasesUpdated, though both
            // proceed independently.
            createOrder(billingCycle, orderID, receiptData)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun createOrder(cycle: String, transactionId: String, receiptData: JSONObject) {
        // The progress dialog is shown first, and the request below is made only when
        // AppConstant.IS_DEBUG is true.
        dialogBoxes.showProgress(this, "", R.string.loading)

        if (AppConstant.IS_DEBUG) {
            try {
                // The session token is sent as a bearer token, together with the platform name
                // "android", the cycle, the transaction id and the receipt.
                val token = "Bearer " + sessionManager.token

                NetworkUtils.getAPIService()
                    .createOrder("android", token, cycle, transactionId, receiptData).enqueue(
                        object : Callback<BillingResponse> {

                            // Network failures show a generic error snackbar and close the
                            // progress dialog, leaving the user on the product list.
                            override fun onFailure(call: Call<BillingResponse>, t: Throwable) {
                                Log.e(tag, "failure: " + t.message)
                                SnackBarUtils.showSnackBar(
                                    findViewById(android.R.id.content),
                                    resources.getString(R.string.error),
                                    -1
                                )

                                dialogBoxes.hideProgress()
                            }

                            override fun onResponse(
                                call: Call<BillingResponse>,
                                response: Response<BillingResponse>
                            ) {

                                // The dialog is hidden before any parsing, so it closes on every
                                // outcome below, including exceptions.
                                dialogBoxes.hideProgress()
                                try {
                                    // A missing body, as happens on a non-2xx response, throws
                                    // here and lands in the catch that shows "Server error".
                                    val responseModel = response.body()!!
                                    if (AppConstant.IS_DEBUG) {
                                        val json = Gson().toJson(responseModel)
                                        try {
                                            // In debug builds the response is re-serialized and
                                            // parsed only to surface a JSONException in the log;
                                            // the parsed object is discarded.
                                            JSONObject(json)
                                        } catch (exe: JSONException) {
                                            exe.printStackTrace()
                                        }
                                    }
                                    // An error value of exactly 0 means success: the subscription,
                                    // the product and the product name are saved, and finish
                                    // returns to the previous screen. A null or nonzero error
                                    // shows the server's message instead.
                                    if (responseModel.error != null && responseModel.error == 0) {
                                        sessionManager.setSubscription(responseModel.subscription)
                                        sessionManager.setProduct(responseModel.product)
                                        sessionManager.SetPackage(responseModel.product.productName)
                                        finish()
                                    } else {
                                        SnackBarUtils.showSnackBar(
                                            findViewById(android.R.id.content),
                                            responseModel.message,
                                            -1
                                        )
                                    }

                                } catch (exe: Exception) {
                                    exe.printStackTrace()
                                    SnackBarUtils.showSnackBar(
                                        findViewById(android.R.id.content),
                                        "Server error",
                                        -1
                                    )
                                }
                            }
                        })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
