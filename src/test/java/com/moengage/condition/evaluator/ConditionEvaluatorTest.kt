/*
 * Drives ConditionEvaluator.evaluate from its public side with plain maps and JSON objects. A
 * condition is a group with a filter_operator and filters; each filter names an attribute, an
 * operator, a data type and its values, and the result is a single Boolean. The helpers build
 * these maps so that each assertion reads as one filter against one tracked value. The tests cover
 * string, bool, double, array and date filters, negation, nested groups and malformed input, and
 * malformed input gives false instead of throwing.
 */
package com.moengage.condition.evaluator

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import java.time.Instant

class ConditionEvaluatorTest {

    private val evaluator = ConditionEvaluator()

    /**
     * Optional pairs such as value, value1, case_sensitive and negate are spread after the three
     * required keys. A pair with a null value stays in the map as a key with null, which is how
     * tests send a missing case flag or value type.
     */
    private fun filter(name: String, operator: String, dataType: String, vararg more: Pair<String, Any?>) =
        mapOf("name" to name, "operator" to operator, "data_type" to dataType, *more)

    /**
     * A null operator keeps the key with a null value, so a group can be tested without a known
     * operator.
     */
    private fun group(operator: String?, vararg filters: Map<String, Any?>) =
        mapOf("filter_operator" to operator, "filters" to filters.toList())

    /**
     * Wraps one filter in a group that has no filter_operator, which is enough for a single filter
     * because the last filter decides when no operator is known.
     */
    private fun matches(filter: Map<String, Any?>, vararg attributes: Pair<String, Any?>) =
        evaluator.evaluate(mapOf("filters" to listOf(filter)), mapOf(*attributes))

    /**
     * Gives an ISO-8601 instant a whole number of days away from now, negative for the past, in
     * the form used for date values.
     */
    private fun daysFromNow(days: Long) = Instant.now().plus(Duration.ofDays(days)).toString()

    @Test
    fun evaluatesAConditionAgainstTrackedAttributes() {
        val condition = group(
            "and",
            filter("city", "equal_to", "string", "value" to "Pune", "case_sensitive" to false),
            filter("price", "between", "double", "value" to 10, "value1" to 50)
        )
        // Pune and pune match because case_sensitive false compares lower-case text, and 25 lies
        // between 10 and 50; Mumbai fails the city filter, so the AND fails.
        assertTrue(evaluator.evaluate(condition, mapOf("city" to "pune", "price" to 25)))
        assertFalse(evaluator.evaluate(condition, mapOf("city" to "Mumbai", "price" to 25)))

        val json = Json.parseToJsonElement(
            """{"filter_operator":"or","filters":[{"name":"tags","operator":"in","data_type":"array_string",
               "value":["new","sale"],"case_sensitive":true}]}"""
        ).jsonObject
        // The same entry point also takes JsonObject values. IN on array_string passes because the
        // tracked sale is in the list, and with no array_filter_type one matching element is
        // enough.
        assertTrue(evaluator.evaluate(json, Json.parseToJsonElement("""{"tags":["sale"]}""").jsonObject))
    }

    @Test
    fun stringOperatorsFollowCaseSensitivity() {
        val text = "Hello World"
        fun string(operator: String, value: Any?, caseSensitive: Boolean? = true) =
            matches(filter("s", operator, "string", "value" to value, "case_sensitive" to caseSensitive), "s" to text)

        assertTrue(string("equal_to", "hello world", caseSensitive = false))
        assertFalse(string("equal_to", "hello world"))
        assertTrue(string("contains", "o W"))
        assertTrue(string("starts_with", "Hell"))
        assertTrue(string("ends_with", "World"))
        assertFalse(string("ends_with", "world"))
        // The _in_the_following operators take a list and pass when any entry matches; an empty
        // list never matches.
        assertTrue(string("contains_in_the_following", listOf("xyz", "lo W")))
        assertTrue(string("starts_with_in_the_following", listOf("World", "Hello")))
        assertTrue(string("ends_with_in_the_following", listOf("ld")))
        assertFalse(string("starts_with_in_the_following", emptyList<String>()))
        // IN needs the whole text to equal an entry, so Hello alone fails where contains would
        // pass.
        assertTrue(string("in", listOf("Hello", "Hello World")))
        assertFalse(string("in", listOf("Hello")))
        assertFalse(string("empty", ""))
        // EMPTY passes for a tracked value of two spaces but not for Hello World, so text of only
        // whitespace counts as empty.
        assertTrue(matches(filter("s", "empty", "string", "value" to "", "case_sensitive" to true), "s" to "  "))
        // LESS_THAN is not a string operator, so it gives false instead of comparing text.
        assertFalse(string("less_than", "a"))
        // Without a value or case flag only EXISTS passes.
        assertTrue(string("exists", null))
        assertTrue(string("exists", "x", caseSensitive = null))
        assertFalse(string("equal_to", text, caseSensitive = null))
    }

