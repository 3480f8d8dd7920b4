package com.example.snplayers.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads an id sent as a JSON number or string as its text, so 42 stays "42" instead of Gson's 42.0.
 */
class IdAdapter : TypeAdapter<Any>() {
    override fun read(reader: JsonReader): Any? = when (reader.peek()) {
        // A number is kept as its literal text, so 42 gives "42" and 12.0 gives "12.0".
        JsonToken.NUMBER, JsonToken.STRING -> reader.nextString()
        else -> { reader.skipValue(); null }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // The value is written as a JSON string, so a numeric id goes out as "42", not 42.
        writer.value(value?.toString())
    }
}
