/*
 * Models the protobuf request that checks several config entries at once: a list of
 * CheckUpdateConfigItem, a product id, a SystemCondition and a string-to-string map of custom
 * parameters. RequestAdapter hands each nested field to that type's own ADAPTER, so those adapters
 * decide how the parts are sized and written. encodedSize and encode must list tags 1 to 4 in the
 * same order. decode gathers repeated tags into a list and a map before building the instance.
 */
package config.update

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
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
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws; requests are built through the constructor or decode.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException("newBuilder")

    /**
     * 配置列表
     */
    val itemList: List<CheckUpdateConfigItem> = itemList
    /**
     * customParams has no default in the constructor, so every caller must pass a map, even an
     * empty one.
     */
    val customParams: Map<String, String> = customParams
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigRequest) return false
        // Equality covers all four fields plus unknownFields. The list and the map compare by
        // content, and itemList also compares in order.
        return unknownFields == other.unknownFields
                && itemList == other.itemList
                && productId == other.productId
                && systemCondition == other.systemCondition
                && customParams == other.customParams
    }

    override fun hashCode(): Int {
        // Cached the same way as in the item message. Example with everything empty or null: the
        // empty list hashes to 1, the null productId gives 37, the null systemCondition gives
        // 1369, and the empty map (hash 0) gives 50653.
        var result = super.hashCode
        if (result == 0) {
            result = itemList.hashCode()
            result = result * 37 + productId.hashCode()
            result = result * 37 + systemCondition.hashCode()
            result = result * 37 + customParams.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list or map is omitted, just like a null field.
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        if (productId != null) result += """product_id=$productId"""
        if (systemCondition != null) result += """system_condition=$systemCondition"""
        if (customParams.isNotEmpty()) result += """custom_params=$customParams"""
        return result.joinToString(prefix = "CheckUpdateConfigRequest{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = RequestAdapter(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequest::class.java)
    }

    class RequestAdapter internal constructor(fieldEncoding: FieldEncoding, type: Class<*>) : ProtoAdapter<CheckUpdateConfigRequest>(
            fieldEncoding, type
        ) {
        /**
         * Built once per adapter instance and shared by encodedSize, encode and decode for tag 4.
         */
        private val customParamsAdapter: ProtoAdapter<Map<String, String>> = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
        override fun redact(value: CheckUpdateConfigRequest): CheckUpdateConfigRequest = throw UnsupportedOperationException("redact")

        override fun encodedSize(value: CheckUpdateConfigRequest): Int {
            var size = 0
            // asRepeated() sizes each element as its own tag-1 entry, so an empty list adds 0
            // bytes.
            size += CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.itemList)
            size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.productId)
            size += SystemCondition.ADAPTER.encodedSizeWithTag(3, value.systemCondition)
            size += customParamsAdapter.encodedSizeWithTag(4, value.customParams)
            size += WireSizes.unknownFieldsSize(value.unknownFields)
            return size
        }

        override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
            // The tag order here must stay identical to the order in encodedSize.
            CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.itemList)
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.productId)
            SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.systemCondition)
            customParamsAdapter.encodeWithTag(writer, 4, value.customParams)
            writer.writeBytes(value.unknownFields)
        }

        override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
            // Repeated fields start empty and are appended to, so a missing tag 1 or 4 yields an
            // empty list or map rather than null.
            val itemList = mutableListOf<CheckUpdateConfigItem>()
            var productId: String? = null
            var systemCondition: SystemCondition? = null
            val customParams = mutableMapOf<String, String>()
            val unknownFields = MessageReader.readFields(reader) { tag ->
                when (tag) {
                    // Each tag-1 occurrence decodes one item and appends it, which keeps wire
                    // order.
                    1 -> itemList += CheckUpdateConfigItem.ADAPTER.decode(reader)
                    2 -> productId = ProtoAdapter.STRING.decode(reader)
                    3 -> systemCondition = SystemCondition.ADAPTER.decode(reader)
                    // Each tag-4 occurrence is merged into customParams, and a key seen again
                    // overwrites its earlier value.
                    4 -> customParams += customParamsAdapter.decode(reader)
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
