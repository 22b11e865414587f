package config.update

import okio.ByteString

/**
 * 某一项配置的最新版本
 *
 * @param configCode   配置id
 * @param type         配置类型
 * @param version      配置版本
 */
class UpdateConfigItem(
    val configCode: String? = null,
    val type: Int? = null,
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : j0.b_2<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        return r() == other.r()
                && configCode == other.configCode
                && type == other.type
                && version == other.version
    }

    override fun hashCode(): Int {
        var result = e
        if (result == 0) {
            result = configCode.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + version.hashCode()
            e = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (configCode != null) result += """config_code=${configCode}"""
        if (type != null) result += """type=$type"""
        if (version != null) result += """version=$version"""
        return result.joinToString(prefix = "UpdateConfigItem{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: j0.d_2<UpdateConfigItem> = object : j0.d_2<UpdateConfigItem>(
            j0.a_2.LENGTH_DELIMITED,
            UpdateConfigItem::class.java
        ) {
            override fun j(value: UpdateConfigItem): Int {
                var size = 0
                size += j0.d_2.q.k(1, value.configCode)
                size += j0.d_2.e.k(2, value.type)
                size += j0.d_2.e.k(3, value.version)
                size += WireSizes.unknownFieldsSize(value.r())
                return size
            }

            override fun f(writer: j0.f_2, value: UpdateConfigItem) {
                j0.d_2.q.i(writer, 1, value.configCode)
                j0.d_2.e.i(writer, 2, value.type)
                j0.d_2.e.i(writer, 3, value.version)
                writer.k(value.r())
            }

            override fun c(reader: j0.e_2): UpdateConfigItem {
                var configCode: String? = null
                var type: Int? = null
                var version: Int? = null
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> configCode = j0.d_2.q.c(reader)
                        2 -> type = j0.d_2.e.c(reader)
                        3 -> version = j0.d_2.e.c(reader)
                        else -> MessageReader.readUnknownField(reader, tag)
                    }
                }
                return UpdateConfigItem(
                    configCode = configCode,
                    type = type,
                    version = version,
                    unknownFields = unknownFields
                )
            }
        }
    }
}
