package com.valtavo.fastestvpnservice.customItems

import androidx.compose.runtime.Composer

// Empty content; skips the group when nothing has changed.
internal object ServerItemTVFavoriteLeadingSpacerContent : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
