/*
 * Maps Error to and from a JSON object with a single string key, error. fromJson ignores
 * unrecognised keys, records in bit 0 of a mask whether error was read and passes the value and
 * mask to a constructor found by reflection and cached. toJson writes the error key every time.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class ErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Error>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "error")

    @Volatile
    private var constructorRef: Constructor<Error>? = null

    /**
     * Capacity 27 matches the 5-character class name plus 22 for the wrapper.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Error").append(')')
    }

    override fun fromJson(reader: JsonReader): Error {
        var error: String? = null
        // If error never appears the mask stays -1 and the constructor applies its default;
        // reading the key clears bit 0, giving -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for error throws instead of asking for the default.
                    error = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("error", "error", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Looked up on the first call and cached in constructorRef; the int and marker parameters
        // select the constructor that takes the mask.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Error> = this.constructorRef ?:
                Error::class.java.getDeclaredConstructor(String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(error, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Error?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        this.stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
