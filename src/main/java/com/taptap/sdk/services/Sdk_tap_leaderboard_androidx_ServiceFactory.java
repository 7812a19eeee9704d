/*
 * Supplies the leaderboard module's service registration: a map from the LeaderboardService
 * interface to the set of its implementation classes, here only LeaderboardServiceImpl.
 */
package com.taptap.sdk.services;

import com.taptap.sdk.leaderboard.androidx.LeaderboardServiceImpl;
import com.taptap.sdk.leaderboard.api.LeaderboardService;
import com.taptap.sdk.servicemanager.ServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class Sdk_tap_leaderboard_androidx_ServiceFactory {
    public final Map<Class<? extends ServiceManager.Service>, Set<Class<? extends ServiceManager.Service>>> provide() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The map was created just above, so this lookup finds nothing and the empty set is
        // stored. The put below replaces it with a new one-element set, since SetsKt.plus returns
        // a new set rather than changing the old one.
        Set set = (Set) linkedHashMap.get(LeaderboardService.class);
        if (set == null) {
            set = SetsKt.emptySet();
            linkedHashMap.put(LeaderboardService.class, set);
        }
        linkedHashMap.put(LeaderboardService.class, SetsKt.plus(set, LeaderboardServiceImpl.class));
        return linkedHashMap;
    }
}
