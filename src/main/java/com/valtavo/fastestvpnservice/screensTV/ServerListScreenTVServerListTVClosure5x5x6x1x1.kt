package com.valtavo.fastestvpnservice.screensTV

object ServerListScreenTVServerListTVClosure5x5x6x1x1 : Function0<Unit> {
                override fun invoke() {}    }
