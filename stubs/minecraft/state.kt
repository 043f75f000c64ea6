// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.block.state

import net.minecraft.core.*
import net.minecraft.tags.*
import net.minecraft.world.level.*
import net.minecraft.world.level.block.*

class BlockState(private val block: Block, private val waterlogged: Boolean = false) {
    fun m_60734_() = block
    fun m_60795_() = block.air
    fun m_60819_() = FluidState(block.fluid || waterlogged)
    fun m_155947_() = block.blockEntity
    fun m_60838_(level: Level, pos: BlockPos) = block.fullShape
    fun m_204336_(tag: TagKey<Block>) = tag in block.tags
}

class FluidState(private val present: Boolean) {
    fun m_76178_() = !present
}
