// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.block

import net.minecraft.tags.*
import net.minecraft.world.level.block.state.*

class Block(
    private val name: String = "block",
    val air: Boolean = false,
    val fluid: Boolean = false,
    val blockEntity: Boolean = false,
    val fullShape: Boolean = true,
    val tags: Set<TagKey<Block>> = emptySet(),
) {
    private val defaultState = BlockState(this)
    fun m_49966_() = defaultState
    override fun toString() = name
}

object Blocks {
    val air = Block("air", air = true, fullShape = false)
    val f_50058_ = Block("glass")

    /**
     * Each is a separate plain Block named block, with full shape, no tags and no flags, unlike
     * the game's blocks, which have their own properties.
     */
    val f_50722_ = Block(); val f_152490_ = Block(); val f_50752_ = Block(); val f_152491_ = Block(); val f_152497_ = Block()
    val f_50723_ = Block(); val f_50257_ = Block(); val f_50258_ = Block(); val f_49991_ = Block(); val f_50142_ = Block()
    val f_50080_ = Block(); val f_50724_ = Block(); val f_152597_ = Block(); val f_50085_ = Block(); val f_49990_ = Block()

    val f_50571_ = Block(); val f_50570_ = Block(); val f_152545_ = Block(); val f_152546_ = Block(); val f_50072_ = Block()
    val f_152538_ = Block(); val f_152539_ = Block(); val f_50700_ = Block(); val f_50654_ = Block(); val f_50036_ = Block()
    val f_50035_ = Block(); val f_50034_ = Block(); val f_152548_ = Block(); val f_50575_ = Block(); val f_50576_ = Block()
    val f_50360_ = Block(); val f_50196_ = Block(); val f_50694_ = Block(); val f_50073_ = Block(); val f_50037_ = Block()
    val f_152547_ = Block(); val f_50130_ = Block(); val f_50685_ = Block(); val f_50359_ = Block(); val f_50038_ = Block()
    val f_50704_ = Block(); val f_50653_ = Block(); val f_50191_ = Block(); val f_50691_ = Block(); val f_50693_ = Block()
    val f_50702_ = Block(); val f_50703_ = Block()
}
