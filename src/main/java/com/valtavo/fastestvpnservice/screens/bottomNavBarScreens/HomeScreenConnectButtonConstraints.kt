package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class HomeScreenConnectButtonConstraints(
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val firstComposable: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(guideline)
            bottom.linkTo(firstComposable.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.value(234.dp)
            height = Dimension.value(234.dp)
        }
    }
}
