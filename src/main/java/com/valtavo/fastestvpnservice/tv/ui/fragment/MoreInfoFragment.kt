/*
 * Builds a TV guided-step menu with help, terms and privacy links, a read-only version row and a
 * back entry. onCreateActions fills the list with ids taken from the Long fields, and
 * onGuidedActionClicked matches the clicked id through nested checks. The three link ids open a
 * web page screen with a URL and a title. The back id removes this fragment and hides the
 * container view. The context saved in onAttach is used to build the intent and to set the
 * transition, so clicks must come after attachment.
 */
package com.valtavo.fastestvpnservice.tv.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.activity.WebViwActivity

class MoreInfoFragment : GuidedStepSupportFragment() {
    lateinit var ctx: Context
    /**
     * Log tag built from a fixed prefix plus the class's simple name.
     */
    val TAG = "ttt ${MoreInfoFragment::class.java.simpleName}"
    /**
     * Action ids only need to be distinct; the menu order comes from onCreateActions, so BACK (3)
     * is still listed after VERSION (4).
     */
    val HELP_FAQ = 0L
    val TERMS_CONDITIONS = 1L
    val PRIVACY_POLICY = 2L
    val VERSION = 4L
    val BACK = 3L


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val icon = activity?.getDrawable(R.drawable.ic_tv_more_info)
        return GuidanceStylist.Guidance(getString(R.string.more_info), null, null, icon)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addAction(actions, HELP_FAQ, getString(R.string.help_faq), null)
        addAction(actions, TERMS_CONDITIONS, getString(R.string.terms), null)
        addAction(actions, PRIVACY_POLICY, getString(R.string.policy), null)

        // If building the version row throws, the stack trace is printed and the Back row is still
        // added.
        try {
            addEditableAction(
                actions,
                VERSION,
                "Version",
                "1.2.6.2",
                R.drawable.ic_connect_dummy
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


        addAction(actions, BACK, "Back", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action gives a null id, which fails every check below and reaches the warning
        // log.
        val actionId: Long? = if (action != null) action.id else null
        // Example: id 2 fails the HELP_FAQ and TERMS_CONDITIONS checks and matches PRIVACY_POLICY,
        // so the privacy page opens.
        if (null == actionId || actionId != HELP_FAQ) {
            if (null == actionId || actionId != TERMS_CONDITIONS) {
                if (null == actionId || actionId != PRIVACY_POLICY) {
                    if (null == actionId || actionId != BACK) {
                        Log.w(TAG, "Action is not defined")
                    } else {
                        // activity!! throws if the fragment is detached; the cast below throws if
                        // R.id.container is not a FrameLayout.
                        activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
                        val main =
                            activity!!.findViewById<View>(R.id.container) as FrameLayout
                        main.visibility = View.GONE
                    }
                } else {
                    openWebActivity(
                        "https://vpnprovider.example/privacy-policy?device=ios",
                        getString(R.string.policy)
                    )

                }
            } else {
                openWebActivity(
                    "https://vpnprovider.example/terms-of-service?device=ios",
                    getString(R.string.terms)
                )

            }
        } else {
// handle help faq
            openWebActivity(
                "https://vpnprovider.example/faq?device=ios",
                getString(R.string.help_faq)
            )
        }
    }

    private fun addEditableAction(
        actions: MutableList<GuidedAction>,
        id: Long, title: String, desc: String, icon: Int
    ) {
        // infoOnly marks the row as information only, so it does not act like the link rows.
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

    private fun openWebActivity(url: String, title: String) {
        val intent = Intent(ctx, WebViwActivity::class.java)
        intent.putExtra("", url)
        intent.putExtra("title", title)
        // The transition is set right after startActivity so that it applies to this launch; the
        // cast throws if ctx is not an Activity.
        startActivity(intent)
        (ctx as Activity).overridePendingTransition(
            R.anim.open_next, R.anim.close_main
        )
    }
}
