/*
 * Reads a meta object by skipping every member, whatever its value, and returning a new Meta;
 * writes an empty object.
 */
package ai.proba.probasdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi,
) : JsonAdapter<Meta>() {
    // Meta has no fields, so every name in the meta object is skipped.
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Meta").append(')')
    }

    override fun fromJson(reader: JsonReader): Meta {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each read returns a new instance, so a decoded meta object is never the same instance as
        // Meta.DEFAULT.
        return Meta()
    }

    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes {} for any Meta, since the class carries no fields.
        writer.endObject()
    }
}
