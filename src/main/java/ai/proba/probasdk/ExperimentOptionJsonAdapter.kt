/*
 * Reads and writes ExperimentOption as a JSON object with the keys "value" and "description",
 * using one String adapter for both. Reading matches each name against the options table, skips
 * unknown names and rejects explicit nulls. It clears a mask bit for each field it finds, and the
 * bits left set make the defaults-aware constructor supply "" for missing fields. That constructor
 * is looked up by reflection once and then cached. Writing always emits both fields and throws on
 * a null object.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class ExperimentOptionJsonAdapter(moshi: Moshi): JsonAdapter<ExperimentOption>() {
    /**
     * The position in this list is the index selectName returns, so 0 means "value" and 1 means
     * "description".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")
    @Volatile
    private var constructorRef: Constructor<ExperimentOption>? = null

    override fun fromJson(reader: JsonReader): ExperimentOption {
        // Each bit still set tells the default constructor to use the default for that field
        var mask0 = -1
        var value: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
                    // This clears bit 0. For example, JSON holding only "value" leaves the mask at
                    // 0xfffffffe, so description falls back to "".
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the constructor that takes both strings, the int mask and
        // the marker; the volatile field publishes the cached result to other threads.
        val localConstructor: Constructor<ExperimentOption> = this.constructorRef ?: ExperimentOption::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The last argument fills the marker slot and is passed as null.
        return localConstructor.newInstance(value, description, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ExperimentOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        this.stringAdapter.toJson(writer, value.value)
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            @Suppress("SpellCheckingInspection")
            append("GeneratedJsonAdapter(").append("ExperimentOption").append(')')
        }
    }
}
