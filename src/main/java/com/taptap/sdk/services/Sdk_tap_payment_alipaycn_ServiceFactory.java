/*
 * Registers AlipayCNPayment as an implementation of IPayment, returning a fresh single-entry map
 * from the interface to a one-element set.
 */
package com.taptap.sdk.services;

import com.taptap.payment.alipaycn.AlipayCNPayment;
import com.taptap.payment.protocol.IPayment;
import com.taptap.sdk.servicemanager.ServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class Sdk_tap_payment_alipaycn_ServiceFactory {
    public final Map<Class<? extends ServiceManager.Service>, Set<Class<? extends ServiceManager.Service>>> provide() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // This is a get-or-create followed by adding one class; on this new map the lookup always
        // misses, so the result is the empty set plus AlipayCNPayment.
        Set set = (Set) linkedHashMap.get(IPayment.class);
        if (set == null) {
            set = SetsKt.emptySet();
            linkedHashMap.put(IPayment.class, set);
        }
        linkedHashMap.put(IPayment.class, SetsKt.plus(set, AlipayCNPayment.class));
        return linkedHashMap;
    }
}
