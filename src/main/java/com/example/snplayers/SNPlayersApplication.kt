/*
 * Gives the app one shared coroutine scope; SupervisorJob keeps one failing child from cancelling
 * the others.
 */
package com.example.snplayers

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class SNPlayersApplication : Application() {
    val applicationScope = CoroutineScope(SupervisorJob())
}
