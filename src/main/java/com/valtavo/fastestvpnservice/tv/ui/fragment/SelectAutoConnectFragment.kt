/*
 * A Leanback guided-step screen that lets the user switch auto-connect on or off. onAttach creates
 * the SessionManager from the host context. onCreateActions reads it, so attach must happen first
 * because the field is lateinit. Yes and No share one check set, so Leanback keeps only one of
 * them checked. A click writes the choice back through setAutoConnect. Back removes the fragment
 * and hides the activity's container view.
 */
package com.valtavo.fastestvpnservice.tv.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.utils.SessionManager

class SelectAutoConnectFragment : GuidedStepSupportFragment() {

    /**
     * Yes is 0, No is 1 and Back is 3. onGuidedActionClicked tells actions apart only by these
     * ids, so they must stay distinct.
     */
    var YES: Long = 0
        private set
    val NO: Long = 1
    val BACK: Long = 3

    lateinit var ctx: Context
    /**
     * A shared non-zero check-set id makes the Yes and No actions behave as a radio group in
     * Leanback.
     */
    private val OPTION_CHECK_SET_ID = 10

    val TAG = "ttt " + SelectAutoConnectFragment::class.java.simpleName
    lateinit var sessionManager: SessionManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        sessionManager = SessionManager(ctx)
    }


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {


        val title: String = getString(R.string.auto_connect)
        val bread: String? = null
        val descritpion: String? = null
        val drawable = activity?.getDrawable(R.drawable.ic_shield)

        val guidance = GuidanceStylist.Guidance(title, descritpion, bread, drawable)

        return guidance
    }


    /**
     * Yes starts checked when getAutoConnect() is true, and No gets the negation, so exactly one
     * of them starts checked. Back has no check set and stays a plain action.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

        addCheckedAction(
            actions,
            YES,
            0,
            context!!,
            getString(R.string.yes),
            null,
            sessionManager.getAutoConnect()
        )
        addCheckedAction(
            actions,
            NO,
            0,
            context!!,
            getString(R.string.no),
            null,
            !sessionManager.getAutoConnect()
        )
        addAction(actions, BACK, "Back", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {

        // A null action gives a null id. That matches none of the Long ids and falls through to
        // the warning log.
        val id = action?.id
        if (id == YES) {
            sessionManager.setAutoConnect(true)
        } else if (id == NO) {
            sessionManager.setAutoConnect(false)
        } else if (id == BACK) {

            // Removing the fragment does not hide its host container, so the next lines set it to
            // GONE. The !! on findViewById throws if the activity has no R.id.container.
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()

            val container: FrameLayout = activity!!.findViewById(R.id.container)!!
            container.visibility = FrameLayout.GONE


        } else {
            Log.w(TAG, "Action is not defined")
        }
    }


    private fun addAction(
        actions: MutableList<GuidedAction>,
        id: Long,
        title: String?,
        desc: String?
    ) {
        val action = GuidedAction.Builder()
            .id(id)
            .title(title)
            .description(desc)
            .build()

        actions.add(action)
    }

    private fun addCheckedAction(
        actions: MutableList<GuidedAction>,
        id: Long,
        resIcon: Int,
        context: Context,
        title: String?,
        desc: String?,
        checked: Boolean
    ) {


        val action = GuidedAction.Builder()
            .id(id)
            .title(title)
            .description(desc)
            .checkSetId(OPTION_CHECK_SET_ID)
            .build()

        // The checked state is set after build() and gives the initial selection. Leanback then
        // moves it within the check set when the user clicks.
        action.isChecked = checked
        actions.add(action)
    }


}
