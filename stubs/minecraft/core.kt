// Plain stand-in for this host package, not the real API.
package net.minecraft.core

import net.minecraft.resources.*
import net.minecraft.world.level.*
import java.util.*
import java.util.stream.*

open class BlockPos(var x: Int, var y: Int, var z: Int) {
    fun m_123341_() = x
    fun m_123343_() = z

    class MutableBlockPos : BlockPos(0, 0, 0) {
        fun m_122178_(x: Int, y: Int, z: Int) = apply { this.x = x; this.y = y; this.z = z }
    }
}

class SectionPos(val x: Int, val y: Int, val z: Int) {
    fun m_123249_() = BlockPos(x shl 4, y shl 4, z shl 4)
    fun m_123251_() = ChunkPos(x, z)

    companion object {
        fun m_123196_(pos: ChunkPos, section: Int) = SectionPos(pos.f_45578_, section, pos.f_45579_)
    }
}

class Holder<T>(private val value: T, private val key: ResourceKey<T>? = null) {
    fun m_203334_() = value
    fun m_203543_(): Optional<ResourceKey<T>> = Optional.ofNullable(key)
}

class HolderSet<T>(private val holders: List<Holder<T>>) {
    fun m_203614_(): Stream<Holder<T>> = holders.stream()
}

class Registry<T>(private val entries: Map<ResourceLocation, T> = emptyMap()) {
    fun m_123024_(): Stream<T> = entries.values.stream()
    fun m_7981_(value: T) = entries.entries.firstOrNull { it.value == value }?.key
}

class RegistryAccess(private val registries: Map<ResourceKey<*>, Registry<*>>) {
    @Suppress("UNCHECKED_CAST")
    fun <E> m_175515_(key: ResourceKey<out Registry<out E>>) = registries[key] as Registry<E>? ?: error("Missing registry $key")
}
