/*
 * Holds composable lambda instances for the settings screen, built once when the object is first
 * accessed and then shared. Each field wraps one SettingsScreenLambda block through
 * composableLambdaInstance and casts it to a plain function type. Callers invoke it with a
 * Composer and an Int, plus a RowScope or ColumnScope receiver where the type has one.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$SettingsScreen` {
    /**
     * Field numbers do not follow block numbers (lambda_2 wraps SettingsScreenLambda6, lambda_10
     * wraps SettingsScreenLambda2), so match by argument. The first argument is a fixed key, and
     * false marks the instance untracked.
     */
    var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-1355443892, false, SettingsScreenLambda1) as (Composer, Int) -> Unit
    var lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(-1505179178, false, SettingsScreenLambda6) as (Composer, Int) -> Unit
    /**
     * Uses a RowScope receiver, so lambda_3 and lambda_4 need a RowScope supplied, as inside Row
     * content.
     */
    var lambda_3: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1027617321, false, SettingsScreenLambda7) as (RowScope, Composer, Int) -> Unit
    var lambda_4: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(1455306720, false, SettingsScreenLambda8) as (RowScope, Composer, Int) -> Unit
    var lambda_5: (Composer, Int) -> Unit = composableLambdaInstance(-432257616, false, SettingsScreenLambda9) as (Composer, Int) -> Unit
    var lambda_6: (Composer, Int) -> Unit = composableLambdaInstance(1926497917, false, SettingsScreenLambda10) as (Composer, Int) -> Unit
    var lambda_7: (Composer, Int) -> Unit = composableLambdaInstance(-2053653186, false, SettingsScreenLambda11) as (Composer, Int) -> Unit
    var lambda_8: (Composer, Int) -> Unit = composableLambdaInstance(988825072, false, SettingsScreenLambda12) as (Composer, Int) -> Unit
    var lambda_9: (Composer, Int) -> Unit = composableLambdaInstance(600079076, false, SettingsScreenLambda13) as (Composer, Int) -> Unit
    var lambda_10: (Composer, Int) -> Unit = composableLambdaInstance(-1421650021, false, SettingsScreenLambda2) as (Composer, Int) -> Unit
    var lambda_11: (Composer, Int) -> Unit = composableLambdaInstance(1585217656, false, SettingsScreenLambda3) as (Composer, Int) -> Unit
    var lambda_12: (Composer, Int) -> Unit = composableLambdaInstance(1906198457, false, SettingsScreenLambda4) as (Composer, Int) -> Unit
    /**
     * The only ColumnScope-receiver field, wrapping SettingsScreenLambda5.
     */
    var lambda_13: (ColumnScope, Composer, Int) -> Unit = composableLambdaInstance(-1695684739, false, SettingsScreenLambda5) as (ColumnScope, Composer, Int) -> Unit
}
