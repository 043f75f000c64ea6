// Plain stand-in for this host package, not the real API.
package net.minecraft.server.level

import net.minecraft.core.*
import net.minecraft.resources.*
import net.minecraft.world.level.*
import net.minecraft.world.level.block.state.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.dimension.*
import net.minecraft.world.level.levelgen.feature.*

class MinecraftServer {
    val levels = HashMap<ResourceKey<Level>, ServerLevel>()
    fun m_129783_() = levels.getValue(Level.f_46428_)
}

/** A level of the server, which it joins on creation, built from y 0 up; chunks not yet made come back empty. */
class ServerLevel(
    private val server: MinecraftServer,
    key: ResourceKey<Level>,
    type: Holder<DimensionType>,
    private val registries: RegistryAccess,
    private val seed: Long = 0,
    val spikes: List<SpikeFeature.EndSpike> = emptyList(),
) : Level(key, type) {
    val chunks = HashMap<ChunkPos, ChunkAccess>()
    var generating: (() -> String)? = null

    init { server.levels[key] = this }

    fun m_7654_() = server
    fun m_6018_() = this
    fun m_8891_() = registries
    fun m_215010_() = StructureManager(this, true)
    fun m_7328_() = seed
    fun m_151560_() = 0
    fun m_6325_(x: Int, z: Int) = chunks.getOrPut(ChunkPos(x, z)) { ChunkAccess(ChunkPos(x, z), 0, emptyList()) }
    fun m_143497_(label: (() -> String)?) { generating = label }
    fun add(chunk: ChunkAccess) = chunk.also { chunks[it.m_7697_()] = it }
    fun set(pos: BlockPos, state: BlockState) = m_6325_(pos.x shr 4, pos.z shr 4).m_6978_(pos, state, false)
}

class WorldGenRegion(private val level: ServerLevel) {
    fun m_6018_() = level
}
