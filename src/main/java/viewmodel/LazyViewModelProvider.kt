/*
 * Implements Lazy: value builds the view model once and keeps it in cached, and isInitialized
 * turns true after that first read.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import function.Producer
import kotlin.reflect.KClass

/** The view model of a class, made on first use from the store and the factory the producers give. */
class LazyViewModelProvider(
    private val viewModelClass: KClass<out ViewModel>,
    private val storeProducer: Producer,
    private val factoryProducer: Producer?
) : Lazy<ViewModel> {
    private var cached: ViewModel? = null

    /**
     * The store producer's result is cast to ViewModelStore, and NewInstanceFactory is used when
     * there is no factory producer. get returns the store's model of the class if it already holds
     * one.
     */
    override val value: ViewModel
        get() = cached ?: ViewModelProvider(
            storeProducer() as ViewModelStore,
            (factoryProducer?.invoke() ?: ViewModelProvider.NewInstanceFactory()) as ViewModelProvider.Factory
        ).get(viewModelClass.java).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
