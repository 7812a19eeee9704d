package reflection

typealias ClassDescriptor = kotlin.reflect.KClass<out androidx.lifecycle.ViewModel>
