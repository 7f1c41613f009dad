/*
 * Keeps one lazily created ViewModelStore that several lifecycle owners can share. register adds
 * each owner once to bindTargets and observes it; on ON_DESTROY the owner is dropped, and when
 * none remain this store's entry leaves vMStores and its ViewModels are cleared.
 */
package com.jallavio.framework.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class VMStore : ViewModelStoreOwner {
    private var vmStore: ViewModelStore? = null
    override fun getViewModelStore(): ViewModelStore {
        // The store is created on first access; after clear the same instance is still returned,
        // because vmStore is never reset to null.
        if (vmStore == null) {
            vmStore = ViewModelStore()
        }
        return vmStore!!
    }

    /**
     * 与其中一个Activity或Fragment的生命周期绑定，当这个Activity或Fragment销毁时，释放ViewModelsStore中的数据
     *
     * @param host intent目标Activity或Fragment
     */
    fun register(host: LifecycleOwner) {
        // A host registered twice still gets only one observer.
        if (!bindTargets.contains(host)) {
            bindTargets.add(host)
            val lifecycleObserver: LifecycleEventObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Unhooks this observer so it reacts only once per host.
                        host.getLifecycle().removeObserver(this)
                        bindTargets.remove(host)

                        //如果没有组件绑定这个VMStore时，就删除它。
                        if (bindTargets.isEmpty()) {
                            var storeEntry: Map.Entry<*, *>? = null
                            // Finds the first vMStores entry whose value equals this store; at
                            // most that one entry is removed.
                            for (it in vMStores) {
                                if (it.value == this@VMStore) {
                                    storeEntry = it
                                    break
                                }
                            }

                            if (storeEntry != null) {
                                vMStores.remove(storeEntry.key)
                            }
                            // The dropped store's ViewModels are cleared, so their onCleared runs.
                            vmStore?.clear()
                        }
                    }
                }
            }
            host.getLifecycle().addObserver(lifecycleObserver)
        }
    }

    //一个VMStore，可能绑定到多个目标对象
    val bindTargets: ArrayList<LifecycleOwner> = ArrayList()

}
