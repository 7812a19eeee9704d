/*
 * Registers three payment core services in one map: ITapSDKManager to TapSDKManager, INetReq to
 * IPayNetReqDefaultImpl, and IPayment to GenericPayment. Each key goes through the same
 * get-or-create-then-add step. Because the three keys differ and the map starts empty, every
 * lookup misses and each key ends with a one-element set. LinkedHashMap keeps the keys in the
 * order they are added.
 */
package com.taptap.sdk.services;

import com.taptap.payment.core.initializer.TapSDKManager;
import com.taptap.payment.core.net.impl.IPayNetReqDefaultImpl;
import com.taptap.payment.core.payments.GenericPayment;
import com.taptap.payment.protocol.INetReq;
import com.taptap.payment.protocol.IPayment;
import com.taptap.payment.protocol.ITapSDKManager;
import com.taptap.sdk.servicemanager.ServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class Sdk_tap_payment_core_ServiceFactory {
    public final Map<Class<? extends ServiceManager.Service>, Set<Class<? extends ServiceManager.Service>>> provide() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The first lookup on the new map, so it misses and an empty set is stored before the
        // manager class is added.
        Set managerImpls = (Set) linkedHashMap.get(ITapSDKManager.class);
        if (managerImpls == null) {
            managerImpls = SetsKt.emptySet();
            linkedHashMap.put(ITapSDKManager.class, managerImpls);
        }
        linkedHashMap.put(ITapSDKManager.class, SetsKt.plus(managerImpls, TapSDKManager.class));
        // INetReq is a different key from the one above, so this lookup also misses.
        Set netReqImpls = (Set) linkedHashMap.get(INetReq.class);
        if (netReqImpls == null) {
            netReqImpls = SetsKt.emptySet();
            linkedHashMap.put(INetReq.class, netReqImpls);
        }
        linkedHashMap.put(INetReq.class, SetsKt.plus(netReqImpls, IPayNetReqDefaultImpl.class));
        // IPayment is the third distinct key, so it too starts from the empty set and ends holding
        // only GenericPayment.
        Set paymentImpls = (Set) linkedHashMap.get(IPayment.class);
        if (paymentImpls == null) {
            paymentImpls = SetsKt.emptySet();
            linkedHashMap.put(IPayment.class, paymentImpls);
        }
        linkedHashMap.put(IPayment.class, SetsKt.plus(paymentImpls, GenericPayment.class));
        return linkedHashMap;
    }
}
