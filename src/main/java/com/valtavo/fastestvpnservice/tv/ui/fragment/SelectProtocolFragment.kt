/*
 * A Leanback guided-step screen for choosing one of three protocols: TCP, UDP or IKEV2. onAttach
 * creates the SessionManager and records the current choice as a name in oldSelectedProtocol.
 * onCreateActions pre-checks each option from its own session flag. All three options sit in one
 * check set, so Leanback shows one checked at a time. A click calls the matching setter with true
 * and stores the clicked title in newSelectedProtocol. Back removes the fragment and hides the
 * activity's container view.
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

class SelectProtocolFragment : GuidedStepSupportFragment() {

    /**
     * TCP is 0, UDP is 1, IKEV2 is 2 and BACK is 3. onGuidedActionClicked matches on these ids, so
     * each must stay unique.
     */
    var TCP: Long = 0
        private set
    val UDP: Long = 1
    val IKEV2: Long = 2
    val BACK: Long = 3

    lateinit var ctx: Context
    private val OPTION_CHECK_SET_ID = 10

    val TAG = "ttt " + SelectProtocolFragment::class.java.simpleName

    lateinit var sessionManager: SessionManager
    /**
     * Both hold one of the titles "TCP", "UDP" or "IKEV2". The old value is filled in onAttach,
     * while the new one stays empty until an option is clicked.
     */
    var oldSelectedProtocol: String = ""
    var newSelectedProtocol: String = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        sessionManager = SessionManager(ctx)
        // Anything that is neither TCP nor UDP is recorded as "IKEV2". So after attach the value
        // is never left as the empty string.
        if (sessionManager.isTcpSelected()) {
            oldSelectedProtocol = "TCP"
        } else if (sessionManager.isUdpSelected()) {
            oldSelectedProtocol = "UDP"
        } else {
            oldSelectedProtocol = "IKEV2"
        }
    }

    override fun onDetach() {
        super.onDetach()
    }


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {


        val title: String = getString(R.string.select_protocol)
        val bread: String? = null
        val descritpion: String? = null
        val drawable = activity?.getDrawable(R.drawable.ic_tv_select_protocol)

        val guidance = GuidanceStylist.Guidance(title, descritpion, bread, drawable)

        return guidance
    }


    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

        // Logs all three session flags so the initial checked states can be compared with what the
        // session reports.
        Log.d(
            TAG,
            "select proto:tcp " + sessionManager.isTcpSelected() + ", udp " + sessionManager.isUdpSelected() + ", ikev " + sessionManager.isIkev2Selected()
        )
        // Each option's initial check mirrors only its own session flag, and all three use the
        // same check-set id.
        addCheckedAction(
            actions,
            TCP,
            0,
            context!!,
            "TCP",
            null,
            sessionManager.isTcpSelected()
        )
        addCheckedAction(
            actions,
            UDP,
            0,
            context!!,
            "UDP",
            null,
            sessionManager.isUdpSelected()
        )
        addCheckedAction(
            actions,
            IKEV2,
            0,
            context!!,
            "IKEV2",
            null,
            sessionManager.isIkev2Selected()
        )
        addAction(actions, BACK, "Back", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {

        // A null action yields a null id. That matches none of the branches and ends in the
        // warning log.
        val id = action?.id
        if (id == TCP) {
            sessionManager.setTcpSelected(true)
            // The title is the literal set in onCreateActions. For example, clicking the TCP
            // action stores "TCP" here.
            newSelectedProtocol = action?.title.toString()


        } else if (id == UDP) {
            sessionManager.setUdpSelected(true)
            newSelectedProtocol = action?.title.toString()
        } else if (id == IKEV2) {
            sessionManager.setIkev2Selected(true)
            newSelectedProtocol = action?.title.toString()
        } else if (id == BACK) {

            // Removing the fragment leaves its container visible, so the next lines set it to
            // GONE. The !! on findViewById throws if R.id.container is absent.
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

        // The checked state is applied after build() as the starting selection, and Leanback
        // updates it within the check set on later clicks.
        action.isChecked = checked
        actions.add(action)
    }


}
