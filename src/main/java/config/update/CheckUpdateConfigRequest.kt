package config.update

import okio.ByteString

/**
 * 检查配置
 */
class CheckUpdateConfigRequest(
    itemList: List<CheckUpdateConfigItem> = emptyList(),
    val productId: String? = null,
    val systemCondition: SystemCondition? = null,
    customParams: Map<String, String>,
    unknownFields: ByteString = ByteString.EMPTY
) : j0.b_2<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * 配置列表
     */
    val itemList: List<CheckUpdateConfigItem> = itemList
    /**
     * customParams has no default, so every caller must pass a map, even an empty one.
     */
    val customParams: Map<String, String> = customParams
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigRequest) return false
        return r() == other.r()
                && itemList == other.itemList
                && productId == other.productId
                && systemCondition == other.systemCondition
                && customParams == other.customParams
    }

    /**
     * A result of 0 is never cached, so it is recomputed each time. A null productId or
     * systemCondition contributes 0 before the next multiply by 37.
     */
    override fun hashCode(): Int {
        var result = e
        if (result == 0) {
            result = itemList.hashCode()
            result = result * 37 + productId.hashCode()
            result = result * 37 + systemCondition.hashCode()
            result = result * 37 + customParams.hashCode()
            e = result
        }
        return result
    }

    /**
     * An empty itemList or customParams is omitted, the same as a null field.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        if (productId != null) result += """product_id=$productId"""
        if (systemCondition != null) result += """system_condition=$systemCondition"""
        if (customParams.isNotEmpty()) result += """custom_params=$customParams"""
        return result.joinToString(prefix = "CheckUpdateConfigRequest{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: j0.d_2<CheckUpdateConfigRequest> = RequestAdapter(j0.a_2.LENGTH_DELIMITED, javaClass)
    }

    /**
     * Sizing and writing both use tags 1 to 4 for the same fields, so change them together.
     */
    class RequestAdapter internal constructor(fieldEncoding: j0.a_2, type: Class<*>) : j0.d_2<CheckUpdateConfigRequest>(
            fieldEncoding, type
        ) {
        /**
         * Built once per adapter and shared by sizing, writing and reading of field 4.
         */
        private val customParamsAdapter: j0.d_2<Map<String, String>> = j0.d_2.l(j0.d_2.q, j0.d_2.q)
        override fun j(value: CheckUpdateConfigRequest): Int {
            var size = 0
            size += CheckUpdateConfigItem.ADAPTER.a().k(1, value.itemList)
            size += j0.d_2.q.k(2, value.productId)
            size += SystemCondition.ADAPTER.k(3, value.systemCondition)
            size += customParamsAdapter.k(4, value.customParams)
            size += WireSizes.unknownFieldsSize(value.r())
            return size
        }

        override fun f(writer: j0.f_2, value: CheckUpdateConfigRequest) {
            CheckUpdateConfigItem.ADAPTER.a().i(writer, 1, value.itemList)
            j0.d_2.q.i(writer, 2, value.productId)
            SystemCondition.ADAPTER.i(writer, 3, value.systemCondition)
            customParamsAdapter.i(writer, 4, value.customParams)
            writer.k(value.r())
        }

        override fun c(reader: j0.e_2): CheckUpdateConfigRequest {
            // Repeated tag 1 entries are appended in arrival order. Tag 4 entries merge into one
            // map, and a later duplicate key replaces the earlier value.
            val itemList = mutableListOf<CheckUpdateConfigItem>()
            var productId: String? = null
            var systemCondition: SystemCondition? = null
            val customParams = mutableMapOf<String, String>()
            val unknownFields = MessageReader.readFields(reader) { tag ->
                when (tag) {
                    1 -> itemList += CheckUpdateConfigItem.ADAPTER.c(reader)
                    2 -> productId = j0.d_2.q.c(reader)
                    3 -> systemCondition = SystemCondition.ADAPTER.c(reader)
                    4 -> customParams += customParamsAdapter.c(reader)
                    else -> MessageReader.readUnknownField(reader, tag)
                }
            }
            return CheckUpdateConfigRequest(
                itemList = itemList,
                productId = productId,
                systemCondition = systemCondition,
                customParams = customParams,
                unknownFields = unknownFields
            )
        }
    }
}
