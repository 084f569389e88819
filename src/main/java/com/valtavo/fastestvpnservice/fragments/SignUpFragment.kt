/*
 * Runs the sign-up screen, which registers a user and then signs that user in straight away. The
 * click handlers check the email and password fields and send them to SignUpViewModel. setObserver
 * then chains the results: a non-null sign-up result starts a login with the same field values. A
 * successful login stores the session data in prefHelper and opens TvHomeFragment. The loading
 * indicator is shown before each request and hidden when its result arrives, but only while the
 * fragment is visible.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.helpers.UIHelper
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.viewmodels.SignUpViewModel
import com.valtavo.fastestvpnservice.viewmodels.UpgradePriceViewModel

class SignUpFragment : BaseFragment() {
    /**
     * Whether the password is shown as plain text; it starts false, and the eye icon handler flips
     * it after switching the input type.
     */
    var isPasswordVisible: Boolean = false
    lateinit  var signUpViewModel: SignUpViewModel
    lateinit var loginViewModel: LoginViewModel
    var isTv = false
    lateinit var upgradePriceViewModel: UpgradePriceViewModel;

    companion object {
        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    /**
     * The view models must be created before clickListener and setObserver run, because both read
     * these lateinit fields and would throw if they were still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (StaticMethods.isTV(requireActivity()))
            isTv = true
        signUpViewModel = SignUpViewModel()
        loginViewModel = LoginViewModel();
        upgradePriceViewModel = UpgradePriceViewModel(requireActivity())
        clickListener()
        setObserver()
    }

    private fun clickListener() {
        requireView().findViewById<TextView>(R.id.tvTerms).setOnClickListener {
            val title = getString(R.string.terms_conditions)
            val tag = "https://provider.example/terms-of-service?device=ios"
            fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance(tag, title))
        }
        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            fragmentNavigator.replaceFragment(LoginFragment.newInstance())
        }

        // The && chain stops at the first failed check, so later checks are skipped. The email
        // format is tested separately afterwards, so only that failure sets an error on the email
        // field.
        requireView().findViewById<Button>(R.id.tvRegister).setOnClickListener {
            if (customValidation.isValidText(
                    requireView().findViewById<EditText>(R.id.etEmailAddress), "Email"
                ) &&
                customValidation.isValidText(
                    requireView().findViewById<EditText>(R.id.etPassword),"Password"
                ) &&
                customValidation.isValidPassword(
                    requireView().findViewById<EditText>(R.id.etPassword)
                )
            ) {
                if (CustomValidation.isValidEmail(requireView().findViewById<EditText>(R.id.etEmailAddress).text.toString())) {
                    // The loading indicator shown here is hidden by the sign-up observer when a
                    // result arrives.
                    if (isVisible) mainActivity.showLoading()
                    signUpViewModel.signUp(
                        requireView().findViewById<EditText>(R.id.etEmailAddress).text.toString(),
                        requireView().findViewById<EditText>(R.id.etPassword).text.toString()
                    )
                    // Clears any earlier format error once the email passes.
                    requireView().findViewById<EditText>(R.id.etEmailAddress).error = null

                } else {
                    requireView().findViewById<EditText>(R.id.etEmailAddress).error =
                        "email format incorrect"
                }
            }
        }

        // The branch follows the current state before it is flipped. For example, when
        // isPasswordVisible is false, the else branch shows plain text with the show icon, and the
        // flag then becomes true.
        requireView().findViewById<ImageView>(R.id.ivEyeIcon).setOnClickListener {
            if (isPasswordVisible) {
                //hide password
                requireView().findViewById<ImageView>(R.id.ivEyeIcon).setImageResource(R.drawable.ic_hide_password)
                requireView().findViewById<EditText>(R.id.etPassword).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Moves the cursor back to the end of the text after the input type changes.
                requireView().findViewById<EditText>(R.id.etPassword).setSelection(requireView().findViewById<EditText>(R.id.etPassword).text.toString().length)
            } else {
                //show Password
                requireView().findViewById<ImageView>(R.id.ivEyeIcon).setImageResource(R.drawable.ic_show_password)
                requireView().findViewById<EditText>(R.id.etPassword).inputType = InputType.TYPE_CLASS_TEXT
                requireView().findViewById<EditText>(R.id.etPassword).setSelection(requireView().findViewById<EditText>(R.id.etPassword).text.toString().length)
            }

            isPasswordVisible = !isPasswordVisible

        }
    }

    /**
     * Sign-up and login are chained here. Sign-up only produces a value, and this observer turns
     * that value into a login request.
     */
    fun setObserver() {
        signUpViewModel.mutableLiveData.observe(viewLifecycleOwner) {
            if (isVisible) mainActivity.hideLoading()
            // The email and password are read again from the fields rather than taken from the
            // sign-up result.
            if (it != null) {
                if (isVisible) mainActivity.showLoading()
                val email = requireView().findViewById<EditText>(R.id.etEmailAddress)?.text.toString()
                val password = requireView().findViewById<EditText>(R.id.etPassword)?.text.toString()
                // appName holds the Android OS release string. It is passed with the fixed
                // "android" and version literals.
                val appName = Build.VERSION.RELEASE
                loginViewModel.loginRequest(email, password,"android",appName ,"3.2.6")
            }
        }
        // This observer reacts to the login started above. Every response hides the loading
        // indicator first, whatever its status.
        loginViewModel.mutableLiveDataUserResponse.observe(mainActivity) {
            if (isVisible) mainActivity.hideLoading()
            if (it != null) {
                if (it.status) {
                    // Session data is stored only when status is true and data is non-null. If
                    // data is null, nothing is saved and the screen stays as it is.
                    if (it.data != null) {
                        prefHelper.savePassword(requireView().findViewById<EditText>(R.id.etPassword)?.text.toString())
                        prefHelper.saveUser(it.data!!)
                        if (it.data!!.wireguard != null) prefHelper.saveWireGuard(it.data!!.wireguard!!) // save WireGuard
                        prefHelper.saveProduct(it.data!!.product!!)  // save User Product
                        prefHelper.saveEnabledProtocols(it.data!!.enabled_protocols) // save enabled protocols
                        prefHelper.saveAvailableProtocols(it.data!!.available_protocols) // save Available protocols
                        // The token is the user's email, an underscore, then the current time in
                        // milliseconds, so each login stores a different value.
                        prefHelper.saveXPlatformToken(
                            "${it.data?.userinfo?.email}" + "_" + System.currentTimeMillis() // save X-Platform-Token
                        )
                        prefHelper.saveAdBlockState(false)
                        if (it.data?.servers != null) {
                            prefHelper.saveServerData(it.data?.servers!!)
                        }
                        // Product prices are requested after the user and product have been saved.
                        upgradePriceViewModel.getProducts()

                        loginViewModel.sendFcmToken(prefHelper.getFcmToken())
                        // The token itself is kept out of the log
                        Log.d("fcm token get", "present: " + !prefHelper.getFcmToken().isNullOrEmpty())
                        prefHelper.saveRadioBtnSplitPos(0)
                        // The fragments are cleared first, so the home fragment is pushed onto an
                        // emptied stack.
                        fragmentNavigator.clearAllFragments()
                        fragmentNavigator.replaceFragmentWithBackStackTv(
                            TvHomeFragment.newInstance(), "tv_home"
                        )
                    }
                } else {
                    UIHelper.showToast(it.message)
                }

            }
        }

        // For each non-null status, any earlier message observer is removed before a new one is
        // added. This keeps a single message observer and avoids duplicate snackbars.
        signUpViewModel.mutableLiveDataStatus.observe(mainActivity) {
            if (it != null) {
                signUpViewModel.mutableLiveDataMessage.removeObservers(mainActivity)
                signUpViewModel.mutableLiveDataMessage.observe(mainActivity) { message ->
                    if (message != null) {
                        // Resetting the status to null once a message shows means a later status
                        // must arrive before another message observer is attached.
                        signUpViewModel.mutableLiveDataStatus.value = null
                        SnackBarUtils.showSnackBar(view, message, Snackbar.LENGTH_SHORT)
                    }
                }
            }
        }

        // Only a true value hides the loading indicator and shows the generic error; false is
        // ignored.
        loginViewModel.mutableLiveDataUserResponseErrorStatus.observe(mainActivity) {
            if (it) {
                if (isVisible) mainActivity.hideLoading()
                SnackBarUtils.showSnackBar(
                    view,
                    getString(R.string.something_went_wrong),
                    Snackbar.LENGTH_LONG
                )
            }
        }
    }

    /**
     * This screen hides both the title bar and the bottom bar.
     */
    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.hideBottomBar()
    }
}
