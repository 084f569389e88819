/*
 * Runs the upgrade screen: it loads product features, matches them to Google Play billing
 * products, shows a price list and the selected plan's features, starts the purchase flow and
 * sends the resulting receipt to the backend. After the view is created, the products observer
 * reads the features, sorts them by price and then starts the billing client. Once connected, the
 * fragment queries in-app and then subscription details, and initProductList builds the price rows
 * and the SKU-ordered feature list. A completed purchase goes through onPurchasesUpdated to
 * create_subscription and acknowledgement, and the subscription observer saves the response and
 * navigates according to the companion's toStop. selectedPosition indexes selectPriceList,
 * skuDetailsList and featuresListSorted together, so all three must keep the same order.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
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
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.UpgradeListAdapter
import com.valtavo.fastestvpnservice.adapters.UpgradePriceListAdapter
import com.valtavo.fastestvpnservice.beans.ProductFeatures
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.UpgradePriceList
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.viewmodels.ServerGroupViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.viewmodels.UpgradePriceViewModel
import kotlin.comparisons.compareValues
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own PurchasesUpdatedListener, so every purchase result from the billing client built
 * in setupBillingClient arrives in onPurchasesUpdated.
 */
class UpgradePriceFragment : BaseFragment(), PurchasesUpdatedListener {

    lateinit var upgradePriceViewModel: UpgradePriceViewModel
    lateinit var splashViewModel: SplashViewModel
    lateinit var serverListViewModel: ServerListViewModel
    lateinit var serverGroupViewModel: ServerGroupViewModel
    var isEnabled: Boolean = false
    var mDialogBoxes: DialogsBox? = null
    /**
     * Index of the chosen plan, set to the default row in initProductList and changed by row
     * clicks; the subscribe button uses it to pick the SkuDetails to buy.
     */
    var selectedPosition = 0
    private lateinit var billingClient: BillingClient
    /**
     * Stays null until initProductList runs, so the subscribe button does nothing before billing
     * details have loaded.
     */
    private var skuDetailsList: MutableList<SkuDetails>? = null

    lateinit var upgradeListAdapter: UpgradeListAdapter

    lateinit var selectPriceListAdapter: UpgradePriceListAdapter

    var selectPriceList = arrayListOf<UpgradePriceList>()

    /**
     * Features in ascending order of parsed price, filled once per products response.
     */
    val featuresList = arrayListOf<ProductFeatures>()

    /**
     * The same features reordered to follow skuDetailsList, so index i here describes the same
     * plan as price row i.
     */
    val featuresListSorted = arrayListOf<ProductFeatures>()


    lateinit var handler: Handler

    val distanceList = arrayListOf<Float>()

