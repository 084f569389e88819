/*
 * Builds the settings screen. It shows the stored VPN protocol choice in a radio group and sends
 * taps on each settings row to other screens, a share chooser or a logout confirmation. The
 * protocol is read from SessionManager before the listener is attached. Each later change is
 * written back through the same SessionManager and followed by a call that makes HomeActivity
 * reset its protocol-dependent state. Logout runs in two steps: a confirmation dialog clears the
 * saved credentials, then an asynchronous request clears user info and opens the login screen only
 * when the response carries error code 0.
 */
package com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.activity.BillingActivity
import com.valtavo.fastestvpnservice.ui.activity.HomeActivity
import com.valtavo.fastestvpnservice.ui.activity.LoginActivity
import com.valtavo.fastestvpnservice.ui.activity.SelectApplicationsActivity
import com.valtavo.fastestvpnservice.ui.activity.WebViwActivity
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.Connectivity
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager

import kotlinx.android.synthetic.main.view_settings.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own radio-group listener, so init can pass `this` to idProtocolGroup.
 */
class SettingsFragment : Fragment(), RadioGroup.OnCheckedChangeListener{

    private val logtag: String =SettingsFragment::class.java.simpleName
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_settings, container, false)
    }

    /**
     * Both fields are assigned in init, which runs from onViewCreated. onCheckedChanged and
     * networkLogout read them, so reaching those paths before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionManager: SessionManager
    lateinit var dialogBoxes: DialogsBox

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view accessors in init only resolve once the inflated view exists, which
        // is why setup runs here and not in onCreateView.
        init()
    }

    private fun init() {
        dialogBoxes = DialogsBox()

        sessionManager = SessionManager(context)
        // TCP is checked first, then UDP, and IKEv2 is the fallback, so a session with neither TCP
        // nor UDP stored shows radioBtnIKEV checked.
        if(sessionManager.isTcpSelected()){
            idProtocolGroup.check(R.id.radioBtnTCP)
        } else if(sessionManager.isUdpSelected()){
            idProtocolGroup.check(R.id.radioBtnUDP)
        } else {
            idProtocolGroup.check(R.id.radioBtnIKEV)
        }
        // The listener is attached after the initial check, so restoring the saved choice does not
        // call onCheckedChanged, rewrite the preference or reset HomeActivity.
        idProtocolGroup.setOnCheckedChangeListener(this)


        // If formatting the version string throws, the version row is hidden instead of crashing
        // the screen.
        try {
            tvVersion.text = String.format(getString(R.string.version), "1.2.6.2")
        } catch (e: Exception) {
            tvVersion.visibility = View.GONE
            e.printStackTrace()
        }

        svKillSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The kill switch needs API 26 (O) or later and a non-IKEv2 protocol. For example,
                // IKEv2 on API 28 shows the "not supported" toast, while TCP on API 28 opens the
                // system VPN settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if(sessionManager.isIkev2Selected()){
                        Toast.makeText(context!!, getString(R.string.m_kill_switch_ikev_not_supported), Toast.LENGTH_SHORT).show()
                    } else {
                        gotoVPNSettings()
                    }
                } else {
                    Toast.makeText(context!!, getString(R.string.m_kill_switch_not_supported), Toast.LENGTH_SHORT).show()
                }
            }
        })
        svSplitTunnel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity, SelectApplicationsActivity::class.java)
                startActivity(intent)
            }
        })

        svFaq.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val title = getString(R.string.help_faq)
                openWebActivity("https://acme-secure.example/faq?device=ios", title)
            }
        })

        svUpgrade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val i = Intent(activity, BillingActivity::class.java)
                startActivity(i)
            }
        })

        svAbout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = getString(R.string.about)
                openWebActivity("https://acme-secure.example/about?device=ios", title)
            }
        })
        svShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                share()
            }
        })
        svTerms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = getString(R.string.terms)
                openWebActivity("https://acme-secure.example/terms-of-service?device=ios", title)
            }
        })
        svPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = getString(R.string.policy)
                openWebActivity("https://acme-secure.example/privacy-policy?device=ios", title)
            }
        })

        svLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The `!!` throws if the fragment is no longer attached to an activity when the
                // row is tapped.
                showExitPopup(activity!!)
            }
        })

    }

    /**
     * A checked ID outside the three radio buttons stores nothing, but HomeActivity is still told
     * to reset its protocol-dependent state.
     */
    public override fun onCheckedChanged(arg0: RadioGroup?, checkId: Int) {
        when(checkId) {
            R.id.radioBtnTCP -> sessionManager.setTcpSelected(true)
            R.id.radioBtnUDP -> sessionManager.setUdpSelected(true)
            R.id.radioBtnIKEV -> sessionManager.setIkev2Selected(true)
        }
        (activity as HomeActivity).resetProtocolDependentThings()
    }

    /**
     * Sends a plain-text share intent through the system chooser, so the user picks the target
     * app.
     */
    private fun share() {
        val ishare = Intent(Intent.ACTION_SEND)
        ishare.type = "text/plain"
        ishare.putExtra(Intent.EXTRA_SUBJECT, "Acme Secure")
        ishare.putExtra(Intent.EXTRA_TEXT, "www.acme-secure.example")
        startActivity(Intent.createChooser(ishare, "Share Via"))
    }

    /**
     * This builds its own SessionManager from the passed activity for the credential calls, while
     * networkLogout later uses the fragment's sessionManager field.
     */
    fun showExitPopup(activity: Activity) {
        val priceDialog = Dialog(activity)
        val sessionManager = SessionManager(activity)

        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        priceDialog.setContentView(R.layout.dialogs_exit)
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        priceDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        priceDialog.setCancelable(true)
        priceDialog.show()

        val tvYes: TextView = priceDialog.findViewById(R.id.tvYes)!!
        val tvNo: TextView = priceDialog.findViewById(R.id.tvNo)!!

        tvYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                priceDialog.dismiss()
                // The stored email and password are cleared before the connectivity check.
                // Offline, they are still gone, but no logout request is sent and clearUserInfo is
                // never called.
                sessionManager.setUserEmailLogin(null)
                sessionManager.setUserPasswordLogin(null)
                if (Connectivity.isConnected(activity)) {
                    // The server expects the stored token with a "Bearer " prefix.
                    networkLogout("Bearer " + sessionManager.getToken())
                } else {
                    Toast.makeText(activity, "No Network!", Toast.LENGTH_LONG).show()
                }
            }
        })
        tvNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                priceDialog.dismiss()
            }
        })
    }

    /**
     * The system VPN settings screen is launched with an implicit action string. Any launch
     * exception is caught and printed, so the tap then has no visible effect.
     */
    private fun gotoVPNSettings() {
        try {
            val intent = Intent("android.net.vpn.SETTINGS")
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch(e : Exception){
            e.printStackTrace()
        }

    }

    /**
     * Passes the page address and screen title to WebViwActivity, then applies the custom open and
     * close animations to that transition.
     */
    private fun openWebActivity(url: String, title: String){
        val intent = Intent(activity, WebViwActivity::class.java)
        intent.putExtra("", url)
        intent.putExtra("title",title)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.open_next, R.anim.close_main)
    }

    /*-------------------------------------Network Logout---------------------------------------------*/
    private fun networkLogout(token: String) {
        // The progress dialog is shown before the request, and both onFailure and onResponse hide
        // it.
        dialogBoxes.showProgress(activity, "", R.string.loading)
        if(AppConstant.IS_DEBUG) {
            Log.d(logtag, "token present: ${token.isNotEmpty()}")
        }
        try {
            NetworkUtils.getAPIService().logout("android", token).enqueue(object : Callback<BasicResponse> {
                override fun onFailure(call: Call<BasicResponse>, t: Throwable) {
                    Log.e(logtag, "failure: " + t.message)
                    dialogBoxes.hideProgress()
                }
                override fun onResponse(call: Call<BasicResponse>, response: Response<BasicResponse>) {
                    // Retrofit returns a null body for non-2xx responses. The safe call makes
                    // `null == 0` false, so those responses only hide the progress dialog.
                    val serviceResponse = response.body() as BasicResponse?
                    if(AppConstant.IS_DEBUG) {
                        // The response is logged only in debug builds, by converting it to JSON
                        // with Gson and pretty-printing it with an indent of 4.
                        val json = Gson().toJson(serviceResponse)
                        try {
                            val jsonObject = JSONObject(json)
                            Log.d(logtag, "jsonObject: ${jsonObject.toString(4)}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    if (serviceResponse?.error == 0) {
                        sessionManager.clearUserInfo()
                        // The safe call on activity means that, if the fragment has detached by
                        // the time the response arrives, user info is still cleared but no
                        // navigation happens.
                        activity?.startActivity(Intent(activity, LoginActivity::class.java))
                        dialogBoxes.hideProgress()
                    } else {

                        dialogBoxes.hideProgress()
                    }
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
   }

}
