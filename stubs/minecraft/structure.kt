// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.levelgen.structure

import net.minecraft.core.*
import net.minecraft.world.level.*
import net.minecraft.world.level.block.state.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.levelgen.*

data class BoundingBox(val minX: Int, val minY: Int, val minZ: Int, val maxX: Int, val maxY: Int, val maxZ: Int) {
    fun m_71051_(pos: BlockPos) = pos.x in minX..maxX && pos.y in minY..maxY && pos.z in minZ..maxZ
}

class Structure(private val step: GenerationStep.Decoration) {
    fun m_226619_() = step
}

/** A start whose pieces are single blocks. */
class StructureStart(private val box: BoundingBox, private val valid: Boolean = true, private val pieces: List<Pair<BlockPos, BlockState>> = emptyList()) {
    fun m_73603_() = valid
    fun m_73601_() = box

    /**
     * Only blocks inside the given box are placed, with no step after placement, unlike the real
     * StructureStart, which places each piece that meets the box and then runs the structure's
     * after-place step.
     */
    fun m_226850_(level: WorldGenLevel, structureManager: StructureManager, generator: ChunkGenerator, random: RandomSource, box: BoundingBox, chunkPos: ChunkPos) =
        pieces.forEach { (pos, state) -> if (box.m_71051_(pos)) level.set(pos, state) }
}
