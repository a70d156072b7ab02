/*
 * JVM unit tests for the JSON helpers. The opt getters give the default for keys that are missing,
 * null or of the wrong type. Numbers are read from text and rounded, and booleans accept numbers
 * and text. getOrNull handles out-of-range indexes, and formatMoney keeps two decimals.
 */
package com.dranoto.mtdzq.app

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiJsonExtTest {
    /**
     * The fixture has one key for each case, including a JSON null, a numeric string that does not
     * parse and mixed-case boolean text.
     */
    private val json = JsonParser.parseString(
        """{"s":"x","n":null,"o":{"a":1},"arr":[1],"frac":"2.6","num":7,"text":"1.5","bad":"abc",
           "t":true,"one":1,"zero":0,"TRUE":"TRUE","no":"no"}""",
    ).asJsonObject

    @Test
    fun missingNullAndWrongTypesGiveTheDefault() {
        assertEquals("x", json.optString("s"))
        assertEquals("d", json.optString("missing", "d"))
        assertEquals("d", json.optString("n", "d"))
        assertEquals("d", json.optString("o", "d"))
        assertNull(json.optObject("arr"))
        assertNull(json.optArray("o"))
        assertEquals(1, json.optObject("o")!!.optInt("a"))
        assertEquals(1, json.optArray("arr")!!.size())
        assertNull(json.get("n").asObjectOrNull())
        assertNull(json.get("arr").asObjectOrNull())
        assertNull(json.get("o").asArrayOrNull())
    }

    @Test
    fun numbersParseFromTextAndRound() {
        // "2.6" gives 3, so optInt rounds rather than truncates.
        assertEquals(3, json.optInt("frac"))
        assertEquals(7, json.optInt("num"))
        assertEquals(-1, json.optInt("bad", -1))
        assertEquals(1.5, json.optDouble("text"), 0.0)
        assertEquals(9.0, json.optDouble("bad", 9.0), 0.0)
        assertEquals(9.0, json.optDouble("o", 9.0), 0.0)
    }

    @Test
    fun booleansAcceptNumbersAndText() {
        assertTrue(json.optBoolean("t"))
        assertTrue(json.optBoolean("one"))
        // The default is true, so a false result proves that 0 was read as false.
        assertFalse(json.optBoolean("zero", true))
        assertTrue(json.optBoolean("TRUE"))
        // Text other than a true value gives false, even with a default of true.
        assertFalse(json.optBoolean("no", true))
        assertTrue(json.optBoolean("missing", true))
    }

    @Test
    fun outOfRangeIndexesGiveNull() {
        val array = JsonArray().apply { add(5) }
        assertEquals(5, array.getOrNull(0)!!.asInt)
        assertNull(array.getOrNull(1))
        assertNull(array.getOrNull(-1))
    }

    @Test
    fun moneyHasTwoDecimals() {
        val locale = Locale.getDefault()
        // Sets the US locale so the decimal separator is "."; the finally block restores the
        // previous locale for later tests.
        Locale.setDefault(Locale.US)
        try {
            assertEquals("3.46", formatMoney(3.456))
            assertEquals("0.00", formatMoney(0.0))
            assertEquals("12", formatCoin(12))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
