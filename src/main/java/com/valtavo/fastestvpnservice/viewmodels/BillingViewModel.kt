/*
 * Builds a Play Billing client as soon as the ViewModel is created, connects it, and once setup
 * reports OK, loads product details for the identifiers held in stored feature data. The lookup is
 * chained: in-app products are queried first, and subscriptions only from inside that query's
 * success callback, reusing the same params builder with its type switched. Details from both
 * queries are gathered into one local list. The class is also the client's purchase listener
 * through setListener(this).
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.application.App

class BillingViewModel(application: App) :
    AndroidViewModel(application),
    PurchasesUpdatedListener {
    val tag = "BillingViewModel"

    /**
     * Inside the query lambdas, the parameters with this name shadow this field.
     */
    private var skuDetailsList : List<SkuDetails> ?= null

    /**
     * Supplies the SKU identifiers read in onLoadProductsClicked.
     */
    val prefHelper = BasePreferenceHelper(getApplication<App>().applicationContext)

    /**
     * Lazy, so the client is built on first access, which is startConnection called from init.
     */
    private val billingClient by lazy {
        BillingClient.newBuilder(getApplication<App>().applicationContext)
            .setListener(this).enablePendingPurchases()
            .build()
    }

    /**
     * Connecting starts on construction, so products load without any call from outside.
     */
    init {
        Log.d("BillingViewModel","init Billing")

        startConnection()
    }


    private fun startConnection(){
        Log.d(tag,"startConnection Billing")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // Only OK leads to loading products; other codes are logged and nothing is
                // retried.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag, "onBillingSetupFinished")
                    Log.d(tag, "BILLING | startConnection | RESULT OK")
                    /*
                     loading products
                    */
                    onLoadProductsClicked()
                } else {
                    Log.d(tag, "BILLING | startConnection | RESULT: ${billingResult.responseCode}")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only logs; this class does not restart the connection.
                Log.d(tag, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }

        })
    }


    /**
     * The billing client calls this for purchase updates because this object was passed to
     * setListener.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    }

    private fun onLoadProductsClicked() {
        Log.d(tag,"onLoadProductsClicked Billing")
        val skuList = arrayListOf<String>()

        // Features with a null identifier are skipped; three features with one null identifier
        // give a skuList of two ids.
        for (feature in prefHelper.getFeaturesData()){
            if(feature.identifier != null) {
                skuList.add(feature.identifier!!)
            }
        }
        for(skuid in skuList){
            Log.d("skulist identidiers",skuid)
        }

        // Collects in-app details first, then subscription details.
        var list = ArrayList<SkuDetails>()

        val params = SkuDetailsParams.newBuilder()

        // Both setters change the same builder, so params already carries the list and type when
        // build is called.
        params.setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)

        // In-app products first, then subscriptions with the same SKU list
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (skuDetails in skuDetailsList)
                    list.add(skuDetails)
                // The same ids are reused; only the type changes, and this second query runs only
                // if the in-app query returned OK with a non-null list.
                params.setType(BillingClient.SkuType.SUBS)

                billingClient.querySkuDetailsAsync(
                    params.build()
                ) { billingResult, skuDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (skuDetails in skuDetailsList)
                            list.add(skuDetails)

                    }
                }
            }
        }

    }
}
