// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level

import net.minecraft.core.*
import net.minecraft.resources.*
import net.minecraft.server.level.*
import net.minecraft.world.level.dimension.*
import net.minecraft.world.level.levelgen.structure.*

/** The server level is the only level that world generation writes to here. */
typealias WorldGenLevel = ServerLevel

open class Level(private val key: ResourceKey<Level>, private val type: Holder<DimensionType>) {
    fun m_46472_() = key
    fun m_204156_() = type

    companion object {
        val f_46428_ = dimension("overworld")
        val f_46429_ = dimension("the_nether")
        val f_46430_ = dimension("the_end")

        fun dimension(path: String) = ResourceKey<Level>(ResourceLocation("minecraft", "dimension"), ResourceLocation("minecraft", path))
    }
}

data class ChunkPos(val f_45578_: Int, val f_45579_: Int) {
    constructor(packed: Long) : this(packed.toInt(), (packed ushr 32).toInt())

    fun m_45604_() = f_45578_ shl 4
    fun m_45605_() = f_45579_ shl 4
    fun m_45608_() = m_45604_() + 15
    fun m_45609_() = m_45605_() + 15
    fun toLong() = (f_45578_.toLong() and 0xFFFFFFFFL) or (f_45579_.toLong() shl 32)

    companion object {
        fun m_45596_(center: ChunkPos, radius: Int) =
            (-radius..radius).flatMap { dx -> (-radius..radius).map { dz -> ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz) } }
    }
}

/** Finds structure starts through the references that chunks hold, as packed chunk positions. */
class StructureManager(private val level: ServerLevel, private val generate: Boolean) {
    fun m_220467_() = generate

    /**
     * Every start found is passed on, valid or not, unlike the real StructureManager, which skips
     * starts that are not valid.
     */
    fun m_220480_(structure: Structure, references: Set<Long>, consumer: (StructureStart) -> Unit) = references.forEach { packed ->
        val pos = ChunkPos(packed)
        level.m_6325_(pos.f_45578_, pos.f_45579_).m_6633_()[structure]?.let(consumer)
    }

    fun m_220504_(pos: SectionPos, structure: Structure) = mutableListOf<StructureStart>().also { starts ->
        m_220480_(structure, level.m_6325_(pos.x, pos.z).m_62769_()[structure].orEmpty()) { starts += it }
    }
}
