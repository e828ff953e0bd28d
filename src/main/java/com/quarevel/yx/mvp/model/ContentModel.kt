/*
 * An empty ContentContract.Model implementation that adds nothing beyond BaseModel.
 */
package com.quarevel.yx.mvp.model

import com.quarevel.yx.base.BaseModel
import com.quarevel.yx.mvp.contract.ContentContract

class ContentModel : BaseModel(), ContentContract.Model {

}
