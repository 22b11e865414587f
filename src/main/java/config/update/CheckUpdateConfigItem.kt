package config.update

import okio.ByteString

/**
 * 查询某一项配置的最新版本
 *
 * @param configCode   配置id
 * @param version      客户端当前配置版本
 */
class CheckUpdateConfigItem(
    val configCode: String? = null,
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : j0.b_2<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        return r() == other.r()
                && configCode == other.configCode
                && version == other.version
    }

    /**
     * Caches the hash in e. A result of 0 is never stored, so it is recomputed on every call. Null
     * fields hash as 0, so configCode=null, version=3 gives 0*37+3 = 3.
     */
    override fun hashCode(): Int {
        var result = e
        if (result == 0) {
            result = configCode.hashCode()
            result = result * 37 + version.hashCode()
            e = result
        }
        return result
    }

    /**
     * Null fields are left out, so an item with neither field prints "CheckUpdateConfigItem{}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (configCode != null) result += """config_code=${configCode}"""
        if (version != null) result += """version=$version"""
        return result.joinToString(prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: j0.d_2<CheckUpdateConfigItem> = object : j0.d_2<CheckUpdateConfigItem>(
            j0.a_2.LENGTH_DELIMITED,
            javaClass
        ) {
            // Must cover the same fields and tags as f, or the computed size will not match what
            // is written.
            override fun j(value: CheckUpdateConfigItem): Int {
                var size = 0
                size += j0.d_2.q.k(1, value.configCode)
                size += j0.d_2.e.k(2, value.version)
                size += WireSizes.unknownFieldsSize(value.r())
                return size
            }

            override fun f(writer: j0.f_2, value: CheckUpdateConfigItem) {
                j0.d_2.q.i(writer, 1, value.configCode)
                j0.d_2.e.i(writer, 2, value.version)
                writer.k(value.r())
            }

            // A repeated tag overwrites the earlier value, so the last occurrence wins. Absent
            // tags stay null.
            override fun c(reader: j0.e_2): CheckUpdateConfigItem {
                var configCode: String? = null
                var version: Int? = null
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    when (tag) {
                        1 -> configCode = j0.d_2.q.c(reader)
                        2 -> version = j0.d_2.e.c(reader)
                        else -> MessageReader.readUnknownField(reader, tag)
                    }
                }
                return CheckUpdateConfigItem(
                    configCode = configCode,
                    version = version,
                    unknownFields = unknownFields
                )
            }
        }
    }
}
