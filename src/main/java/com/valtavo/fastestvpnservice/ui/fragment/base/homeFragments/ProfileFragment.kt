/*
 * Fills a profile screen with the signed-in user's name, email and package, read from
 * SessionManager. onCreateView inflates the layout, then onViewCreated calls init, which must run
 * after the view exists because every lookup goes through requireView.
 */
package com.valtavo.fastestvpnservice.ui.fragment.base.homeFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.utils.SessionManager

class ProfileFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // False for attachToRoot because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.view_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here, not in onCreateView, since requireView throws until onCreateView has
        // returned.
        init()
    }

    private fun init() {
        // The upgrade button has no action for now
        requireView().findViewById<Button>(R.id.bUpgrade)!!.setOnClickListener {
        }
        val session = SessionManager(context)
        val sUserObject = session.userObject
        // Joins with one space, so "Ana" and "Lee" show as "Ana Lee".
        val sName = sUserObject.firstname + " " + sUserObject.lastname
        val sEmail = sUserObject.email
        val sPackage = session.GetPackage()

        requireView().findViewById<TextView>(R.id.tvName)!!.text = sName
        requireView().findViewById<TextView>(R.id.tvEmail)!!.text = sEmail
        requireView().findViewById<TextView>(R.id.tvPackage)!!.text = sPackage

    }

}
