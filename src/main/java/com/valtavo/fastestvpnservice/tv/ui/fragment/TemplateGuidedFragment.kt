/*
 * A guided-step fragment in which each override only defers to GuidedStepSupportFragment. It
 * therefore shows the base guidance and stylist and contributes no actions of its own.
 */
package com.valtavo.fastestvpnservice.tv.ui.fragment

import android.os.Bundle

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

class TemplateGuidedFragment : GuidedStepSupportFragment() {


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val guidance = super.onCreateGuidance(savedInstanceState)
        return guidance
    }


    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

        super.onCreateActions(actions, savedInstanceState)

    }

    /**
     * No action ids are defined here, so every click goes to the base handler.
     */
    override fun onGuidedActionClicked(action: GuidedAction?) {

        super.onGuidedActionClicked(action)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        val guidanceStylist = super.onCreateGuidanceStylist()
        return guidanceStylist
    }
}
