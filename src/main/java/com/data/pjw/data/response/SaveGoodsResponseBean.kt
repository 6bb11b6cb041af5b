package com.data.pjw.data.response

/**
 * 保存商品: no field is read; the server sends `{}`.
 */
class SaveGoodsResponseBean
