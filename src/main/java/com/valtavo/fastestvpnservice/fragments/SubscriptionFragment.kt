/*
 * Lists subscription products from Google Play Billing and lets the user buy one. onViewCreated
 * builds an empty list adapter and then connects a BillingClient. When the connection succeeds,
 * the fragment queries details for the two subscription ids and pushes the returned list into the
 * adapter. Tapping a row launches the purchase flow for the product at that row. Purchase results
 * return to onPurchasesUpdated, which reads fields from the first purchase and acknowledges it.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.adapters.PackagesAdapter
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.helpers.recycler.EqualSpacingItemDecoration
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import kotlinx.android.synthetic.main.fragment_subscription.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fragment is its own PurchasesUpdatedListener: setupBillingClient registers it, so every
 * purchase result arrives in onPurchasesUpdated.
 */
class SubscriptionFragment : BaseFragment(), PurchasesUpdatedListener {

    /**
     * Holds the list from the last successful product query and stays null until then. The adapter
     * is filled from this same list, so a row position is also an index into it.
     */
    private var skuDetailsList: List<SkuDetails>? = null

    companion object {
        fun newInstance() = SubscriptionFragment()

        /**
         * These ids are queried as SUBS products, so a product comes back only if the store lists
         * it under one of these ids as a subscription.
         */
        private val skuList: List<String> = listOf("com.fastestvpn.vpn.monthly","com.fastestvpn.vpn.annually")

        fun getSkuList(): List<String> {
            return skuList
        }
    }

    lateinit var baseAdapter: PackagesAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading indicator is hidden again only in initProductList, and only when at least
        // one product arrives.
        if (isVisible) {
            mainActivity.showLoading()
        }
        // setAdapter must run first, because initProductList fills baseAdapter once the
        // asynchronous product query returns.
        setAdapter()
        setupBillingClient()
    }

    private lateinit var billingClient: BillingClient

    fun setAdapter() {

        // The adapter starts with no rows and is filled later by initProductList.
        baseAdapter = PackagesAdapter(mainActivity, R.layout.item_package, ArrayList())
        rv_subscription_list.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rv_subscription_list.addItemDecoration(EqualSpacingItemDecoration(5, 2))
        rv_subscription_list.adapter = baseAdapter

        baseAdapter.setOnItemClickListener(object : PackagesAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // A tap before the query has returned finds skuDetailsList still null and does
                // nothing. The billingClient field has already been assigned by then, because the
                // list is only set after the client is built.
                if (skuDetailsList != null) {
                    if (skuDetailsList!!.isNotEmpty()) {
                        val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList!![pos]).build()

                        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
                    }
                }
            }
        })

    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.setHeaderText("Subscriptions")
        titleBar.setBackgroundColor(resources.getColor(R.color.app_blue_color))
        titleBar.setOnBackClick {
            fragmentNavigator.popBackStack()
        }

        bottomBar.hideBottomBar()
    }


    private fun setupBillingClient() {
        Log.d(tag, "setupBillingClient")
        // setListener(this) routes purchase results to onPurchasesUpdated. enablePendingPurchases
        // lets purchases that are still being paid for be reported as pending.
        billingClient =
            BillingClient.newBuilder(requireActivity()).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(tag, "onBillingSetupFinished")
                    Log.d(tag, "BILLING | startConnection | RESULT OK")
                    // Products are queried only after a successful connection. On a failed setup
                    // or a disconnect the code only logs, and nothing here reconnects.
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

    // Query available products
    fun onLoadProductsClicked() {
        // If the client is not connected, the call only logs and no query is sent.
        if (billingClient.isReady) {
            val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()

            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Process the result.
                    Log.d(tag, "querySkuDetailsAsync, responseCode: ${billingResult.responseCode}")
                    if (skuDetailsList != null) {
                        initProductList(skuDetailsList)
                    }
                } else {
                    Log.d(tag, "Can't querySkuDetailsAsync, responseCode: ${billingResult.responseCode}")
                }
            }
        } else {
            Log.d(tag, "Billing Client not ready")
        }
    }

    private fun initProductList(skuDetailsList: MutableList<SkuDetails>?) {
        // The list is stored even when it is empty. Taps then hit the isNotEmpty guard in the
        // click listener.
        this.skuDetailsList = skuDetailsList

        // With an empty result the adapter is left unchanged and the loading indicator stays
        // visible.
        if (skuDetailsList?.size!! > 0) {
            // The adapter update and hideLoading are posted to the UI thread with runOnUiThread.
            requireActivity().runOnUiThread {
                if (isVisible) {
                    mainActivity.hideLoading()
                }
                // The old rows are cleared before the new list is set, so a second query replaces
                // the rows instead of adding to them.
                baseAdapter.data.clear()
                baseAdapter.setNewData(skuDetailsList)
                baseAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Parsing runs only for a non-empty list. acknowledgePurchases is called in every case and
     * does its own null check.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (purchases != null) {
            if (purchases.size > 0) {
                parseDataAndMakeApiCall(purchases)
            }

        }
        acknowledgePurchases(purchases)
    }

    private fun parseDataAndMakeApiCall(purchases: List<Purchase>) {
        try {
            val gSon = Gson()
            // Gson turns the Purchase objects into JSON, and their fields are read from the nested
            // "zzc" and "nameValuePairs" objects. Only the first purchase is read. A missing key
            // throws a JSONException, which the catch block prints.
            val purchasesList: JSONArray = JSONArray(gSon.toJson(purchases))

            val purchaseJSONObject = purchasesList.getJSONObject(0)
            val purchaseObject = purchaseJSONObject.getJSONObject("zzc")

            val purchaseObjData = purchaseObject.getJSONObject("nameValuePairs")

            val orderId = purchaseObjData.getString("orderId")
            val productId = purchaseObjData.getString("productId")
            val packageName = purchaseObjData.getString("packageName")
            val purchaseToken = purchaseObjData.getString("purchaseToken")

            // Keeps the text after the last dot of the product id. For example,
            // "com.fastestvpn.vpn.monthly" gives "monthly".
            val packageType: String = productId.substring(productId.lastIndexOf('.') + 1)

            val jsonObject = JSONObject()

            jsonObject.put("productId", productId)
            jsonObject.put("packageName", packageName)
            jsonObject.put("purchaseToken", purchaseToken)


        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun acknowledgePurchases(purchases: MutableList<Purchase>?) {

        // Only the first purchase in the list is considered.
        val pItem = purchases?.first()

        // Acknowledges only purchases whose state is PURCHASED and that are not yet acknowledged.
        // Pending purchases are skipped here.
        if (pItem != null && !pItem.isAcknowledged && pItem.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(pItem.purchaseToken).build()
            // The result of the acknowledgement is only logged.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Process the result.
                    Log.d(tag, "AcknowledgePurchases success, responseCode: ${billingResult.responseCode}")
                } else {
                    Log.d(tag, "Can't allowMultiplePurchases, responseCode: ${billingResult.responseCode}")
                }
            }
        }
    }

    private fun clearHistory() {}
}
