package com.quarevel.yx.utils

/**
 * The result map a pay call hands back: resultStatus ("9000" = paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {

    companion object {
        /**
         * What is being paid for ("callcharge", ...). Set before the WeChat request goes out, so
         * that WXPayEntryActivity knows which flow it reports back to.
         */
        var type: String = ""
    }

    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        if (rawResult != null) {
            resultStatus = rawResult["resultStatus"]
            result = rawResult["result"]
            memo = rawResult["memo"]
        }
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