    @Test
    fun boolAndDoubleOperators() {
        assertTrue(matches(filter("b", "equal_to", "bool", "value" to true), "b" to true))
        assertFalse(matches(filter("b", "equal_to", "bool", "value" to true), "b" to false))
        // EXISTS passes for false as well, because it checks that the attribute is present, not
        // what it holds.
        assertTrue(matches(filter("b", "exists", "bool"), "b" to false))
        // A bool EQUAL_TO with no value fails; a missing value is not treated as false.
        assertFalse(matches(filter("b", "equal_to", "bool"), "b" to true))
        assertFalse(matches(filter("b", "contains", "bool", "value" to true), "b" to true))

        fun double(operator: String, vararg more: Pair<String, Any?>) =
            matches(filter("d", operator, "double", *more), "d" to "12")

        assertTrue(double("equal_to", "value" to 12.0))
        assertTrue(double("less_than", "value" to 13))
        assertFalse(double("less_than", "value" to 12))
        assertTrue(double("greater_than", "value" to 11))
        // BETWEEN includes both bounds, so 12 passes for 12 to 20, and it fails without value1.
        assertTrue(double("between", "value" to 12, "value1" to 20))
        assertFalse(double("between", "value" to 13, "value1" to 20))
        assertFalse(double("between", "value" to 10))
        assertTrue(double("in", "value" to listOf(1, 12)))
        assertFalse(double("in", "value" to listOf(1, 2)))
        assertTrue(double("exists"))
        assertFalse(double("greater_than"))
        assertFalse(double("contains", "value" to 12))
    }

