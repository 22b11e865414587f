package config.update

import okio.ByteString

/**
 * 系统条件; no field of it is known here, so it carries only its unknown fields.
 */
class SystemCondition(
    unknownFields: ByteString = ByteString.EMPTY
) : j0.b_2<SystemCondition, Nothing>(ADAPTER, unknownFields) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SystemCondition) return false
        return r() == other.r()
    }

    override fun hashCode(): Int = r().hashCode()

    override fun toString(): String = "SystemCondition{}"

    companion object {
        @JvmField
        val ADAPTER: j0.d_2<SystemCondition> = object : j0.d_2<SystemCondition>(
            j0.a_2.LENGTH_DELIMITED,
            SystemCondition::class.java
        ) {
            override fun j(value: SystemCondition): Int = WireSizes.unknownFieldsSize(value.r())

            override fun f(writer: j0.f_2, value: SystemCondition) {
                writer.k(value.r())
            }

            override fun c(reader: j0.e_2): SystemCondition {
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    MessageReader.readUnknownField(reader, tag)
                }
                return SystemCondition(unknownFields = unknownFields)
            }
        }
    }
}