    /**
     * newInstance stores its arguments in these companion fields rather than in the fragment, so
     * they are shared by every instance and the most recent call decides the navigation in the
     * cancel and subscription handlers.
     */
    companion object {
        var toConnect = 1
        var toStop = 0
        lateinit var server: Server
        fun newInstance(server: Server, toConnect: Int, toStop: Int): UpgradePriceFragment {
            this.server = server
            this.toConnect = toConnect
            this.toStop = toStop
            return UpgradePriceFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_upgrade_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        upgradePriceViewModel = UpgradePriceViewModel(requireActivity())
        splashViewModel = SplashViewModel(requireActivity())
        serverListViewModel = ServerListViewModel(getMainActivity())
        serverGroupViewModel = ServerGroupViewModel(getMainActivity())

        handler = Handler()

        mDialogBoxes = DialogsBox()

        // The products request is issued before the progress dialog opens; the dialog is closed by
        // initProductList or by one of the error observers.
        upgradePriceViewModel.getProducts()

        mDialogBoxes?.showProgress(getMainActivity(), "", R.string.loading)

        setAdapters()
        clickListeners()
        setObserver()
    }

    fun setAdapters() {
        upgradeListAdapter = UpgradeListAdapter(getMainActivity(), R.layout.item_upgrade_list, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_upgrade_item).layoutManager =
            LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_upgrade_item).adapter = upgradeListAdapter

        selectPriceListAdapter =
            UpgradePriceListAdapter(getMainActivity(), R.layout.item_select_upgrade_list, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_payment_list).layoutManager =
            LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_payment_list).adapter = selectPriceListAdapter


    }

    fun clickListeners() {

        // Tapping the row that is already selected only refreshes the list. Otherwise, for
        // example, tapping row 2 while row 1 is selected marks only row 2 as enabled and shows
        // featuresListSorted[2].features.
        selectPriceListAdapter.setOnItemClickListener { _, _, position ->
            if (selectedPosition != position) {
                selectedPosition = position
                featuresList.forEachIndexed { index, features ->
                    Log.d("features 123", "${features.title}${features.features?.get(index)}")
                }
                selectPriceList.forEachIndexed { index, upgradePriceList ->

                    if (index == selectedPosition) {
                        selectPriceList[index].isEnabled = true
                        upgradeListAdapter.setNewData(featuresListSorted[index].features)
                    } else {
                        selectPriceList[index].isEnabled = false
                    }
                }
            }
            selectPriceListAdapter.notifyDataSetChanged()
        }

        // toStop 1 replaces this screen with the home screen, and every other value, including 6
        // and 7, pops the back stack. The subscription observer reuses this handler by calling
        // performClick.
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            when (toStop) {
                1 -> {
                    fragmentNavigator.replaceFragment(HomeFragment.newInstance(false))
                }
                6 -> {
                    fragmentNavigator.popBackStack()
                }
                7 -> {
                    fragmentNavigator.popBackStack()

                }
                else -> {
                    fragmentNavigator.popBackStack()

                }
            }
        }

        // A non-empty skuDetailsList can only come from the billing queries, so billingClient has
        // already been initialised when the flow is launched.
        requireView().findViewById<Button>(R.id.btn_subscribe).setOnClickListener {
            if (skuDetailsList != null && skuDetailsList!!.isNotEmpty()) {
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList!![selectedPosition])
                    .build()
                billingClient.launchBillingFlow(requireActivity(), flowParams)
            }
        }
    }

    fun setObserver() {

        upgradePriceViewModel.mutableLiveDataProducts.observe(requireActivity(), {
            if (it.data != null) {

                prefHelper.getFeaturesData().forEachIndexed { _, productFeatures ->
                    Log.d("double price api", "${productFeatures.price}")

                    val pricetext = if (productFeatures.price != null) {
                        productFeatures.price?.substring(
                            productFeatures.price?.lastIndexOf('$')?.plus(
                                1
                            ) ?: 0
                        )
                    } else {
                        null
                    }
                    if (pricetext != null) {
                        productFeatures.double = pricetext.toDouble()
                    }
                    featuresList.add(productFeatures)
                }

                // compareValues sorts nulls first, so features whose price could not be read come
                // before all priced ones.
                if (featuresList.size > 1) {
                    featuresList.sortWith { o1, o2 -> compareValues(o1.double, o2.double) }
                }

                // Billing starts only after featuresList is filled, because initProductList
                // matches SKUs against it.
                setupBillingClient()
            }
        })
        // Saves the subscription response and closes the progress dialog. For toStop 1, 3 and 5 it
        // stores the server and opens the home screen with true. For 6 it stores the server and
        // triggers cancel. For 7 it also switches the protocol to WireGuard before cancelling. Any
        // other value only saves the data.
        upgradePriceViewModel.mutableLiveDataSubscription
            .observe(getMainActivity(), {
                if (it != null) {
                    it.product?.let { it1 -> prefHelper.saveProduct(it1) }
                    it.wireguard?.let { it1 -> prefHelper.saveWireGuard(it1) }
                    prefHelper.saveAvailableProtocols(it.available_protocols)
                    prefHelper.saveEnabledProtocols(it.enabled_protocols)
                    it.data?.let { it1 -> prefHelper.saveServerData(it1) }
                    mDialogBoxes?.hideProgress()



                    when (toStop) {
                        1 -> {
                            prefHelper.setServerObject(server)
                            fragmentNavigator.replaceFragment(HomeFragment.newInstance(true))
                        }
                        3 -> {
                            prefHelper.setServerObject(server)
                            fragmentNavigator.replaceFragment(HomeFragment.newInstance(true))
                        }
                        5 -> {
                            prefHelper.setServerObject(server)
                            fragmentNavigator.replaceFragment(HomeFragment.newInstance(true))
                        }
                        6 -> {
                            prefHelper.setServerObject(server)
                            requireView().findViewById<ImageView>(R.id.iv_cancel)?.performClick()
                        }
                        7 -> {
                            prefHelper.setServerObject(server)
                            MainActivity.callBacks?.onChangeProtocol(Protocol(
                                AppEnum.WG_PROTOCOL.title,
                                AppEnum.WG_PROTOCOL.key,
                                4
                            ))
                            requireView().findViewById<ImageView>(R.id.iv_cancel)?.performClick()
                        }

                    }

                }
            })

        // A failed products request only closes the dialog, leaving the lists empty.
        upgradePriceViewModel.mutableLiveDataProductsErrorStatus.observe(
            getMainActivity()
        ) {
            if (it) {
                mDialogBoxes?.hideProgress()

            }
        }

        // A failed subscription call closes the dialog opened by create_subscription and shows a
        // short error message.
        upgradePriceViewModel.mutableLiveDataSubscriptionErrorStatus.observe(
            getMainActivity()
        ) {
            if (it) {
                mDialogBoxes?.hideProgress()

                SnackBarUtils.showSnackBar(
                    view,
                    getString(R.string.something_went_wrong),
                    Snackbar.LENGTH_SHORT
                )

            }
        }

    }

    private fun setupBillingClient() {

        Log.d(tag, "setupBillingClient")
        // Pending purchases are enabled, so onPurchasesUpdated can receive purchases that are not
        // yet PURCHASED; acknowledgePurchases filters those out.
        billingClient = BillingClient.newBuilder(requireActivity())
            .setListener(this).enablePendingPurchases()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(tag, "onBillingSetupFinished")
                    Log.d(tag, "BILLING | startConnection | RESULT OK")
                    // Product details are requested only after a successful connection; any other
                    // result and a disconnect are only logged.
                    onLoadProductsClicked()
                } else {
                    Log.d(tag, "BILLING | startConnection | RESULT: " + billingResult.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(tag, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    /**
     * Queries the same SKU identifiers twice, first as in-app products and then as subscriptions,
     * reusing one params builder and switching its type in between. Both result sets go into one
     * list in that order, and initProductList runs only if both queries succeed.
     */
    private fun onLoadProductsClicked() {

        val skuList: MutableList<String> = mutableListOf()
        prefHelper.getFeaturesData().forEach {
            it.identifier?.let { it1 -> skuList.add(it1) }
        }

        skuList.forEachIndexed { index, item ->
            Log.d("skulist identidiers", item)
        }

        val skuDetailsListsSubs = mutableListOf<SkuDetails>()

        val subsParams = SkuDetailsParams.newBuilder()
        subsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

         val responseListener = SkuDetailsResponseListener { billingResult, skuDetailsListnew ->
            // Process the result.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsListnew != null) {
                for (sku in skuDetailsListnew) {
                    skuDetailsListsSubs.add(sku)
                }
                subsParams.setType(BillingClient.SkuType.SUBS)
                billingClient.querySkuDetailsAsync(subsParams.build()) { billingResult2, skuDetailsListnew2 ->
                    if (billingResult2.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsListnew2 != null) {
                        for (sku in skuDetailsListnew2) {
                            skuDetailsListsSubs.add(sku)
                        }
                        initProductList(skuDetailsListsSubs)
                    }
                }
            }
        }
        billingClient.querySkuDetailsAsync(subsParams.build(),responseListener)



    }

    /**
     * Called from the second billing callback with the combined in-app and subscription details.
     */
    private fun initProductList(skuDetailsList: MutableList<SkuDetails>?) {

        // With no features there is nothing to match, so the dialog is closed here.
        if (featuresList.size == 0) {
            mDialogBoxes?.hideProgress()
        }

        this.skuDetailsList = skuDetailsList

        if (skuDetailsList!!.size > 0) {

            // For each SKU in billing order, every feature with the same identifier is appended.
            // For example, SKUs [a, b] against price-sorted features [b, a] give
            // featuresListSorted [a, b], which matches the price rows built below.
            skuDetailsList.forEachIndexed { index, products ->
                featuresList.forEachIndexed { index2, productFeatures ->
                    if (products.sku == productFeatures.identifier) {
                        Log.d("value of sku", "Equal => ${index} + ${index2}")
                        featuresListSorted.add(featuresList[index2])
                    }
                }
            }

            featuresListSorted.forEachIndexed { index2, productFeatures ->
                Log.d("featuresListSorted", "${productFeatures.title} + ${productFeatures.identifier} + ${productFeatures.price}")
            }

            skuDetailsList.forEachIndexed { index, products ->

                Log.d("value of 1", "${products.title} ," + "${products.freeTrialPeriod}=>${featuresList[index].identifier}")

                // The second row is preselected whenever there are at least two plans; a single
                // plan selects row 0. For example, three SKUs mark only index 1.
                val isSelected =
                    if (skuDetailsList.size > 1) index == 1 else index == 0
                // Only trial periods of "P3D" and "P1W" get an offer label; any other period gets
                // an empty one.
                val offerTitle = if (products.freeTrialPeriod == "P3D") {
                    "Free for 3 days"
                } else if (products.freeTrialPeriod == "P1W") {
                    "Free for 7 days"
                } else ""
                selectPriceList.add(
                    UpgradePriceList(
                        products.title, products.description, products.price, offerTitle, isSelected, index
                    )
                )
            }

            // Copies the preselected row's index into selectedPosition so the subscribe button
            // buys the highlighted plan.
            for ((index, priceList) in selectPriceList.withIndex()) {
                if (priceList.isEnabled) {
                    selectedPosition = index
                }
            }

            // Adapter changes run through runOnUiThread, which executes at once if this is already
            // the UI thread.
            requireActivity().runOnUiThread(Runnable {

                if (isVisible)
                    getMainActivity().hideLoading()

                upgradeListAdapter.data.clear()

                // Shows the features of the same default plan chosen for isSelected: index 1 when
                // there are several plans, otherwise index 0.
                if (featuresList.size > 1) {
                    upgradeListAdapter.setNewData(featuresListSorted[1].features)
                } else if (featuresList.size > 0) {
                    upgradeListAdapter.setNewData(featuresListSorted[0].features)
                }

                selectPriceListAdapter.data.clear()
                selectPriceListAdapter.setNewData(selectPriceList)
                selectPriceListAdapter.notifyDataSetChanged()
                
                mDialogBoxes?.hideProgress()
            })
        }
    }


    /**
     * Called by the billing client for every purchase update. A non-empty list is sent to the
     * backend, and acknowledgement is attempted in every case, even when purchases is null.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (purchases != null && purchases.isNotEmpty()) {
            Log.d("purchases", "" + purchases.size)
            parseDataAndMakeApiCall(purchases)
        }
        acknowledgePurchases(purchases)
    }

    /**
     * Serialises the purchases with Gson and reads orderId, productId, packageName and
     * purchaseToken from the first element's nested object under "zzc" and "nameValuePairs". It
     * rebuilds them as a JSON object and Base64-encodes that without padding as the receipt. Any
     * missing key or parse error is caught and printed, and then no backend call is made.
     */
    private fun parseDataAndMakeApiCall(purchases: MutableList<Purchase>) {

        try {

            val sharedInfo = Gson().toJson(purchases)
            val jsonArray = JSONArray(sharedInfo)
            val jsonObject = jsonArray.getJSONObject(0)

            val receiptTextObj = jsonObject.getJSONObject("zzc").getJSONObject("nameValuePairs")
            val orderId = receiptTextObj.getString("orderId")
            val productId = receiptTextObj.getString("productId")
            val packageName = receiptTextObj.getString("packageName")
            val purchaseToken = receiptTextObj.getString("purchaseToken")

            // Text after the last '.' of the product id, so "plan.monthly" gives "monthly"; it is
            // only logged.
            val billingCycle = productId.substring(productId.lastIndexOf('.') + 1)

            Log.d("billingCycle", "" + billingCycle.toString())

            val obj = JSONObject()

            obj.put("orderId", orderId)
            obj.put("productId", productId)
            obj.put("packageName", packageName)
            obj.put("purchaseToken", purchaseToken)

            val receiptData: ByteArray = obj.toString().toByteArray()
            val encodedString: String =
                Base64.encodeToString(receiptData, Base64.NO_PADDING)

            create_subscription(orderId, encodedString, productId)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun create_subscription(orderId: String, receiptData: String, productId: String) {

        Log.d("receiptData in", "$orderId, $productId")

        // Reopens the progress dialog, which is closed by the subscription success or error
        // observer.
        mDialogBoxes?.showProgress(getMainActivity(), "", R.string.loading)

        upgradePriceViewModel.create_subscription(orderId, receiptData, productId)
    }


    /**
     * Acknowledges only the first purchase, and only when it is in the PURCHASED state and not
     * already acknowledged; pending or already acknowledged purchases are left as they are.
     */
    private fun acknowledgePurchases(purchases: MutableList<Purchase>?) {
        val purchase = purchases?.firstOrNull()

        if (purchase != null && !purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(tag, "AcknowledgePurchases success, responseCode: ${it.responseCode}")
                } else {
                    Log.d(
                        tag,
                        "Can't allowMultiplePurchases, responseCode: ${it.responseCode}"
                    )
                }
            }
        }
    }


    /**
     * This screen hides both the title bar and the bottom bar of the main activity.
     */
    override fun setTitleBar() {
        setupUI(getMainActivity().titleBar, getMainActivity().bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {

        bottomBar.hideBottomBar()
        titleBar.hideTitleBar()
    }

}
