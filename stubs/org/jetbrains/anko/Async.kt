/*
 * Stand-in for Anko's async helpers (org.jetbrains.anko.doAsync / uiThread): a small stand-in
 * written from this app's callers. doAsync runs the task on a background thread (an exception
 * there is logged); uiThread runs its block on the main thread, with the receiver the task
 * was started from, unless that receiver is gone or is a finishing Activity.
 */
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "anko-async").apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "background task failed", e)
        }
        Unit
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (receiver is Activity && receiver.isFinishing) return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        Handler(Looper.getMainLooper()).post { weakRef.get()?.let { if (!(it is Activity && it.isFinishing)) f(it) } }
    }
    return true
}
