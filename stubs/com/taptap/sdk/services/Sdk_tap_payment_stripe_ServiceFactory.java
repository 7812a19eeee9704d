// Stand-in for the card payment module's generated service list (not served): IStripeCapacity.
package com.taptap.sdk.services;

import com.taptap.payment.protocol.IStripeCapacity;
import com.taptap.payment.stripe.StripeCapacity;

import java.util.Map;
import java.util.Set;

public final class Sdk_tap_payment_stripe_ServiceFactory {
    public Map<Class<?>, Set<Class<?>>> provide() {
        return Map.of(IStripeCapacity.class, Set.of(StripeCapacity.class));
    }
}
