/*
 * Reads, writes, merges and compares trees of maps and lists addressed by path strings such as
 * "order.items[2].price", and evaluates template-flow conditions and copy operations against those
 * trees. Before a path is used for reading or writing, the client's mustache manager (when there
 * is one) renders it against the same map, so placeholders in a path resolve from the data. Writes
 * and merges change containers in place. They first swap any nested container that is not a
 * HashMap or ArrayList for a mutable copy, but the root map passed in must itself accept changes.
 * The Immutable variants deep-copy the input before doing the same work. The condition and copy
 * methods read their operands through getPropertyValue.
 */
package com.zallavia.multiplatform.helper

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.trackers.flows.JsonUtils
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

data class MesTemplateFlowHelper(val clientInterop: ClientInterop) {
    /**
     * When the client provides no logger, every debug call on this field is skipped.
     */
    private val logger: MesLogger? = clientInterop.mesLogger

    /**
     * Matches the property name of one path segment, that is everything before its first '['; for
     * "items[2][0]" it yields "items".
     */
    private val propNamePattern = Regex("[^\\[]+")
    /**
     * Captures each bracketed index of a segment; for "items[2][0]" it yields 2 then 0. Empty
     * brackets "[]" match with an empty group, whose toInt fails, so such a read ends in the catch
     * and returns null.
     */
    private val indexesPattern = Regex("\\[([0-9]*)\\]")

    /**
     * Lenient parsing is used for map values that are strings holding JSON, which the read and
     * write paths decode before descending into them.
     */
    private val jsonParser = Json { isLenient = true }

