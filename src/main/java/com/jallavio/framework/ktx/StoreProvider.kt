/*
 * Returns the wrapped VMStore's ViewModelStore on each call, which VMStore creates on first
 * access.
 */
package com.jallavio.framework.ktx

import androidx.lifecycle.ViewModelStore

class StoreProvider(private val store: VMStore) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return store.viewModelStore
    }
}
