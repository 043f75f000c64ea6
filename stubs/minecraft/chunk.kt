// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.chunk

import com.mojang.serialization.*
import net.minecraft.core.*
import net.minecraft.util.random.*
import net.minecraft.world.entity.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.block.state.*
import net.minecraft.world.level.levelgen.structure.*

class ChunkAccess(private val pos: ChunkPos, private val minY: Int, biomes: List<Holder<Biome>>) {
    // One section per biome holder, each with that single biome, where the game's sections hold a
    // 4×4×4 grid of biomes.
    private val sections = Array(biomes.size) { LevelChunkSection(minY + 16 * it, biomes[it]) }
    val starts = LinkedHashMap<Structure, StructureStart>()
    val references = LinkedHashMap<Structure, MutableSet<Long>>()
    var unsaved = false

    fun m_7103_() = sections
    fun m_7697_() = pos
    fun m_141937_() = minY
    fun m_151558_() = minY + 16 * sections.size
    fun m_6633_(): Map<Structure, StructureStart> = starts
    fun m_62769_(): Map<Structure, Set<Long>> = references
    fun m_8092_(unsaved: Boolean) { this.unsaved = unsaved }
    // Updates no heightmaps, unlike the game's chunk implementations.
    fun m_6978_(pos: BlockPos, state: BlockState, moving: Boolean) =
        sections.getOrNull((pos.y - minY) shr 4)?.set(pos.x and 15, pos.y and 15, pos.z and 15, state)
    operator fun get(x: Int, y: Int, z: Int) = sections[(y - minY) shr 4].m_62982_(x and 15, y and 15, z and 15)
}

class LevelChunkSection(private val bottomY: Int, private val biome: Holder<Biome>) {
    val states = Array(4096) { Blocks.air.m_49966_() }

    fun m_188008_() = states.all { it.m_60795_() }
    fun m_63017_() = bottomY
    fun m_62982_(x: Int, y: Int, z: Int) = states[y shl 8 or (z shl 4) or x]
    fun set(x: Int, y: Int, z: Int, state: BlockState) { states[y shl 8 or (z shl 4) or x] = state }
    fun m_187996_() = PalettedContainer(listOf(biome))
}

class PalettedContainer<T>(private val values: List<T>) {
    fun m_196879_(consumer: (T) -> Unit) = values.forEach(consumer)
}

abstract class ChunkGenerator(protected val f_62137_: BiomeSource) {
    abstract fun m_6909_(): Codec<out ChunkGenerator>
    abstract fun m_213609_(level: WorldGenLevel, chunk: ChunkAccess, structureManager: StructureManager)
    fun m_223131_(biome: Holder<Biome>) = biome.m_203334_().settings

    open fun m_223133_(biome: Holder<Biome>, structureManager: StructureManager, category: MobCategory, pos: BlockPos) =
        biome.m_203334_().spawns[category] ?: WeightedRandomList()
}
