// Stand-in for the vendor SDK's friends service interface (outside code, not served); no module
// here implements it.
package com.taptap.sdk.relation.api

import com.taptap.sdk.servicemanager.ServiceManager

interface RelationService : ServiceManager.Service {
    fun chatFriend(userId: String)

    fun inviteGame(userId: String)
}
