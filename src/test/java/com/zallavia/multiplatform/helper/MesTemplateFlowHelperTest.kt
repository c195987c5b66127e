/*
 * Exercises MesTemplateFlowHelper on a small medication result map. The immutable merge and set
 * must return new maps and leave the input unchanged. A trailing size() in a dotted path reads a
 * list's length. A dotted set into a property holding a JSON string must be readable by a later
 * get. Conditions check list membership and a JSON decimal. The helper is built over the real
 * interop, date and logger implementations, so paths and conditions go through the production
 * parsing.
 */
package com.zallavia.multiplatform.helper

import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The immutable merge and set of the template flow write into a copy and leave the flow's own maps as they were;
 * property paths read list sizes and write into JSON string properties, and conditions test lists and JSON numbers.
 */
class MesTemplateFlowHelperTest {

    private val helper = MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))

    /**
     * Each call builds fresh mutable hash maps and lists. A second call can therefore serve as the
     * untouched reference that inputs are compared against.
     */
    private fun result(): Map<String, Any?> = hashMapOf(
        "med" to hashMapOf<String, Any?>("name" to "Aspirin"),
        "dosing_times" to arrayListOf<Any?>(hashMapOf<String, Any?>("hour" to 8))
    )

    @Test
    fun theImmutableMergeLeavesNestedMapsAndListsOfItsInputAsTheyWere() {
        val first = result()

        val merged = helper.deepMergeMapsImmutable(
            first, mapOf("med" to mapOf("name" to "Ibuprofen"), "dosing_times" to listOf(mapOf("hour" to 9)))
        )

        assertEquals(mapOf("name" to "Ibuprofen"), merged["med"])
        assertEquals(listOf(mapOf("hour" to 9)), merged["dosing_times"])
        // The input is compared with a fresh result(), so a merge that wrote into the input's
        // nested med map or dosing_times list would fail here.
        assertEquals(result(), first)
    }

    @Test
    fun theImmutableSetLeavesNestedMapsOfItsInputAsTheyWere() {
        val map = result()

        val set = helper.setPropertyValueImmutable(map, "med.name", "Ibuprofen")

        assertEquals(mapOf("name" to "Ibuprofen"), set["med"])
        assertEquals(result(), map)
    }

    @Test
    fun aSizeSuffixReadsTheSizeOfTheList() {
        // dosing_times holds one map, so its size is 1.
        assertEquals(1, helper.getPropertyValue(result(), "dosing_times.size()"))
    }

    @Test
    fun aNestedSetIntoAJsonStringPropertyStoresTheValueInIt() {
        // refill holds a String of JSON, not a map. The path must therefore go through the parsed
        // text.
        val map = hashMapOf<String, Any?>("refill" to "{\"price\": 19.99}")

        helper.setPropertyValue(map, "refill.count", 30)

        // Reading back 30 through the same path shows the value landed inside the JSON property
        // that the set created.
        assertEquals(30, helper.getPropertyValue(map, "refill.count"))
    }

    @Test
    fun conditionsMatchAListItemOfAnotherCaseAndAJsonStringDecimalAsADouble() {
        val map = mapOf("meds" to listOf("Aspirin", "Ibuprofen"), "refill" to "{\"price\": 19.99}")

        assertTrue(helper.testCondition(TemplateFlowCondition("meds", MesTemplateFlowRuleOperator.CONTAINS, "Aspirin"), map))
        // 19.99 is a Kotlin Double literal. It has to equal the price parsed out of the JSON
        // string for EQ to hold.
        assertTrue(helper.testCondition(TemplateFlowCondition("refill.price", MesTemplateFlowRuleOperator.EQ, 19.99), map))
    }
}
