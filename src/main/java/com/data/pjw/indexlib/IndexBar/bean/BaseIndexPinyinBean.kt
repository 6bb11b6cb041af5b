/*
 * Base for list rows that are grouped by a one-letter tag. The index bar and the header decoration
 * both call getSuspensionTag to place each row.
 */
package com.data.pjw.indexlib.IndexBar.bean

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * A row that is indexed by the pinyin initial of [getTarget]. The list handed to the index bar and
 * the decoration must already be ordered by that initial ("#" last).
 */
abstract class BaseIndexPinyinBean {

    abstract fun getTarget(): String

    /** The upper-case initial (A–Z) of the target's first character in pinyin, or "#". */
    fun getSuspensionTag(): String {
        val first = getTarget().trim().firstOrNull() ?: return "#"
        // pinyin4j gives no reading for non-Chinese characters, so the character itself is used.
        // E.g. "张三" gives "Z", "abc" gives "A" and "3号" gives "#".
        val letter = PinyinHelper.toHanyuPinyinStringArray(first)?.firstOrNull()?.firstOrNull() ?: first
        val upper = letter.uppercaseChar()
        return if (upper in 'A'..'Z') upper.toString() else "#"
    }
}
