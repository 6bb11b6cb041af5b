/*
 * Payment fields that WeChatUtils.payToWeChat copies unchanged into WeChat's PayReq.
 */
package com.data.pjw.util

/** What PayFragment fills in to ask WeChat for a payment. */
class WXPayBean {
    var partnerid: String = ""
    var prepayid: String = ""
    var package_value: String = ""
    var timestamp: String = ""
}
