/*
 * Registers TapPayTechTrackImpl as the implementation of ITapPayTechTrack, returning a fresh map
 * with that one key and a one-element set.
 */
package com.taptap.sdk.services;

import com.taptap.payment.protocol.track.ITapPayTechTrack;
import com.taptap.payment.protocol.track.TapPayTechTrackImpl;
import com.taptap.sdk.servicemanager.ServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class Sdk_tap_payment_base_ServiceFactory {
    public final Map<Class<? extends ServiceManager.Service>, Set<Class<? extends ServiceManager.Service>>> provide() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The lookup misses on the just-created map, so the empty set is stored and then replaced
        // by the new set that SetsKt.plus builds.
        Set set = (Set) linkedHashMap.get(ITapPayTechTrack.class);
        if (set == null) {
            set = SetsKt.emptySet();
            linkedHashMap.put(ITapPayTechTrack.class, set);
        }
        linkedHashMap.put(ITapPayTechTrack.class, SetsKt.plus(set, TapPayTechTrackImpl.class));
        return linkedHashMap;
    }
}
