/*
 * Runs a one-second countdown from the receiver in the given scope, calling onStart, then onTick
 * for each value, then onFinish; cancelling the returned Job stops it.
 */
package com.jallavio.framework.ktx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 倒计时，接收者为开始的时间，每秒递减直到 0
 *
 * @param onTick 当前的时间值
 * @param onStart 开始回调
 * @param onFinish 完成回调
 */
fun Int.countDown(
    scope: CoroutineScope,
    onTick: (time: Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
): Job = flow {
    // Counts down to 0 inclusive, so 3 ticks 3, 2, 1, 0; a negative receiver gives no ticks.
    for (i in this@countDown downTo 0) {
        emit(i)
        // The delay also follows the final 0, so onFinish runs about a second after it.
        delay(1000)
    }
}.flowOn(Dispatchers.Main)
    .onStart { onStart?.invoke() }
    .onCompletion { onFinish?.invoke() }
    .onEach { onTick(it) }
    .launchIn(scope)
