package config.update

import okio.ByteString

/**
 * 返回检查配置结果
 * @param errorCode   错误码
 * @param itemList    配置内容列表
 * @param productId   产品id
 */
class CheckUpdateConfigResponse(
    val errorCode: Int? = null,
    itemList: List<UpdateConfigItem> = emptyList(),
    val productId: String? = null,
    val productMaxVersion: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : j0.b_2<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {
    /**
     *     当前最新版本配置列表
     */
    val itemList: List<UpdateConfigItem> = itemList
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigResponse) return false
        return r() == other.r()
                && errorCode == other.errorCode
                && itemList == other.itemList
                && productId == other.productId
                && productMaxVersion == other.productMaxVersion
    }

    /**
     * productMaxVersion is added as its raw value, so null and 0 hash alike while equals still
     * tells them apart. Example: errorCode=null, empty itemList, productId=null,
     * productMaxVersion=5 gives ((0*37+1)*37+0)*37+5 = 1374.
     */
    override fun hashCode(): Int {
        var result = e
        if (result == 0) {
            result = errorCode.hashCode()
            result = result * 37 + itemList.hashCode()
            result = result * 37 + productId.hashCode()
            result = result * 37 + (productMaxVersion ?: 0)
            e = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (errorCode != null) result += """error_code=$errorCode"""
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        if (productId != null) result += """product_id=$productId"""
        // This follows the same rule as the null checks above: an absent value is not printed.
        productMaxVersion?.let { result.add("product_max_version=$it") }
        return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: j0.d_2<CheckUpdateConfigResponse> = object : j0.d_2<CheckUpdateConfigResponse>(
            j0.a_2.LENGTH_DELIMITED,
            javaClass
        ) {
            // Must list the same fields and tags as f. Otherwise the computed size disagrees with
            // the bytes written.
            override fun j(value: CheckUpdateConfigResponse): Int {
                var size = 0
                size += j0.d_2.e.k(1, value.errorCode)
                size += UpdateConfigItem.ADAPTER.a().k(2, value.itemList)
                size += j0.d_2.q.k(3, value.productId)
                size += j0.d_2.e.k(4, value.productMaxVersion)
                size += WireSizes.unknownFieldsSize(value.r())
                return size
            }

            override fun f(writer: j0.f_2, value: CheckUpdateConfigResponse) {
                j0.d_2.e.i(writer, 1, value.errorCode)
                UpdateConfigItem.ADAPTER.a().i(writer, 2, value.itemList)
                j0.d_2.q.i(writer, 3, value.productId)
                j0.d_2.e.i(writer, 4, value.productMaxVersion)
                writer.k(value.r())
            }

            override fun c(reader: j0.e_2): CheckUpdateConfigResponse {
                var errorCode: Int? = null
                // Tag 2 may repeat, and each item is appended in arrival order. Tags 1, 3 and 4
                // keep only the last value seen.
                val itemList = mutableListOf<UpdateConfigItem>()
                var productId: String? = null
                var productMaxVersion: Int? = null
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> errorCode = j0.d_2.e.c(reader)
                        2 -> itemList += UpdateConfigItem.ADAPTER.c(reader)
                        3 -> productId = j0.d_2.q.c(reader)
                        4 -> productMaxVersion = j0.d_2.e.c(reader)
                        else -> MessageReader.readUnknownField(reader, tag)
                    }
                }
                return CheckUpdateConfigResponse(
                    errorCode = errorCode,
                    itemList = itemList,
                    productId = productId,
                    productMaxVersion = productMaxVersion,
                    unknownFields = unknownFields
                )
            }
        }
    }
}