    @Test
    fun arraysMatchAnyOfOrAllOfAndNegateMeansNoneOf() {
        val tags = listOf("red apple", "green apple")
        // Every filter here is case-insensitive, and a null arrayFilterType leaves the JSON key
        // null, which behaves as ANY_OF in these cases.
        fun strings(operator: String, value: Any?, arrayFilterType: String? = null, negate: Boolean = false) = matches(
            filter(
                "t", operator, "array_string", "value" to value, "case_sensitive" to false,
                "array_filter_type" to arrayFilterType, "negate" to negate
            ),
            "t" to tags
        )

        assertTrue(strings("equal_to", "RED APPLE"))
        // ALL_OF needs every tag to match; green apple is not red apple, while both tags contain
        // apple.
        assertFalse(strings("equal_to", "red apple", "all_of"))
        assertTrue(strings("contains", "apple", "all_of"))
        assertFalse(strings("starts_with", "red", "all_of"))
        assertTrue(strings("starts_with", "red", "any_of"))
        assertTrue(strings("ends_with", "apple", "all_of"))
        // IN checks each tag against the list: ANY_OF needs one tag in it, and ALL_OF needs both,
        // which the full tags list provides.
        assertTrue(strings("in", listOf("green apple"), "any_of"))
        assertFalse(strings("in", listOf("green apple"), "all_of"))
        assertTrue(strings("in", tags, "all_of"))
        assertFalse(strings("greater_than", "a"))
        // A negated filter is evaluated with ANY_OF and then inverted: none of the tags may match.
        assertFalse(strings("equal_to", "red apple", "all_of", negate = true))
        assertTrue(strings("equal_to", "pear", negate = true))
        assertTrue(strings("exists", null))
        // An empty tracked array fails EQUAL_TO but passes when the filter is negated, since no
        // element matches.
        assertFalse(matches(filter("t", "equal_to", "array_string", "value" to "a", "case_sensitive" to true), "t" to emptyList<String>()))
        assertTrue(matches(filter("t", "equal_to", "array_string", "value" to "a", "case_sensitive" to true, "negate" to true), "t" to emptyList<String>()))

        val numbers = listOf(1, 5)
        fun doubles(operator: String, vararg more: Pair<String, Any?>) =
            matches(filter("n", operator, "array_double", *more), "n" to numbers)

        assertTrue(doubles("equal_to", "value" to 5))
        assertFalse(doubles("equal_to", "value" to 5, "array_filter_type" to "all_of"))
        assertTrue(doubles("less_than", "value" to 6, "array_filter_type" to "all_of"))
        // GREATER_THAN is strict, so 1 is not greater than 1 and ALL_OF fails on the first
        // element.
        assertFalse(doubles("greater_than", "value" to 1, "array_filter_type" to "all_of"))
        // BETWEEN is inclusive for each element: 1 lies in 0 to 1, so ANY_OF passes even though 5
        // does not.
        assertTrue(doubles("between", "value" to 0, "value1" to 1, "array_filter_type" to "any_of"))
        assertFalse(doubles("between", "value" to 0))
        assertTrue(doubles("in", "value" to listOf(5, 7)))
        // With ALL_OF every tracked number must be in the list; 1 is not among 5 and 7, but both
        // numbers are among 1 and 5.
        assertFalse(doubles("in", "value" to listOf(5, 7), "array_filter_type" to "all_of"))
        assertTrue(doubles("in", "value" to listOf(1, 5), "array_filter_type" to "all_of"))
        // Negation replaces ALL_OF with ANY_OF, 5 matches, and so the inverted result is false.
        assertFalse(doubles("equal_to", "value" to 5, "array_filter_type" to "all_of", "negate" to true))
        assertTrue(doubles("exists"))
        assertFalse(matches(filter("n", "equal_to", "array_double", "value" to 1), "n" to emptyList<Int>()))
    }

    @Test
    fun aMissingAttributeMatchesOnlyANegatedExists() {
        assertTrue(matches(filter("gone", "exists", "string", "negate" to true)))
        assertFalse(matches(filter("gone", "exists", "string")))
        // Negation does not turn a missing attribute into a match for other operators, so this
        // negated EQUAL_TO still fails.
        assertFalse(matches(filter("gone", "equal_to", "string", "value" to "x", "case_sensitive" to true, "negate" to true)))
    }

    @Test
    fun datesWithPastFutureAndAbsoluteValues() {
        fun date(tracked: String, operator: String, valueType: String?, vararg more: Pair<String, Any?>) =
            matches(filter("d", operator, "date", "value_type" to valueType, *more), "d" to tracked)

        val now = daysFromNow(0)
        // A date filter needs value_type; even EXISTS fails without it.
        assertFalse(date(now, "exists", null))
        assertTrue(date(now, "exists", "absolute"))
        // TODAY passes for now and fails for two days ago, and it needs no value.
        assertTrue(date(now, "today", "absolute"))
        assertFalse(date(daysFromNow(-2), "today", "absolute"))

        assertTrue(date("2020-01-01T00:00:00Z", "before", "absolute", "value" to "2020-06-01T00:00:00Z"))
        assertFalse(date("2020-01-01T00:00:00Z", "after", "absolute", "value" to "2020-06-01T00:00:00Z"))
        // ON compares calendar dates, so another time on the same day matches.
        assertTrue(date("2020-06-01T12:00:00Z", "on", "absolute", "value" to "2020-06-01T12:20:00Z"))
        val year = arrayOf("value" to "2020-01-01T12:00:00Z", "value1" to "2020-12-31T12:00:00Z")
        assertTrue(date("2020-01-01T12:00:00Z", "between", "absolute", *year))
        assertTrue(date("2020-06-01T12:00:00Z", "between", "absolute", *year))
        // The end bound itself fails, so a date BETWEEN includes value but not value1, unlike the
        // inclusive double BETWEEN.
        assertFalse(date("2020-12-31T12:00:00Z", "between", "absolute", *year))
        assertFalse(date("2020-06-01T12:00:00Z", "between", "absolute", "value" to "2020-01-01T12:00:00Z"))

        // With PAST and FUTURE the value is a day count given as text: ten days ago is before
        // three days back, and ten days ahead is after three days ahead.
        assertTrue(date(daysFromNow(-10), "before", "past", "value" to "3"))
        assertTrue(date(daysFromNow(10), "after", "future", "value" to "3"))
        assertTrue(date(daysFromNow(-1), "in_the_last", "past", "value" to "3"))
        // IN_THE_LAST 3 covers one day ago but not five, and IN_THE_NEXT does the same for the
        // future.
        assertFalse(date(daysFromNow(-5), "in_the_last", "past", "value" to "3"))
        assertTrue(date(daysFromNow(1), "in_the_next", "future", "value" to "3"))
        assertFalse(date(daysFromNow(5), "in_the_next", "future", "value" to "3"))
        // EQUAL_TO is not a date operator, so even an identical instant fails.
        assertFalse(date(now, "equal_to", "absolute", "value" to now))
    }

