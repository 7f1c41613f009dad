package com.jallavio.framework.ktx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 作用域名称 -> [VMStore]，最后一个绑定的宿主销毁时由 VMStore 移除
 */
val vMStores = HashMap<String, VMStore>()

/**
 * 在同一作用域名称下共享 ViewModel：宿主（Activity 或 Fragment）绑定到该作用域的 [VMStore]，
 * 首次读取时通过 [StoreProvider] 与 [FactoryProvider] 取得 ViewModel
 */
inline fun <reified VM : ViewModel> LifecycleOwner.shareViewModels(
    scopeName: String,
    factory: ViewModelProvider.Factory? = null
): Lazy<VM> {
    val store = vMStores.getOrPut(scopeName) { VMStore() }
    store.register(this)
    return lazy { ViewModelProvider(StoreProvider(store)(), FactoryProvider(factory)()).get(VM::class.java) }
}
