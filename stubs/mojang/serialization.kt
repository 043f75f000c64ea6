// Plain stand-in for this host package, not the real API.
package com.mojang.serialization

import com.mojang.serialization.codecs.*

/** Keeps a value of a host type as it is; a record codec writes its fields into a plain map. */
open class Codec<A> {
    // Gives back the value itself, where real codecs encode through DynamicOps into a DataResult.
    open fun encode(value: A): Any? = value
    @Suppress("UNCHECKED_CAST") open fun decode(data: Any?): A = data as A
    fun fieldOf(name: String) = MapCodec(name, this)
}

class MapCodec<A>(val name: String, val codec: Codec<A>) {
    fun <O> forGetter(getter: (O) -> A) = RecordCodecBuilder(this, getter)
}