    @Test
    fun groupsCombineWithAndOrAndNest() {
        val yes = filter("a", "equal_to", "double", "value" to 1)
        val no = filter("a", "equal_to", "double", "value" to 2)
        // This value is not a number, so evaluating this filter fails; that shows which filters
        // are never reached.
        val throws = filter("a", "equal_to", "double", "value" to "not a number")
        fun evaluate(condition: Map<String, Any?>) = evaluator.evaluate(condition, mapOf("a" to 1))

        assertTrue(evaluate(group("and", yes, yes)))
        assertFalse(evaluate(group("and", no, yes)))
        assertTrue(evaluate(group("or", no, yes)))
        assertFalse(evaluate(group("or", no, no)))
        // OR returns on the first match, before a later filter can fail.
        assertTrue(evaluate(group("or", yes, throws)))
        // Without a known group operator the last filter decides.
        assertTrue(evaluate(group(null, no, yes)))
        // A group can stand as a filter inside another group; here the second AND group passes, so
        // the OR passes.
        assertTrue(evaluate(group("or", group("and", yes, no), group("and", yes, yes))))
        // An empty condition and an AND group with no filters both pass.
        assertTrue(evaluate(emptyMap()))
        assertTrue(evaluate(group("and")))

        // A group with a name and data_type object applies its filters to the tracked map under
        // that name, and fails when that attribute is absent.
        val product = group("and", filter("brand", "equal_to", "string", "value" to "acme", "case_sensitive" to true)) +
            mapOf("name" to "product", "data_type" to "object")
        assertTrue(evaluator.evaluate(group("and", product), mapOf("product" to mapOf("brand" to "acme"))))
        assertFalse(evaluator.evaluate(group("and", product), mapOf("other" to mapOf("brand" to "acme"))))
        val items = group("and", filter("sku", "equal_to", "string", "value" to "b", "case_sensitive" to true)) +
            mapOf("name" to "items", "data_type" to "array")
        // With data_type array the inner filters are tried on each element, and one element with
        // sku b is enough.
        assertTrue(evaluator.evaluate(group("and", items), mapOf("items" to listOf(mapOf("sku" to "a"), mapOf("sku" to "b")))))
        assertFalse(evaluator.evaluate(group("and", items), mapOf("items" to listOf(mapOf("sku" to "a")))))
    }

    @Test
    fun aMalformedConditionGivesFalse() {
        // A filters value that is not a list, an unknown operator, a filter without a name, and a
        // bool filter given the text yes each give false.
        assertFalse(evaluator.evaluate(mapOf("filters" to "not a list"), emptyMap()))
        assertFalse(matches(filter("a", "no_such_operator", "string"), "a" to "x"))
        assertFalse(matches(mapOf("operator" to "exists", "data_type" to "string"), "a" to "x"))
        assertFalse(matches(filter("a", "equal_to", "bool", "value" to true), "a" to "yes"))
    }
}
