package com.data.pjw.data.response

/**
 * 订单编辑: no field is read; the server sends `{}`.
 */
class EditOrderResponseBean
