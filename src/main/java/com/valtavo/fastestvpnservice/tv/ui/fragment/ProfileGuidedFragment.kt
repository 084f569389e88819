/*
 * Shows the signed-in user's name, email and package as read-only rows on a Leanback guided-step
 * screen, followed by Logout and Back actions. onAttach creates the SessionManager that
 * onCreateActions reads from, so attachment must come before the actions are built. Back removes
 * this fragment and hides the container view. Logout opens a confirmation dialog whose Yes button
 * clears the saved login credentials and, when a network is available, calls the logout endpoint.
 * Only a response with error 0 clears the stored user info and opens LoginActivity.
 */
package com.valtavo.fastestvpnservice.tv.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse
import com.valtavo.fastestvpnservice.repository.RetrofitUtils.NetworkUtils
import com.valtavo.fastestvpnservice.ui.activity.LoginActivity
import com.valtavo.fastestvpnservice.utils.AppConstant
import com.valtavo.fastestvpnservice.utils.Connectivity
import com.valtavo.fastestvpnservice.utils.SessionManager
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileGuidedFragment : GuidedStepSupportFragment(){
    lateinit var ctx: Context
    val TAG = "ttt ${ProfileGuidedFragment::class.java.simpleName}"
    lateinit var sessionManager: SessionManager
    /**
     * Action ids matched in onGuidedActionClicked; the three profile rows are info-only, so only
     * LOGOUT and BACK lead anywhere.
     */
    val USERNAME = 0L
    val EMAIL = 1L
    val BACK = 3L
    val USING_PACKAGE = 4L
    val LOGOUT = 5L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        sessionManager = SessionManager(ctx)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val icon = activity?.getDrawable(R.drawable.ic_tv_profile)
        return GuidanceStylist.Guidance("My Profile", null, null, icon)
    }

    /**
     * Rows appear in the order added: name, email and package first, then Logout, then Back.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addEditableAction(actions, USERNAME,
            "User Name","${sessionManager.getUserObject().firstname} ${sessionManager.getUserObject().lastname}", R.drawable.ic_connect_dummy)
        addEditableAction(actions, EMAIL,
            "Email Address", sessionManager.getUserObject().email, R.drawable.ic_connect_dummy)
        addEditableAction(actions, USING_PACKAGE,
            "Using Package", sessionManager.GetPackage(), R.drawable.ic_connect_dummy)
        addAction(actions, LOGOUT, "Logout", null)
        addAction(actions, BACK, "Back", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action gives a null id, which reaches the warning branch just like any id other
        // than LOGOUT or BACK.
        val actionId: Long? = if (action != null) action.id else null
        if (null == actionId || actionId != LOGOUT) {
            if (null == actionId || actionId != BACK) {
                Log.w(TAG, "Action is not defined")
            } else {
                // Removing the fragment does not hide the frame it sat in, so R.id.container is
                // set to GONE right after; both steps assume the fragment is still attached.
                activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
                val main = activity!!.findViewById<View>(R.id.container) as FrameLayout
                main.visibility = View.GONE
            }
        } else {
            showLogoutDialog()
        }
    }

    private fun addEditableAction(
        actions: MutableList<GuidedAction>,
        id: Long, title: String, desc: String, icon: Int
    ) {
        // infoOnly marks the row as display text that cannot be chosen, so it never reaches
        // onGuidedActionClicked.
        val action = GuidedAction.Builder()
            .id(id)
            .title(title)
            .description(desc)
            .infoOnly(true)
            .build()
        actions.add(action)
    }

    private fun addAction(
        actions: MutableList<GuidedAction>,
        id: Long,
        title: String,
        desc: String?
    ) {
        val action = GuidedAction.Builder()
            .id(id)
            .title(title)
            .description(desc)
            .build()
        actions.add(action)
    }

    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(getActivity())
        builder.setTitle(R.string.logout)
        builder.setMessage(R.string.m_logout_message)
        // With cancelling off, Back or an outside touch cannot close the dialog; the user must
        // pick Yes or No.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(android.R.string.yes),
            DialogInterface.OnClickListener { di, i -> logout() })
        builder.setNegativeButton(getString(android.R.string.no),
            DialogInterface.OnClickListener { di, i ->
                builder.create().dismiss()
            })
        builder.show()
    }

    private fun logout() {
        // Saved credentials are cleared before the connectivity check, so they are gone even when
        // the device is offline and the server logout never runs.
        sessionManager.setUserEmailLogin(null)
        sessionManager.setUserPasswordLogin(null)
        if (Connectivity.isConnected(getActivity())) {
            networkLogout("Bearer " + sessionManager.getToken())
        } else {
            Toast.makeText(getActivity(), "No Network!", Toast.LENGTH_LONG).show()
        }
    }

    private fun networkLogout(token: String?) {
        try {
            // The call is asynchronous, so this try only catches errors raised while building or
            // enqueuing it, not errors inside the callbacks.
            NetworkUtils.getAPIService()
                .logout("android", token!!).enqueue(object : Callback<BasicResponse?> {
                    override fun onResponse(
                        call: Call<BasicResponse?>,
                        response: Response<BasicResponse?>
                    ) {
                        val cr_list: BasicResponse? = response.body()
                        if (AppConstant.IS_DEBUG) {
                            val json = Gson().toJson(cr_list)
                            try {
                                val responseObject = JSONObject(json)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // A missing body, such as on a non-2xx reply, makes the safe call yield
                        // null, which is not 0, so the session stays stored and no screen change
                        // happens.
                        if (cr_list?.error == 0) {
                            sessionManager.clearUserInfo()
                            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
                        }
                    }

                    // A network failure leaves the session as it is and shows nothing to the user.
                    override fun onFailure(call: Call<BasicResponse?>, t: Throwable) {}
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
