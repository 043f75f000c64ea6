// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.levelgen.placement

import net.minecraft.core.*
import net.minecraft.world.level.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.levelgen.*

/** A feature given as what it does to the level from its origin. */
class PlacedFeature(private val place: (WorldGenLevel, BlockPos) -> Unit) {
    fun m_226377_(level: WorldGenLevel, generator: ChunkGenerator, random: RandomSource, origin: BlockPos) = true.also { place(level, origin) }
}
