// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.levelgen.feature

import net.minecraft.world.level.*

object SpikeFeature {
    fun m_66858_(level: WorldGenLevel) = level.spikes

    class EndSpike(private val x: Int, private val z: Int, private val radius: Int, private val height: Int) {
        fun m_66886_() = x
        fun m_66893_() = z
        fun m_66896_() = radius
        fun m_66899_() = height
    }
}
