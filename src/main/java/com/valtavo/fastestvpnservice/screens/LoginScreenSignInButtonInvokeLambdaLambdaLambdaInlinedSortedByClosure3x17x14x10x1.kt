package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server

// Orders servers by ascending distance.
class LoginScreenSignInButtonInvokeLambdaLambdaLambdaInlinedSortedByClosure3x17x14x10x1<T> : Comparator<T> {
    override fun compare(o0: T, o1: T): Int {
        return compareValues((o0 as Server).distance, (o1 as Server).distance)

    }
}
