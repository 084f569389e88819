/*
 * Shows the login form, checks the email and password fields, and sends a login request through a
 * view model with a platform label chosen by whether the device is a TV. onViewCreated must run
 * before anything else: it sets isTv, creates the view model, then registers observers and click
 * handlers in that order. A successful response is stored piece by piece through prefHelper, the
 * FCM token is sent, a widget broadcast goes out and the home activity starts. A failed response
 * shows its message in a snackbar. The eye icon toggles the password field between masked and
 * plain text.
 */
package com.valtavo.fastestvpnservice.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.activities.HomeActivityTV
import com.valtavo.fastestvpnservice.databinding.FragmentLoginBinding
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

/**
 * A simple [Fragment] subclass.
 * Use the [LoginFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoginFragment : BaseFragment() {
    companion object{
        fun newInstance() = LoginFragment()
    }
    /**
     * Starts false and flips at the end of each eye tap.
     */
    var isPasswordVisible = false
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var loginBinding: FragmentLoginBinding
    /**
     * Set only in onViewCreated; it decides the platform string sent with the login request.
     */
    var isTv: Boolean = false
    /**
     * Assigned in onViewCreated, so clickListeners and viewModelObserver depend on that call
     * having run first.
     */
    lateinit var loginViewModel: LoginViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        loginBinding = FragmentLoginBinding.inflate(inflater, container, false)
        return loginBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On TV the two fields and the login button get state-selector backgrounds in place of the
        // layout's own.
        if (StaticMethods.isTV(requireActivity())) {
            this.isTv = true
            loginBinding.etEmail.background = resources.getDrawable(R.drawable.edittext_selector_state)
            loginBinding.etPassword.background = resources.getDrawable(R.drawable.edittext_selector_state)
            loginBinding.tvLogin.background = resources.getDrawable(R.drawable.button_selector_state)
        }
        // A new view model is built each time the view is created.
        loginViewModel = LoginViewModel()
        // Observers are attached before click handlers, so a response to the first login tap is
        // already being observed.
        viewModelObserver()
        clickListeners()
    }

    fun clickListeners() {
        loginBinding.tvLogin.setOnClickListener {
            // The request is sent only if all three checks pass; evaluation stops at the first
            // failing check, so later fields are not checked.
            if (customValidation.isValidText(loginBinding.etEmail,"Email")
                && customValidation.isValidText(
                loginBinding.etPassword,
                    "Password")
                && customValidation.isValidPassword(loginBinding.etPassword)){
                // Only the platform argument differs, "tv" or "android"; the OS release and the
                // fixed version string are sent in both cases.
                when(isTv){
                    true -> {
                        loginViewModel.loginRequest(loginBinding.etEmail.text.toString(),
                            loginBinding.etPassword.text.toString(),
                            "tv",
                            Build.VERSION.RELEASE,
                            "21.0.0"
                        )

                    }
                    else -> {
                        loginViewModel.loginRequest(loginBinding.etEmail.text.toString(),
                            loginBinding.etPassword.text.toString(),
                            "android",
                            Build.VERSION.RELEASE,
                            "21.0.0"
                        )}
                }


            }
        }
        loginBinding.ivEye.setOnClickListener {
            // When visible, the password variation is added back to mask the text; otherwise it is
            // dropped so the text shows plainly.
            if (isPasswordVisible) {
                loginBinding.ivEye.setImageResource(R.drawable.ic_hide_password)
                loginBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                // The cursor is placed at the text length so typing keeps appending after the
                // input type changes.
                loginBinding.etPassword.setSelection(loginBinding.etPassword.text.toString().length)
            } else {
                loginBinding.ivEye.setImageResource(R.drawable.ic_show_password)
                loginBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
                loginBinding.etPassword.setSelection(loginBinding.etPassword.text.toString().length)
            }
            // Flipped after the branch, so the branch above reads the state from before this tap.
            isPasswordVisible = !isPasswordVisible
        }
    }

    fun viewModelObserver() {
        // mainActivity is cast to LifecycleOwner, so these observers follow that object's
        // lifecycle rather than this fragment's view.
        loginViewModel.mutableLiveDataUserResponse.observe(mainActivity as LifecycleOwner) {
            // A true status with null data does nothing: no save, no navigation and no message.
            if (it.status) {
                it.data?.let { userResponse ->
                    prefHelper.savePassword(loginBinding.etPassword?.text.toString())
                    prefHelper.saveUser(userResponse)
                    // Wireguard, product and servers are saved only when present; the two protocol
                    // lists are passed on as they are.
                    userResponse.wireguard?.let { wireguard ->
                        prefHelper.saveWireGuard(wireguard)
                    }
                    userResponse.product?.let { product ->
                        prefHelper.saveProduct(product)
                    }
                    prefHelper.saveEnabledProtocols(userResponse.enabled_protocols)
                    prefHelper.saveAvailableProtocols(userResponse.available_protocols)
                    prefHelper.saveXPlatformToken(userResponse.userinfo?.email +"_"+System.currentTimeMillis().toString())
                    // Ad blocking is stored as off after every login.
                    prefHelper.saveAdBlockState(false)
                    userResponse.servers?.let { servers ->
                        prefHelper.saveServerData(servers)
                    }

                    // The stored FCM token is sent through the view model; its reply is logged by
                    // the mutableLiveDataFcm observer.
                    val fcmToken=prefHelper.fcmToken
                    loginViewModel.sendFcmToken(fcmToken)
                    Log.d("fcm token get",prefHelper.fcmToken)
                    // Trigger widget update
                    val intent = Intent(context, SimpleAppWidget::class.java).apply {
                        action = "ACTION_LOGIN"
                    }
                    // An explicit broadcast to SimpleAppWidget with action ACTION_LOGIN; nothing
                    // is sent if the fragment has no context.
                    context?.sendBroadcast(intent)
                    // Both branches start HomeActivityTV.
                    if (isTv) {
                        startActivity(Intent(context, HomeActivityTV::class.java))

                    } else {
                        startActivity(Intent(context, HomeActivityTV::class.java))
                    }
                }
            } else {
                // On a false status the response's own message is shown in a snackbar.
                SnackBarUtils.showSnackBar(getView(),it.message, 0)

            }
        }
        // Only a true error flag shows the generic snackbar; false is ignored.
        loginViewModel.mutableLiveDataUserResponseErrorStatus.observe(mainActivity as LifecycleOwner) {

            if (it) {
                SnackBarUtils.showSnackBar(
                    getView(),
                    getString(R.string.something_went_wrong),
                    0
                )
            }
        }
        loginViewModel.mutableLiveDataFcm.observe(mainActivity as LifecycleOwner)
        {
            // FCM replies are logged only when they carry a message.
            it.message?.let { message->
                Log.d(tag, "message of fcm$message")
            }
        }



    }
    /**
     * Left empty, so this screen sets nothing on the title bar.
     */
    override fun setTitleBar() {
    }
}
