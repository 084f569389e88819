/*
 * Routes the user from the splash screen by checking for a stored user. With none, a TV device
 * goes to TV login; with one, the server data request starts and the TV home screen opens.
 * onCreate builds the preference helper and view model before moveToLogin runs, since it reads
 * both.
 */
package com.valtavo.fastestvpnservice.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel

class SplashActivity : AppCompatActivity(){
    lateinit var splashViewModel: SplashViewModel
    lateinit var prefHelper: BasePreferenceHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        Log.d("test_nav_tv","SplashActivity called")
        prefHelper= BasePreferenceHelper(baseContext)
        splashViewModel= SplashViewModel(this)
        moveToLogin()
    }

    private fun moveToLogin() {
        Log.d("test_nav_tv","moveToLogin() called")

        if (prefHelper.getUser()==null){
            Log.d("test_nav_tv","getUser() null")

            // Without a stored user on a non-TV device nothing is started, so this activity stays
            // open.
            if (StaticMethods.isTV(this)) {
                Log.d("test_nav_tv","getUser() null : TV")

                startActivity(Intent(this,LoginActivityTV::class.java))
                finish()
            }
        }else{

            Log.d("test_nav_tv","getUser() =>")

            splashViewModel.serverDataApi()
            startActivity(Intent(this, HomeActivityTV::class.java))
            finish()
        }
    }

    // WelcomeFragment removes itself from over the splash screen
    fun removeFragment() {
        supportFragmentManager.fragments.forEach {
            // commitAllowingStateLoss lets removal go ahead even after the activity's state has
            // been saved.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }
}
