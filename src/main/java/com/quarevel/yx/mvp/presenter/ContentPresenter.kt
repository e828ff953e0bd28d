package com.quarevel.yx.mvp.presenter

import com.quarevel.yx.base.BasePresenter
import com.quarevel.yx.mvp.contract.ContentContract
import com.quarevel.yx.mvp.model.ContentModel

/**
 * Adds nothing to BasePresenter except createModel, which supplies a new ContentModel; all other
 * behaviour is inherited.
 */
class ContentPresenter : BasePresenter<ContentContract.Model, ContentContract.View>(),
    ContentContract.Presenter {

    override fun createModel(): ContentContract.Model? {
        return ContentModel()
    }

}
