package com.valtavo.fastestvpnservice.screensTV

object ServerListTVFavoriteUnfavNoOp : Function0<Unit> {
                override fun invoke() {}    }
