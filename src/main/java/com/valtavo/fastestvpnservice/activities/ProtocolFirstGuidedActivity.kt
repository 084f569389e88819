package com.valtavo.fastestvpnservice.activities

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import com.valtavo.fastestvpnservice.R

class ProtocolFirstGuidedActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Only on first creation: after recreation the fragment manager restores the existing step
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Uses the activity's root content view as the container, so no layout needs to be
            // set.
            GuidedStepSupportFragment.addAsRoot(
                this, FirstStepGuidedFragmentProtocol(), android.R.id.content
            )
         }
    }

    /**
     * Declared nested, not inner, so the class keeps a no-argument constructor and can be
     * re-created by the fragment manager on restore.
     */
    class FirstStepGuidedFragmentProtocol : GuidedStepSupportFragment() {

        val CONTINUE = 1L
        val CONTINUE2 = 2L
        val CONTINUE3 = 3L
        val CONTINUE4 = 4L
        val CONTINUE5 = 5L
        var BACK = 0L

        val OPTION_CHECK_SET_ID = 10L

        override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {


            val icon =  resources.getDrawable(
                R.drawable.null_bg)

            val title = getString(R.string.first_auto)
            val breadcrumb = getString(
                R.string.first_breadcum_fragment)
            val description = getString(R.string.first_auto)
            return GuidanceStylist.Guidance(title, description, breadcrumb, icon)
        }

        override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
            // This screen offers a single action, with the CONTINUE id.
            addAction(requireContext(), actions, CONTINUE,
                resources.getString(R.string.first_auto),
                resources.getString(R.string.first_breadcum_fragment)
            )

        }

        /**
         * Can be used for setting up actions for your [GuidedStepSupportFragment].
         */
        fun addAction(context: Context, actions: MutableList<GuidedAction>, id: Long,
                      title: String, desc: String) {
            val action = GuidedAction.Builder(context)
                .id(id)
                .title(title)
                .description(desc)
                .build()

            actions.add(action)
        }

        /**
         * Triggered when user interacts with any of the [GuidedAction]s.
         *
         * This method can be used to determine which [GuidedAction] was clicked, using its
         * id: [GuidedAction.getId], from which we can determine our next steps with our application's
         * business logic.
         */
        override fun onGuidedActionClicked(action: GuidedAction) {
            val fragm = fragmentManager
            if (action.id == CONTINUE) {
                // Continue has no action here

            } else if (action.id == BACK) {
                // Rewind back to a previous state of this GuidedStepFragment
                fragm?.popBackStack()
            }
        }

        /**
         * GuidedActionsStylist can be set using a custom theme overlay.
         */
        override fun onProvideTheme(): Int {
            // This theme overlay styles the guidance and action panels of this step.
            return R.style.Theme_Leanback_GuidedStep
        }
    }
}
