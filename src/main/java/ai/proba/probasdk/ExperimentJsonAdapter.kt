/*
 * Converts Experiment objects to and from JSON objects with the keys "key", "value" and
 * "optionId". Reading walks the object's names and parses the known fields through a String
 * adapter and a Long adapter. It skips any other name and clears a bit in a mask for each field it
 * finds. It then builds the object through Experiment's defaults-aware constructor, which is found
 * by reflection and cached after the first use. Writing emits all three fields in a fixed order
 * and throws on a null object.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class ExperimentJsonAdapter(moshi: Moshi) : JsonAdapter<Experiment>() {
    /**
     * The position of each name in this list is the index selectName returns, and the when
     * branches below match on it, so reordering the names would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "optionId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "optionId")
    @Volatile
    private var constructorRef: Constructor<Experiment>? = null

    override fun fromJson(reader: JsonReader): Experiment {
        // Each bit still set tells the default constructor to use the default for that field
        var mask0 = -1
        var key: String? = null
        var value: String? = null
        // Values of fields that never appear are still passed to the constructor but are ignored.
        // For example, JSON holding only "key" leaves the mask at 0xfffffffe, so value becomes ""
        // and optionId becomes 0.
        var optionId: Long? = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default; only a
                    // missing key uses the default.
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    optionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId", "optionId", reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
            }
        }
        reader.endObject()
        // The volatile field makes a stored constructor visible to other threads; parallel first
        // calls may each do the lookup and store it.
        val localConstructor: Constructor<Experiment> = this.constructorRef ?: Experiment::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, java.lang.Long.TYPE, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The trailing null fills the marker parameter that tells this constructor apart from the
        // plain one.
        return localConstructor.newInstance(key, value, optionId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Experiment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        this.stringAdapter.toJson(writer, value.key)
        writer.name("value")
        this.stringAdapter.toJson(writer, value.value)
        writer.name("optionId")
        this.longAdapter.toJson(writer, value.optionId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            @Suppress("SpellCheckingInspection")
            append("GeneratedJsonAdapter(").append("Experiment").append(')')
        }
    }
}
