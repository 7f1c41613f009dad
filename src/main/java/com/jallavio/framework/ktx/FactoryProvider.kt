/*
 * Supplies a ViewModel factory on each call, using a new NewInstanceFactory when none was given.
 */
package com.jallavio.framework.ktx

import androidx.lifecycle.ViewModelProvider

class FactoryProvider(private val factory: ViewModelProvider.Factory?) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return factory ?: ViewModelProvider.NewInstanceFactory()
    }
}
