/*
 * Models the protobuf reply to a config check: an error code, the list of latest UpdateConfigItem
 * entries, a product id and a product max version. Every constructor argument has a default, and
 * the list defaults to empty rather than null. The companion ADAPTER sizes, writes and reads tags
 * 1 to 4 in one fixed order and passes list elements to UpdateConfigItem.ADAPTER. Unrecognized
 * tags are kept and written back after the known ones.
 */
package config.update

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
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
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws; responses are built through the constructor or decode.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException("newBuilder")

    /**
     *     当前最新版本配置列表
     */
    val itemList: List<UpdateConfigItem> = itemList
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigResponse) return false
        // Both the list contents and unknownFields must match for two responses to be equal.
        return unknownFields == other.unknownFields
                && errorCode == other.errorCode
                && itemList == other.itemList
                && productId == other.productId
                && productMaxVersion == other.productMaxVersion
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            // The cached hash folds the fields with multiplier 37 and treats null as 0. For an
            // Int, productMaxVersion ?: 0 gives the same value as hashCode(). Example: errorCode
            // 0, an empty list (hash 1), a null productId and productMaxVersion 5 give
            // ((0*37+1)*37+0)*37+5 = 1374.
            result = errorCode.hashCode()
            result = result * 37 + itemList.hashCode()
            result = result * 37 + productId.hashCode()
            result = result * 37 + (productMaxVersion ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (errorCode != null) result += """error_code=$errorCode"""
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        if (productId != null) result += """product_id=$productId"""
        // let skips a null productMaxVersion, which has the same effect as the null checks above.
        productMaxVersion?.let { result.add("product_max_version=$it") }
        return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateConfigResponse::class.java
        ) {
            // redact is not supported and always throws.
            override fun redact(value: CheckUpdateConfigResponse): CheckUpdateConfigResponse = throw UnsupportedOperationException("redact")

            override fun encodedSize(value: CheckUpdateConfigResponse): Int {
                var size = 0
                // Each line here must mirror the matching line in encode. A null value or an empty
                // list adds nothing.
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.errorCode)
                size += UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.itemList)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.productId)
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.productMaxVersion)
                size += WireSizes.unknownFieldsSize(value.unknownFields)
                return size
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.errorCode)
                // The item list goes out as one tag-2 entry per element, between the error code
                // and the product id.
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.itemList)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.productId)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.productMaxVersion)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var errorCode: Int? = null
                // Starts empty, so a reply without tag 2 decodes to an empty list, never null.
                val itemList = mutableListOf<UpdateConfigItem>()
                var productId: String? = null
                var productMaxVersion: Int? = null
                // Tags other than 1 to 4 go to readUnknownField, and the bytes readFields returns
                // become the response's unknownFields.
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> errorCode = ProtoAdapter.INT32.decode(reader)
                        // Each tag-2 occurrence appends one decoded item in wire order.
                        2 -> itemList += UpdateConfigItem.ADAPTER.decode(reader)
                        3 -> productId = ProtoAdapter.STRING.decode(reader)
                        4 -> productMaxVersion = ProtoAdapter.INT32.decode(reader)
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
