// Plain stand-in for this host package, not the real API.
package com.mojang.serialization.codecs

import com.mojang.serialization.*

class RecordCodecBuilder<O, F>(private val field: MapCodec<F>, private val getter: (O) -> F) {
    fun write(value: O, map: MutableMap<String, Any?>) { map[field.name] = field.codec.encode(getter(value)) }
    fun read(map: Map<*, *>) = field.codec.decode(map[field.name])

    class Instance<O> {
        // Exactly two fields are taken here, whereas the real Instance.group accepts up to
        // sixteen.
        fun <A, B> group(a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>) = Group(a, b)
    }

    class Group<O, A, B>(private val a: RecordCodecBuilder<O, A>, private val b: RecordCodecBuilder<O, B>) {
        fun apply(instance: Instance<O>, build: (A, B) -> O): Codec<O> = object : Codec<O>() {
            override fun encode(value: O) = mutableMapOf<String, Any?>().also { a.write(value, it); b.write(value, it) }
            override fun decode(data: Any?) = (data as Map<*, *>).let { build(a.read(it), b.read(it)) }
        }
    }

    companion object {
        fun <O> create(builder: (Instance<O>) -> Codec<O>): Codec<O> = builder(Instance())
    }
}
