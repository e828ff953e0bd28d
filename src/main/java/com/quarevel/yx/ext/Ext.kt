package com.quarevel.yx.ext

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.quarevel.yx.base.IModel
import com.quarevel.yx.base.IView
import com.quarevel.yx.mvp.model.bean.BaseBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The one success code of the backend. */
const val SUCCESS = 10000

/** The backend's answer to a missing or expired token. */
const val TOKEN_INVALID = 10002

/**
 * Runs the request on io and answers on the main thread: a result with ret SUCCESS reaches callBack,
 * TOKEN_INVALID reaches view.tokenInvalid(), any other ret shows its msg; the loading state ends either way.
 */
fun <T : BaseBean> Observable<T>.request(model: IModel?, view: IView?, isShowDialog: Boolean = true, callBack: (T) -> Unit) {
    execute(view, isShowDialog, model, callBack) { }
}

fun <T : BaseBean> Observable<T>.request(view: IView?, isShowDialog: Boolean = true, onSuccess: (T) -> Unit) {
    execute(view, isShowDialog, null, onSuccess) { }
}

fun <T : BaseBean> Observable<T>.request(view: IView?, isShowDialog: Boolean = true, onSuccess: (T) -> Unit, onError: (Throwable?) -> Unit) {
    execute(view, isShowDialog, null, onSuccess, onError)
}

private fun <T : BaseBean> Observable<T>.execute(view: IView?, showLoading: Boolean, model: IModel?,
                                                 onSuccess: (T) -> Unit, onError: (Throwable?) -> Unit) {
    if (showLoading) view?.showLoading()
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                model?.addDisposable(d)
            }

            override fun onNext(t: T) {
                view?.hideLoading()
                when (t.ret) {
                    SUCCESS -> onSuccess(t)
                    TOKEN_INVALID -> view?.tokenInvalid()
                    else -> view?.showError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                view?.hideLoading()
                view?.showError(e.message ?: e.toString())
                onError(e)
            }

            override fun onComplete() {
            }
        })
}

fun showToast(context: Context, content: String) {
    Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastIn")
fun Context.showToast(content: String) {
    showToast(this, content)
}

fun Any.loge(content: String) {
    Log.e(javaClass.simpleName, content)
}
