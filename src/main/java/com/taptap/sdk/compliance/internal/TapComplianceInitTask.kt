/*
 * At SDK startup, this task is declared to run after the login initialize task and copies the
 * client id and region from the SDK options into TapComplianceInternal.
 */
package com.taptap.sdk.compliance.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(dependsOn = ["com.taptap.sdk.login.LoginInitializeTask"])
internal class TapComplianceInitTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapComplianceInternal.clientId = options.clientId
        TapComplianceInternal.regionType = options.region
    }
}
