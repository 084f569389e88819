/*
 * Signs a user in from a login screen that is restyled when running on a TV. onCreate builds the
 * binding and preference helper, then registers the LoginViewModel observers before attaching
 * click listeners, so any reply to a login request has an observer waiting. A successful reply is
 * saved into BasePreferenceHelper field by field. An FCM token is then sent, the widget is
 * notified by broadcast, and the activity opens HomeActivityTV and finishes. Errors only hide the
 * progress bar and show a toast.
 */
package com.valtavo.fastestvpnservice.activities

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.databinding.ActivityLoginTvBinding
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

class LoginActivityTV :AppCompatActivity(){
    lateinit var loginBinding: ActivityLoginTvBinding
    lateinit var loginViewModel: LoginViewModel
    lateinit var prefHelper: BasePreferenceHelper
    /**
     * False means the password field is masked; each eye click applies the opposite state and then
     * flips this flag.
     */
    var isPasswordVisible = false
    lateinit var customValidation: CustomValidation
    /**
     * Set once in onCreate from StaticMethods.isTV; it picks the platform string sent with the
     * login request and whether the state-based backgrounds are applied.
     */
    var isTv = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val colors = intArrayOf(getResources().getColor(R.color.gradientblues), getResources().getColor(R.color.gradientbluee))
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        window.setBackgroundDrawable(gradientDrawable)
        loginBinding = ActivityLoginTvBinding.inflate(layoutInflater)
        setContentView(loginBinding!!.root)
        prefHelper = BasePreferenceHelper(baseContext)
        customValidation = CustomValidation()
        if (StaticMethods.isTV(this)) {
            isTv = true
            // Selector drawables give the fields and button a distinct look per state, which shows
            // where focus is when moving with a remote.
            loginBinding!!.etEmail.background = resources.getDrawable(R.drawable.edittext_selector_state)
            loginBinding!!.etPassword.background = resources.getDrawable(R.drawable.edittext_selector_state)
            loginBinding!!.tvLogin.background = resources.getDrawable(R.drawable.button_selector_state)
        }
        // The observers are registered before the click listeners, so a response cannot arrive
        // while nothing is listening.
        loginViewModel = LoginViewModel()
        viewModelObserver()
        clickListeners()
    }

    fun clickListeners() {
        loginBinding.tvLogin.setOnClickListener { v ->
            if (customValidation.isValidText(loginBinding.etEmail, "Email") && customValidation.isValidText(loginBinding.etPassword, "Password") && customValidation.isValidPassword(loginBinding.etPassword)) {
                if (isTv) {
                    Log.d("test_tv_login", "TV login button")
                    // The two branches differ only in the platform argument, "tv" here and
                    // "android" below; the OS release and the fixed string are passed the same way
                    // in both.
                    loginViewModel.loginRequest(loginBinding.etEmail.text.toString(), loginBinding.etPassword.text.toString(), "tv", Build.VERSION.RELEASE, "21.0.0")
                    loginBinding.progressBar?.visibility = View.VISIBLE
                } else {
                    Log.d("test_tv_login", "not TV login button")
                    loginViewModel.loginRequest(loginBinding.etEmail.text.toString(), loginBinding.etPassword.text.toString(), "android", Build.VERSION.RELEASE, "21.0.0")
                    loginBinding.progressBar?.visibility = View.VISIBLE
                }
            }
        }
        loginBinding.ivEye.setOnClickListener { v ->
            if (isPasswordVisible) {
                loginBinding!!.ivEye.setImageResource(R.drawable.ic_hide_password)
                // Restores the masked input type. The cursor is then moved to the end of the text,
                // because changing the input type can reset the selection.
                loginBinding!!.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                loginBinding!!.etPassword.setSelection(loginBinding!!.etPassword.text.toString().length)
            } else {
                loginBinding!!.ivEye.setImageResource(R.drawable.ic_show_password)
                loginBinding!!.etPassword.inputType = InputType.TYPE_CLASS_TEXT
                loginBinding!!.etPassword.setSelection(loginBinding!!.etPassword.text.toString().length)
            }
            isPasswordVisible = !isPasswordVisible
        }
    }

    fun viewModelObserver() {
        // This runs for every posted response, and the progress bar is hidden first in all cases.
        // A false status or null data leaves the user on this screen with no message.
        loginViewModel.mutableLiveDataUserResponse.observe(this) { response ->
            Log.d("test_tv_login", "TV login response: " + response.message)
            loginBinding.progressBar?.visibility = View.GONE
            if (response.status) {
                val userData = response.data as UserResponse?
                if (userData != null) {
                    // The password is read from the field when the response arrives, not when the
                    // request was sent.
                    prefHelper.savePassword(loginBinding!!.etPassword.text.toString())
                    prefHelper.saveUser(userData)
                    if (userData.wireguard != null) {
                        prefHelper.saveWireGuard(userData.wireguard)
                    }
                    if (userData.product != null) {
                        prefHelper.saveProduct(userData.product)
                    }
                    prefHelper.saveEnabledProtocols(userData.enabled_protocols)
                    prefHelper.saveAvailableProtocols(userData.available_protocols)
                    prefHelper.saveXPlatformToken(userData.userinfo?.email + "_" + System.currentTimeMillis())
                    prefHelper.saveAdBlockState(false)
                    if (userData.servers != null) {
                        prefHelper.saveServerData(userData.servers)
                    }
                    Log.d("bearer token", if (userData.token != null) "received" else "null")
                    val fcmToken = prefHelper.getFcmToken()
                    // The reply to this call arrives on mutableLiveDataFcm, whose observer below
                    // only logs its message.
                    loginViewModel.sendFcmToken(fcmToken)
                    Log.d("fcm token get", prefHelper.getFcmToken())
                    // Broadcasts the action "ACTION_LOGIN" to SimpleAppWidget so the widget can
                    // react to the login.
                    val intent = Intent(baseContext, SimpleAppWidget::class.java)
                    intent.action = "ACTION_LOGIN"
                    baseContext?.sendBroadcast(intent)
                    if (isTv) {
                        startActivity(Intent(this@LoginActivityTV, HomeActivityTV::class.java))
                        finish()
                    } else {
                        startActivity(Intent(this@LoginActivityTV, HomeActivityTV::class.java))
                        finish()
                    }
                }
            }
        }
        // Every error value, whatever it holds, produces the same generic toast.
        loginViewModel.mutableLiveDataUserResponseErrorStatus.observe(this) {
            loginBinding.progressBar?.visibility = View.GONE
            Toast.makeText(this@LoginActivityTV, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
        loginViewModel.mutableLiveDataFcm.observe(this@LoginActivityTV) { response ->
            if (response.message != null) {
                Log.d("msg", "message of fcm" + response.message)
            }
        }
    }

    /**
     * Encodes a fixed link into a 200 by 200 QR bit matrix and converts it to a bitmap. The bitmap
     * is shown only if the layout has a qrcode view, and an encoding failure is only printed.
     */
    fun generateQRCode() {
        val writer = QRCodeWriter()
        try {
            // Generate a QR code with width and height set to 200 (you can adjust these values)
            val bitMatrix =
                writer.encode("https://www.qrlanding.example", BarcodeFormat.QR_CODE, 200, 200)
            val qrBitmap = BarcodeEncoder().createBitmap(bitMatrix)

            // Set the generated QR code as the content of the QR code ImageView
            loginBinding.qrcode?.setImageBitmap(qrBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }
}
