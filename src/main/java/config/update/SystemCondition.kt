/*
 * Carries a protobuf message whose fields are all kept as raw unknown-field bytes. Decode passes
 * every tag to MessageReader.readUnknownField, and encode writes those bytes back unchanged, so a
 * condition goes through decode and encode intact whatever fields it holds. Equality and hashing
 * compare those bytes alone.
 */
package config.update

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

/**
 * 系统条件; no field of it is known here, so it carries only its unknown fields.
 */
class SystemCondition(
    unknownFields: ByteString = ByteString.EMPTY
) : Message<SystemCondition, Nothing>(ADAPTER, unknownFields) {
    /**
     * The builder type is Nothing, so there is no builder and this call always throws.
     */
    override fun newBuilder(): Nothing = throw UnsupportedOperationException("newBuilder")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SystemCondition) return false
        return unknownFields == other.unknownFields
    }

    override fun hashCode(): Int = unknownFields.hashCode()

    override fun toString(): String = "SystemCondition{}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(
            FieldEncoding.LENGTH_DELIMITED,
            SystemCondition::class.java
        ) {
            override fun redact(value: SystemCondition): SystemCondition = throw UnsupportedOperationException("redact")

            // The size is just the kept bytes with their tags; an empty condition is zero bytes,
            // which an enclosing message still writes as its tag with length 0.
            override fun encodedSize(value: SystemCondition): Int = WireSizes.unknownFieldsSize(value.unknownFields)

            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): SystemCondition {
                val unknownFields = MessageReader.readFields(reader) { tag ->
                    MessageReader.readUnknownField(reader, tag)
                }
                return SystemCondition(unknownFields = unknownFields)
            }
        }
    }
}
