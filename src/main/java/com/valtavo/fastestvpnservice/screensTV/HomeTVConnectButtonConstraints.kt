package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class HomeTVConnectButtonConstraints(
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val firstComposable: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(guideline)
            bottom.linkTo(firstComposable.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.value(150.dp)
            height = Dimension.value(150.dp)
        }
    }
}
