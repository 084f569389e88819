/*
 * Shows the welcome screen from fragment_welcome and wires its four controls. Releasing a touch
 * anywhere on the root layout or on the swipe area asks the hosting SplashActivity to remove this
 * fragment. The help and create-account labels each start MainActivity with a SCREEN_NAME extra
 * that picks which screen it opens.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.activities.SplashActivity
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment

class WelcomeFragment : BaseFragment() {
    companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

    /**
     * Left empty, so this screen sets no title bar.
     */
    override fun setTitleBar() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The cast means this fragment must be hosted by SplashActivity; in any other activity a
        // touch release throws ClassCastException.
        requireView().findViewById<ConstraintLayout>(R.id.mainRoot).setOnTouchListener(OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    (activity as SplashActivity).removeFragment()
                }
            }

            // Returning true consumes every event, including ACTION_DOWN, which a view must claim
            // to keep receiving the later ACTION_UP of the same gesture.
            true
        })

        requireView().findViewById<LinearLayout>(R.id.ll_swipe_to_login).setOnTouchListener(OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    (activity as SplashActivity).removeFragment()

                }
            }

            true
        })


        // The two labels differ only in the SCREEN_NAME value: HELP_SCREEN here and SIGNUP_SCREEN
        // below.
        requireView().findViewById<TextView>(R.id.tv_help).setOnClickListener {
            startActivity(
                MainActivity.getCallingIntent(mainActivity).putExtra(
                    AppEnum.SCREEN_NAME.key,
                    AppEnum.HELP_SCREEN.key
                )
            )
        }

        requireView().findViewById<TextView>(R.id.tv_create_account).setOnClickListener {
            startActivity(
                MainActivity.getCallingIntent(mainActivity).putExtra(
                    AppEnum.SCREEN_NAME.key,
                    AppEnum.SIGNUP_SCREEN.key
                )
            )
        }
    }
}