    /**
     * Merges second into first in place: keys ending in the remove suffix delete, nested maps and
     * lists present on both sides merge recursively, and anything else in second overwrites first,
     * including null values. Example: first {a: {x: 1}, b: 2} with second {a: {y: 3}, b_remove:
     * true} leaves {a: {x: 1, y: 3}}. Failures are caught and passed to logError, so a partly
     * merged first can remain.
     */
    fun deepMergeMaps(first: Map<String, Any?>, second: Map<String, Any?>?) {
        // Writes below need the caller's map to accept put and remove; a read-only map fails on
        // the first change and the merge stops in the catch.
        val first = first as MutableMap<String, Any?>
        try {
            logger?.debug("deep merge maps first: $first second: $second")
            if (second == null) {
                logger?.debug("deep merge second is null, abort")
                return
            }
            logger?.debug("deep merge start loop")
            for ((key, value) in second) {
                logger?.debug("deep merge: start $key $value")
                // a key ending with the remove suffix deletes the key without that suffix
                if (key.lowercase().endsWith(REMOVE_SUFFIX)) {
                    // The test is on the lowercased key, so "Color_REMOVE" also matches; the 7
                    // characters cut off are the suffix length, leaving "Color" as the key
                    // removed.
                    val removeKey = key.substring(0, key.length - 7)
                    logger?.debug("deep merge: removing $removeKey")
                    first.remove(removeKey)
                } else if (first.containsKey(key) && first[key] is Map<*, *> && value is Map<*, *>) {
                    // A nested map that is not already a HashMap is replaced by a HashMap copy
                    // before recursing, so recursive writes cannot fail on a read-only map; the
                    // copy is stored back under the same key.
                    if(first[key] !is HashMap<*,*>){
                        first[key] = HashMap(first[key] as Map<String, Any?>)
                    }
                    logger?.debug("deep merge: recursive map: ${first[key]}, $value")
                    deepMergeMaps(
                        first[key] as MutableMap<String, Any?>,
                        value as Map<String, Any?>?
                    )
                } else if (first.containsKey(key) && first[key] is List<*> && value is List<*>) {
                    // Same idea for lists: a non-ArrayList list is copied before the position-wise
                    // merge in deepMergeArrays.
                    if(first[key] !is ArrayList<*>){
                        first[key] = ArrayList(first[key] as List<Any?>)
                    }
                    logger?.debug("deep merge: recursive list: ${first[key]}, $value")
                    deepMergeArrays(
                        first[key] as MutableList<Any?>,
                        value as List<Any?>
                    )
                } else {
                    // Reached for new keys and for type mismatches, such as a map in first meeting
                    // a list or scalar in second; the value from second is stored by reference.
                    logger?.debug("deep merge: setting ${first[key]}, key: $key value: $value")
                    first[key] = value
                }
                logger?.debug("deep merge: finished key: $key value: $value")
            }

        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Handles one path step per call. The text before the first '.' or '[' names the key, and the
     * rest goes to a recursive call for maps or to setArrayValue for lists. Missing or wrongly
     * typed intermediate values are replaced by empty containers, so setting "a.b" on {a: 5} gives
     * {a: {b: value}}. Errors, including bad indexes, are caught and passed to logError.
     */
    private fun setPropertyValuePrivate(
        map: MutableMap<String, Any?>, dottedProperty: String, value: Any?
    ) {
        try {
            // Example: for "a.b[2].c" pos is 1, the key is "a" and "b[2].c" is passed on; a plain
            // "a" has no separator and is stored directly.
            val pos = dottedProperty.indexOfAny(charArrayOf('.', '['))
            if (pos == -1) {
                map[dottedProperty] = value
                return
            } else {
                val curProperty = dottedProperty.substring(0, pos)
                val curValue = map[curProperty]

                if (dottedProperty[pos] == '[') {
                    // The remainder passed on, such as "2].c", still starts with the index and its
                    // closing bracket, which setArrayValue strips.
                    if(curValue !is ArrayList<*>){
                        map[curProperty] = if(curValue is List<*>) ArrayList(curValue) else ArrayList()
                    }
                    setArrayValue(
                        map[curProperty] as MutableList<Any?>,
                        dottedProperty.substring(pos + 1),
                        value
                    )
                } else if (dottedProperty[pos] == '.') {
                    if (curValue !is HashMap<*, *>) {
                        if(curValue is Map<*,*>){
                            map[curProperty] = HashMap(curValue as Map<String,Any?>)
                        } else if(curValue is String) {
                            // the nested value is a JSON string: update it and store it back as JSON
                            val mapValue = convertToMapAny(jsonParser.decodeFromString<Map<String,JsonElement>>(curValue))
                            setPropertyValuePrivate(mapValue,
                                dottedProperty.substring(pos + 1), value
                            )
                            // The re-encoded string replaces the original; keys the JSON held as
                            // null are gone, because convertToMapAny drops them.
                            map[curProperty] = jsonParser.encodeToString(JsonUtils.toJsonElement(mapValue))
                            return
                        } else {
                            // Any other value, including null or a number, is discarded and
                            // replaced by an empty map.
                            map[curProperty] = HashMap<String, Any?>()
                        }
                    }

                    setPropertyValuePrivate(
                        map[curProperty] as MutableMap<String, Any?>,
                        dottedProperty.substring(pos + 1),
                        value
                    )
                } else
                    throw MesValueSetException("Invalid dottedProperty: $dottedProperty")

            }
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Renders dottedProperty as a template against map before writing, so a path may contain
     * placeholders that resolve from the map's own values; without a mustache manager the path is
     * used as given.
     */
    fun setPropertyValue(map: Map<String, Any?>, dottedProperty: String, value: Any) {
        val buildProperty = clientInterop.mustacheManager?.compileText(dottedProperty, map)
        setPropertyValuePrivate(map as MutableMap<String, Any?>, buildProperty ?: dottedProperty, value)
    }

    /**
     * Returns null when any step is missing or not a map, when an index is out of range, or when
     * parsing fails. A path ending in ".size()" returns the size of the list found there, or null
     * if that value is not a list. Errors go to the logger argument, not the class's logger, so
     * callers that omit it get no messages.
     */
    @JvmOverloads
    fun getPropertyValue(
        map: Map<String, Any?>,
        dottedProperty: String,
        logger: MesLogger? = null
    ): Any? {
        try {
            val buildProperty =
                clientInterop.mustacheManager?.compileText(dottedProperty, map) ?: dottedProperty

            // Segments are split only on '.', so "a.b[1][0]" gives "a" and "b[1][0]"; the second
            // reads key "b", then index 1, then index 0.
            val propertyComponents = buildProperty.removeSuffix(".size()").split(".")
            var mapPointer: Any? = map
            val isSize = dottedProperty.endsWith(".size()")

            propertyComponents.forEach {
                // A string met along the path is parsed as JSON so that reads can descend into
                // JSON text stored as a value.
                if (mapPointer is String) mapPointer =
                    convertElementToAny( jsonParser.decodeFromString<JsonElement>(mapPointer as String))
                if (mapPointer == null || mapPointer !is Map<*, *>) {
                    logger?.error(
                        "Cannot find property $dottedProperty " + "($it" + "$map"
                    )
                    return null
                }
                val prop = propNamePattern.find(it)?.groupValues?.get(0)
                mapPointer = (mapPointer as Map<String?, Any?>)[prop]
                val indexes = indexesPattern.findAll(it)
                indexes.forEach { m ->
                    val index: Int = m.groupValues[1].toInt()
                    // Index steps run after the key lookup within the same segment; a non-list
                    // value or an out-of-range index throws, and the read ends as null through the
                    // catch.
                    mapPointer = (mapPointer as List<Any?>)[index]
                }
            }
            // Example: for "items.size()" with items [1, 2, 3] this returns 3.
            if (!isSize) return mapPointer
            else if (mapPointer !is List<*>) {
                logger?.error(
                    "Cannot find size of a non list property $dottedProperty " + "($mapPointer" + "$map"
                )
                return null
            } else return (mapPointer as List<*>).size
        } catch (e: Exception) {
            logError(e)
        }
        return null
    }

    /**
     * Merges lists by position, extending first with nulls as needed. Null elements of second are
     * skipped, so they keep first's value rather than clearing it. Example: first [1, {a: 1}] with
     * second [null, {b: 2}, 5] gives [1, {a: 1, b: 2}, 5].
     */
    private fun deepMergeArrays(first: MutableList<Any?>, second: List<Any?>?) {
        if (second == null)
            return
        second.forEachIndexed { index, innerSecond ->
            if (innerSecond != null) {
                while (first.size <= index) {
                    first.add(null)
                }

                if (first[index] is Map<*, *> && innerSecond is Map<*, *>) {
                    if(first[index] !is HashMap<*,*>){
                        first[index] = HashMap(first[index] as Map<String, Any?>)
                    }

                    deepMergeMaps(
                        first[index] as MutableMap<String, Any?>,
                        innerSecond as Map<String, Any?>
                    )
                } else if (first[index] is List<*> && innerSecond is List<*>) {
                    if(first[index] !is ArrayList<*>){
                        first[index] = ArrayList(first[index] as List<Any?>)
                    }

                    deepMergeArrays(
                        first[index] as MutableList<Any?>,
                        innerSecond as List<Any?>
                    )
                }
                else
                    first[index] = innerSecond
            }
        }
    }

    /**
     * Deep-copies first's nested maps and lists so the merge cannot change the caller's structure;
     * values taken from second are still shared with second.
     */
    fun deepMergeMapsImmutable(first: Map<String, Any?>, second: Map<String, Any?>?): Map<String, Any?> {
        val newMap = HashMap<String,Any?>(first.mapValues { deepCopy(it.value) })
        deepMergeMaps(newMap, second)

        // Returns a read-only copy of the merged map.
        return newMap.toMap()
    }

    // nested maps and lists are copied, so writing into the copy leaves the caller's map untouched
    private fun deepCopy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.mapValues { deepCopy(it.value) }
        is List<*> -> value.map { deepCopy(it) }
        else -> value
    }

    /**
     * Maps are equal when they have the same size and each value of map1 deep-equals map2's value
     * under the same key; ignoreListOrder is passed down to every nested list.
     */
    fun mapsDeepEqual(map1: Map<*, *>, map2: Map<*, *>, ignoreListOrder: Boolean = false): Boolean {
        if (map1.size != map2.size)
            return false

        return map1.all { (key1, value1) ->
            deepEquals(value1, map2[key1], ignoreListOrder)
        }
    }

    /**
     * Drops every key whose value is JSON null, so {"a": null, "b": 1} becomes {b: 1}.
     */
    private fun convertToMapAny(map: Map<String,JsonElement>): MutableMap<String, Any?> {
        return map.mapNotNull {
            val mapValue = convertElementToAny(it.value)
            if(mapValue == null)
                null
            else
                Pair(it.key, mapValue)
        }.toMap(HashMap())
    }

    private fun convertElementToAny(jsonElement: JsonElement): Any? {
        // Non-string primitives take the first type that parses, in the order Int, Boolean, Long,
        // Double, Float. So 5 becomes Int, 3000000000 becomes Long, 1.5 becomes Double and true
        // becomes Boolean. Quoted strings stay strings even when they look numeric, and arrays
        // keep their null elements.
        return when (jsonElement) {
            is JsonNull -> null
            is JsonObject -> convertToMapAny(jsonElement)
            is JsonArray -> jsonElement.map{ convertElementToAny(it)}
            is JsonPrimitive -> if(jsonElement.isString) jsonElement.content else (jsonElement.intOrNull ?: jsonElement.booleanOrNull ?: jsonElement.longOrNull ?: jsonElement.doubleOrNull ?: jsonElement.floatOrNull ?: jsonElement.content)
        }
    }

    /**
     * Deep-copies map before writing so the caller's nested containers are untouched, and returns
     * the mutable copy.
     */
    fun setPropertyValueImmutable(map: Map<String,Any?>, dottedProperty: String, value: Any) : Map<String, Any?>{
        val newMap = HashMap<String, Any?>(map.mapValues { deepCopy(it.value) })
        setPropertyValue(newMap,dottedProperty, value)

        return newMap
    }

    /**
     * Handles the part of a path after a '[', which starts with an index and its closing bracket,
     * e.g. "2].c" or "1][0]". The list is padded with nulls up to the index, so writing index 3
     * into [a] gives [a, null, null, value]. A non-numeric index throws MesValueSetException,
     * which the calling setPropertyValuePrivate catches.
     */
    private fun setArrayValue(array: MutableList<Any?>, dottedProperty: String, value: Any?){
        // Searching from position 1 skips the first index character: for "2].c" pos is 2 ('.'),
        // for "1][0]" pos is 2 ('['), and for "0]" nothing is found.
        val pos = dottedProperty.indexOfAny(charArrayOf('.', '['), startIndex = 1)
        if (pos == -1){
            val index = dottedProperty.trim(*charArrayOf('[', ']')).toIntOrNull() ?: throw MesValueSetException("Invalid dottedProperty index: $dottedProperty")
            while (array.size <= index) {
                array.add(null)
            }
            array[index] = value
            return
        }

        // In the "2].c" example indexStr is "2]", and trimming the brackets leaves "2".
        val indexStr = dottedProperty.substring(0, pos)
        val index = indexStr.trim(*charArrayOf('[', ']')).toIntOrNull() ?: throw MesValueSetException("Invalid dottedProperty index: $dottedProperty");

        while (array.size <= index) {
            array.add(null)
        }

        if (dottedProperty[pos] == '['){
            // A missing or non-list element becomes a list so further index steps have somewhere
            // to write; an existing read-only list is copied.
            if(array[index] !is ArrayList<*>){
                array[index] = if(array[index] is List<*>) ArrayList(array[index] as List<Any?>) else ArrayList()
            }
            setArrayValue(array[index] as MutableList<Any?>, dottedProperty.substring(pos + 1), value)
        } else if (dottedProperty[pos] == '.'){
            // The element becomes a HashMap, copied from any existing map, and the rest of the
            // path continues through setPropertyValuePrivate.
            if(array[index] !is HashMap<*,*>){
                array[index] = if(array[index] is Map<*,*>) HashMap(array[index] as Map<String,Any?>) else HashMap<String, Any?>()
            }

            setPropertyValuePrivate(array[index] as MutableMap<String,Any?>,dottedProperty.substring(pos+1), value)
        } else
            throw MesValueSetException("Invalid dottedProperty index: $dottedProperty")
    }

    /**
     * Compares the value at condition.property with the literal condition.value, or with the value
     * at secondProperty when that literal is null and secondProperty is set.
     * MesComparisonFailedException from the ordering, string and contains operators propagates to
     * the caller.
     */
    fun testCondition(condition: TemplateFlowCondition, map: Map<String, Any?>): Boolean {
        val propertyValue = getPropertyValue(map, condition.property)
        logger?.debug("${"testCondition property value "}$propertyValue")

        var value = condition.value
        if (value == null && !condition.secondProperty.isNullOrEmpty())
            value = getPropertyValue(map, condition.secondProperty)

        val result = testValues(
            condition,
            propertyValue,
            value
        )
        logger?.debug("${"test value result = "}$result")
        return result
    }

    /**
     * Computes a new value from two operands and writes it at operation.target in a copy of map.
     * Each operand comes from its property path when that is set and found; a null read falls back
     * to the literal value. PLUS adds only two Ints, two Doubles or two Strings, so Int plus
     * Double yields null and nothing is written.
     */
    fun copyPropsOperation(
        operation: TemplateFlowCopyPropsOperation,
        map: Map<String, Any?>
    ): Map<String, Any?> {
        val operandValue1 =
            operation.operand1Prop?.let { getPropertyValue(map, it) } ?: operation.operand1Value
        val operandValue2 =
            operation.operand2Prop?.let { getPropertyValue(map, it) } ?: operation.operand2Value

        var newValue: Any? = null
        when (operation.operator) {
            MesTemplateFlowCopyPropOperator.PLUS -> {
                if (operandValue1 is Int && operandValue2 is Int) {
                    newValue = operandValue1 + operandValue2
                } else if (operandValue1 is Double && operandValue2 is Double) {
                    newValue = operandValue1 + operandValue2
                } else if (operandValue1 is String && operandValue2 is String) {
                    newValue = operandValue1 + operandValue2
                }
            }
            MesTemplateFlowCopyPropOperator.IDENTITY -> newValue = operandValue1
            MesTemplateFlowCopyPropOperator.GENERATE_UUID -> newValue = MpUtils().randomUuid()
            else -> {}
        }

        // Only the top level is copied. Nested HashMaps and ArrayLists are shared with the input
        // and written in place, while other nested containers are replaced by copies during the
        // write.
        val newMap = map.toMutableMap()
        if (newValue != null)
            setPropertyValue(newMap, operation.target, newValue)
        return newMap
    }

    /**
     * Every branch applies condition.not to its boolean result.
     */
    private fun testValues(
        condition: TemplateFlowCondition,
        propertyValue: Any?,
        value: Any?
    ): Boolean {
        logger?.debug("${"condition operation "}${condition.operator}")
        return when (condition.operator) {
            MesTemplateFlowRuleOperator.EXISTS -> applyNot(condition.not,propertyValue != null)
            // EQ uses compare directly, so values that cannot be compared give false (true with
            // not) instead of throwing, and two nulls are equal.
            MesTemplateFlowRuleOperator.EQ -> applyNot(condition.not,compare(condition.caseSensitive, propertyValue, value) == 0)
            MesTemplateFlowRuleOperator.GT -> generalCompare(condition, propertyValue, value) { it > 0 }
            MesTemplateFlowRuleOperator.GTE -> generalCompare(condition, propertyValue, value) { it >= 0 }
            MesTemplateFlowRuleOperator.LT -> generalCompare(condition, propertyValue, value) { it < 0 }
            MesTemplateFlowRuleOperator.LTE -> generalCompare(condition, propertyValue, value) { it <= 0 }
            MesTemplateFlowRuleOperator.CONTAINS -> contains(condition, propertyValue, value)
            // CONTAINED swaps the arguments, testing whether the condition's value contains the
            // property value.
            MesTemplateFlowRuleOperator.CONTAINED -> contains(condition, value, propertyValue)
            MesTemplateFlowRuleOperator.STARTS_WITH -> stringCompare(condition, propertyValue, value) { text, prefix -> text.startsWith(prefix) }
            MesTemplateFlowRuleOperator.ENDS_WITH -> stringCompare(condition, propertyValue, value) { text, suffix -> text.endsWith(suffix) }
        }
    }

    /**
     * comp receives the compareTo result; e.g. GT with 7 and 5 gets a positive number and returns
     * true.
     */
    private fun generalCompare(
        condition: TemplateFlowCondition,
        propertyValue: Any?,
        value: Any?,
        comp: (Int) -> Boolean
    ): Boolean {
        val compResult = compare(condition.caseSensitive, propertyValue, value)
        if (compResult == null)
            // Reached when exactly one side is null or the types clash, e.g. "5" against 5, whose
            // compareTo throws ClassCastException inside compare.
            throw MesComparisonFailedException("Can't compare $propertyValue with $value")
        return applyNot(condition.not, comp(compResult))
    }

    /**
     * When caseSensitive is false both strings are lowercased, so "Hello" starts with "he".
     */
    private fun stringCompare(
        condition: TemplateFlowCondition,
        propertyValue: Any?,
        value: Any?,
        comp: (String, String) -> Boolean
    ): Boolean {
        if (propertyValue !is String || value !is String) {
            throw MesComparisonFailedException(
                "Can't run ${condition.operator}. $propertyValue$value is not a string"
            )
        }
        val val1 = if (condition.caseSensitive) propertyValue else propertyValue.lowercase()
        val val2 = if (condition.caseSensitive) value else value.lowercase()
        return applyNot(condition.not, comp(val1, val2))
    }

    /**
     * For two strings this is a substring test. For a list it tests membership, lowercasing string
     * elements and a string value when case does not matter, so ["A", "b"] contains "a". Any other
     * first argument throws.
     */
    private fun contains(
        condition: TemplateFlowCondition, propertyValue: Any?, value: Any?
    ): Boolean {
        if(propertyValue is String && value is String) {
            val val1 = if (condition.caseSensitive) propertyValue else propertyValue.lowercase()
            val val2 = if (condition.caseSensitive) value else value.lowercase()
            return applyNot(condition.not, val1.contains(val2))
        } else if (propertyValue is List<*>) {
            val val1 = if (condition.caseSensitive) value else if (value is String) value.lowercase() else value
            val list = if (condition.caseSensitive) propertyValue else propertyValue.map { if (it is String) it.lowercase() else it }
            return applyNot(condition.not, list.contains(val1))
        } else {
            throw MesComparisonFailedException("can't run ${condition.operator}" + ", $propertyValue is not a string or a list")
        }
    }

    /**
     * Returns the comparison result, or null when the values cannot be ordered. Two nulls compare
     * as 0, a single null gives null, and two strings honour caseSensitive.
     */
    private fun compare(caseSensitive: Boolean, val1: Any?, val2: Any?): Int? {
        return if (val1 == null && val2 == null) {
            0
        } else if (val1 == null || val2 == null) {
            null
        } else if (val1 is String && val2 is String) {
            if (caseSensitive) val1.compareTo(val2) else val1.compareTo(val2, ignoreCase = true)
        } else if (val1 is Comparable<*>) {
            // The unchecked cast lets compareTo run on mixed types; a mismatch surfaces at call
            // time as ClassCastException and becomes null here.
            try {
                @Suppress("UNCHECKED_CAST")
                (val1 as Comparable<Any>).compareTo(val2)
            } catch (e: ClassCastException) {
                null
            }
        }
        else if(val1 == val2)
            // Non-comparable values such as maps count as equal only when equals says so.
            0
        else
            null
    }

    /**
     * Plain equality is tried first; the structural fallback for two maps or two lists lets
     * ignoreListOrder apply to lists nested at any depth.
     */
    fun deepEquals(val1: Any?, val2: Any?, ignoreListOrder: Boolean = false): Boolean {
        return val1 == val2
                || val1 is Map<*, *> && val2 is Map<*, *> && mapsDeepEqual(val1, val2, ignoreListOrder)
                || val1 is List<*> && val2 is List<*> && listsDeepEqual(val1, val2, ignoreListOrder)

    }

    /**
     * With ignoreListOrder, each element only needs a deep-equal match somewhere in the other
     * list, checked in both directions. Duplicates are not counted, so [1, 1, 2] and [1, 2, 2]
     * compare equal. Without it, elements are compared pairwise by position.
     */
    fun listsDeepEqual(list1: List<*>, list2: List<*>, ignoreListOrder: Boolean = false): Boolean {
        if (ignoreListOrder) {
            if (list1.size != list2.size) {
                return false
            }

            return list1.all { list1Item ->
                list2.any { deepEquals(list1Item, it, ignoreListOrder) }
            } && list2.all { list2Item ->
                list1.any { deepEquals(it, list2Item, ignoreListOrder) }
            }
        } else {

            if (list1.size != list2.size) {
                return false
            }

            list1.forEachIndexed { idx, u ->
                if (!deepEquals(u, list2[idx], ignoreListOrder))
                    return false
            }

        }
        return true
    }

    /**
     * "plus" adds through addAnyValues and gives null if either side is null. "identity" returns
     * whether the values are equal as a Boolean, or null when both are null. Any other name gives
     * null.
     */
    fun executeOperation(val1: Any?, val2: Any?, operator: String): Any? {
        return if (operator == "plus") {
            if (val1 == null)
                return null
            if (val2 == null)
                return null
            addAnyValues(val1, val2)
        } else if(operator == "identity") {
            if (val1 == null && val2 == null)
                null
            else
                val1 == val2
        }
        else null
    }

    /**
     * Picks the widest numeric type present, in the order Double, Float, Long, Int, Short, so 2
     * plus 1.5 gives 3.5 and 2 plus 3L gives 5L. A String on the left concatenates anything, e.g.
     * "a" plus 1 gives "a1", while a number plus a string gives null.
     */
    private fun addAnyValues(val1: Any, val2: Any): Any? {
        if (val1 is Number && val2 is Number) {
            if (val1 is Double || val2 is Double) {
                return val1.toDouble() +
                        val2.toDouble()
            } else if (val1 is Float || val2 is Float) {
                return val1.toFloat() +
                        val2.toFloat()
            } else if (val1 is Long || val2 is Long) {
                return val1.toLong() +
                        val2.toLong()
            } else if (val1 is Int || val2 is Int) {
                return val1.toInt() +
                        val2.toInt()
            } else if (val1 is Short || val2 is Short) {
                // In Kotlin, Short plus Short yields an Int. Number types not listed, such as
                // Byte, fall through to null.
                return val1.toShort() + val2.toShort()
            }
            return null
        } else if (val1 is String) {
            return val1 + val2
        } else {
            return null
        }
    }

    /**
     * Inverts the result when the condition is negated.
     */
    private fun applyNot(not: Boolean, result: Boolean): Boolean {
        if(not)
            return !result
        return result
    }

    private fun logError(e: java.lang.Exception) {
    }

    companion object {
        /**
         * Matched against the lowercased key in deepMergeMaps; its length of 7 is the count cut
         * off there.
         */
        private const val REMOVE_SUFFIX = "_remove"
    }
}
