package com.ralrazo.http.entity.base

/**
 * 带位置信息的数据（PosData 都采用引用方式比较，不能覆写 equals 方法）
 */
class PosData<T>(data: T?, pos: Int, hide: Int) : Comparable<PosData<*>> {
    var data: T? = data//数据

    var pos: Int = pos//在列表中的位置

    var hide: Int = hide//是否被隐藏

    fun canShow(): Boolean {
        //如果是被隐藏就不显示
        return hide != 1;
    }

    override fun compareTo(other: PosData<*>): Int {
        return pos - other.pos;
    }

    /**
     * 生成缓存使用的值
     */
    fun generateCacheValue(): Int {
        val ret = if (hide == 1) 1 else 0
        // Position sits above a one-bit flag that is 1 only for a hidden item (hide == 1), e.g.
        // pos 5 with hide 1 gives 11, and with hide 0 or -1 gives 10.
        return (pos shl 1) or ret;
    }

    companion object {

        fun <T> createInstance(data: T?, pos: Int, hide: Int, isCreate: Boolean = false): PosData<T>? {
            // Null data yields no instance unless isCreate forces one.
            return if (data == null && !isCreate) null else PosData(data, pos, hide);
        }


        /**
         * 由缓存值还原：高位为位置，最低位为隐藏标记
         */
        fun <T> createInstance(data: T?, cacheValue: Int, isCreate: Boolean = false): PosData<T>? {
            val hide = if ((cacheValue and 1) == 1) 1 else -1;
            return createInstance(data, cacheValue shr 1, hide, isCreate)
        }
    }
}
