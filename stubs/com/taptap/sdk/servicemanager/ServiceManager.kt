// Stand-in for the vendor SDK's service registry (outside code, not served): loads the generated
// com.taptap.sdk.services.Sdk_*_ServiceFactory classes by name, merges what their provide() maps
// give per service, and makes one instance of each implementation.
package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    interface Service

    private val factories = listOf(
        "tap_core", "tap_payment_base", "tap_payment_core", "tap_payment_alipaycn",
        "tap_payment_wechat", "tap_payment_stripe", "tap_leaderboard_androidx",
    )

    private val registry: Map<Class<*>, Set<Class<*>>> by lazy {
        val merged = LinkedHashMap<Class<*>, MutableSet<Class<*>>>()
        for (name in factories) {
            val cls = runCatching { Class.forName("com.taptap.sdk.services.Sdk_${name}_ServiceFactory") }
                .getOrNull() ?: continue
            val map = cls.getMethod("provide").invoke(cls.getDeclaredConstructor().newInstance()) as Map<*, *>
            for ((key, impls) in map) {
                merged.getOrPut(key as Class<*>) { LinkedHashSet() } += (impls as Set<*>).map { it as Class<*> }
            }
        }
        merged
    }

    private val instances = ConcurrentHashMap<Class<*>, Any>()

    fun <T> getService(clazz: Class<T>): T? = getServices(clazz).firstOrNull()

    fun <T> getServices(clazz: Class<T>): List<T> =
        registry[clazz].orEmpty().map { impl ->
            clazz.cast(instances.getOrPut(impl) {
                runCatching { impl.getField("INSTANCE").get(null) }.getOrNull()
                    ?: impl.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            })
        }
}
