/*
 * Checks the config/update protobuf messages against bytes made two ways: by their own adapters,
 * and by hand through the bytes helper. The tests cover round trips and encodedSize matching the
 * encoded length. They also cover repeated message fields kept in order, unknown tags written
 * back, a repeated scalar tag where the last value wins, and map entries that merge. The last
 * checks are fixed hashCode and toString output and ConfigData equality.
 */
package config.update

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoWriter
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ConfigMessagesTest {

    /** Writes fields by hand, the way another protobuf encoder would. */
    private fun bytes(write: (ProtoWriter) -> Unit): ByteArray = Buffer().also { write(ProtoWriter(it)) }.readByteArray()

    @Test
    fun requestEncodesAndDecodesEqual() {
        val request = CheckUpdateConfigRequest(
            itemList = listOf(CheckUpdateConfigItem("ads", 3), CheckUpdateConfigItem("theme", 7)),
            productId = "p-1",
            systemCondition = SystemCondition(),
            customParams = mapOf("region" to "EU", "channel" to "beta")
        )

        val bytes = CheckUpdateConfigRequest.ADAPTER.encode(request)
        // encodedSize has to equal the number of bytes encode writes, because an enclosing message
        // uses it as the length prefix.
        assertEquals(bytes.size, CheckUpdateConfigRequest.ADAPTER.encodedSize(request))
        val decoded = CheckUpdateConfigRequest.ADAPTER.decode(bytes)
        assertEquals(request, decoded)
        assertEquals(listOf("ads", "theme"), decoded.itemList.map { it.configCode })
        assertEquals(mapOf("region" to "EU", "channel" to "beta"), decoded.customParams)
    }

    @Test
    fun responseKeepsRepeatedItemsInOrderAndWritesUnknownFieldsAgain() {
        val first = UpdateConfigItem("ads", 1, 4)
        val second = UpdateConfigItem("theme", 2, 9)
        val input = bytes { w ->
            ProtoAdapter.INT32.encodeWithTag(w, 1, 0)
            UpdateConfigItem.ADAPTER.encodeWithTag(w, 2, first)
            UpdateConfigItem.ADAPTER.encodeWithTag(w, 2, second)
            ProtoAdapter.STRING.encodeWithTag(w, 3, "p-1")
            ProtoAdapter.INT32.encodeWithTag(w, 4, 12)
            // Tag 15 is not a response field, so it is kept as unknown bytes. Because it comes
            // last, it returns to the same place when unknown fields are written after the known
            // ones, which lets the re-encoded bytes equal the input.
            ProtoAdapter.STRING.encodeWithTag(w, 15, "from a newer server")
        }

        val response = CheckUpdateConfigResponse.ADAPTER.decode(input)
        assertEquals(0, response.errorCode)
        assertEquals(listOf(first, second), response.itemList)
        assertEquals("p-1", response.productId)
        assertEquals(12, response.productMaxVersion)
        assertArrayEquals(input, CheckUpdateConfigResponse.ADAPTER.encode(response))
        assertEquals(input.size, CheckUpdateConfigResponse.ADAPTER.encodedSize(response))
    }

    @Test
    fun itemRoundTripsAndTheLastRepeatedScalarTagWins() {
        val item = CheckUpdateConfigItem("ads", 3)
        assertEquals(item, CheckUpdateConfigItem.ADAPTER.decode(CheckUpdateConfigItem.ADAPTER.encode(item)))

        val repeated = bytes { w ->
            ProtoAdapter.STRING.encodeWithTag(w, 1, "old")
            ProtoAdapter.INT32.encodeWithTag(w, 2, 1)
            // Tags 1 and 2 each appear twice, and decode overwrites on the second occurrence, so
            // "new" and 2 are expected.
            ProtoAdapter.STRING.encodeWithTag(w, 1, "new")
            ProtoAdapter.INT32.encodeWithTag(w, 2, 2)
        }
        assertEquals(CheckUpdateConfigItem("new", 2), CheckUpdateConfigItem.ADAPTER.decode(repeated))
    }

    @Test
    fun customParamEntriesMergeAndALaterKeyReplaces() {
        val params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
        val input = bytes { w ->
            params.encodeWithTag(w, 4, mapOf("region" to "EU"))
            params.encodeWithTag(w, 4, mapOf("channel" to "beta"))
            params.encodeWithTag(w, 4, mapOf("region" to "US"))
        }

        val request = CheckUpdateConfigRequest.ADAPTER.decode(input)
        assertEquals(mapOf("region" to "US", "channel" to "beta"), request.customParams)
    }

    @Test
    fun hashCodeAndToStringFollowTheirComments() {
        // These fixed values fail the test if the hash formula or the order of its fields changes.
        assertEquals(1374, CheckUpdateConfigResponse(productMaxVersion = 5).hashCode())
        assertEquals(3, CheckUpdateConfigItem(version = 3).hashCode())
        assertEquals("CheckUpdateConfigItem{}", CheckUpdateConfigItem().toString())
        assertEquals("CheckUpdateConfigItem{config_code=ads, version=3}", CheckUpdateConfigItem("ads", 3).toString())
        // An empty customParams map is expected to be left out of toString, just as null fields
        // are.
        assertEquals("CheckUpdateConfigRequest{product_id=p-1}",
            CheckUpdateConfigRequest(productId = "p-1", customParams = emptyMap()).toString())
        assertEquals("CheckUpdateConfigResponse{error_code=0, product_max_version=5}",
            CheckUpdateConfigResponse(errorCode = 0, productMaxVersion = 5).toString())
    }

    @Test
    fun configDataIsEqualOverItsThreeFields() {
        assertEquals(ConfigData("ads", 1, 3), ConfigData("ads", 1, 3))
        assertEquals(ConfigData("ads", 1, 3).hashCode(), ConfigData("ads", 1, 3).hashCode())
        assertNotEquals(ConfigData("ads", 1, 3), ConfigData("ads", 1, 4))
    }
}
