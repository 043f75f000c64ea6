// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.biome

import com.mojang.serialization.*
import net.minecraft.core.*
import net.minecraft.util.random.*
import net.minecraft.world.entity.*
import net.minecraft.world.level.levelgen.placement.*
import java.util.function.*

class Biome(features: List<List<PlacedFeature>>, val spawns: Map<MobCategory, WeightedRandomList<MobSpawnSettings.SpawnerData>> = emptyMap()) {
    val settings = BiomeGenerationSettings(features.map { step -> HolderSet(step.map { Holder(it) }) })
}

class BiomeGenerationSettings(private val features: List<HolderSet<PlacedFeature>>) {
    fun m_47818_() = features
}

class BiomeSource(private val biomes: Set<Holder<Biome>>) {
    fun m_207840_() = biomes

    companion object {
        val f_47888_ = Codec<BiomeSource>()
    }
}

class BiomeManager

object MobSpawnSettings {
    class SpawnerData
}

/**
 * Keeps features in first-met order, where the game's FeatureSorter orders them to agree with
 * every biome and throws on a conflict.
 */
object FeatureSorter {
    /** Per step, every feature of that step over all biomes once, in the order first met. */
    fun <T> m_220603_(biomes: List<T>, featuresOf: (T) -> List<HolderSet<PlacedFeature>>, flag: Boolean) =
        (0 until (biomes.maxOfOrNull { featuresOf(it).size } ?: 0)).map { step ->
            val features = biomes.flatMap { biome ->
                featuresOf(biome).getOrNull(step)?.m_203614_()?.map { it.m_203334_() }?.toList().orEmpty()
            }.distinct()
            StepFeatureData(features, ToIntFunction(features::indexOf))
        }

    class StepFeatureData(private val features: List<PlacedFeature>, private val indexes: ToIntFunction<PlacedFeature>) {
        fun f_220624_() = features
        fun f_220625_() = indexes
    }
}
