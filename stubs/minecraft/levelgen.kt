// Plain stand-in for this host package, not the real API.
package net.minecraft.world.level.levelgen

import com.mojang.serialization.*
import net.minecraft.core.*
import net.minecraft.server.level.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.levelgen.blending.*
import java.util.*
import java.util.concurrent.*

object GenerationStep {
    enum class Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}

class NoiseGeneratorSettings {
    companion object {
        val f_64431_ = Codec<Holder<NoiseGeneratorSettings>>()
    }
}

abstract class NoiseBasedChunkGenerator(biomeSource: BiomeSource, private val settings: Holder<NoiseGeneratorSettings>) : ChunkGenerator(biomeSource) {
    fun m_224341_() = settings

    /**
     * Fresh empty biome manager, registry and blender are passed here, whereas the real generator
     * takes them from the level it generates.
     */
    open fun m_214194_(level: WorldGenRegion, structureManager: StructureManager, randomState: RandomState, chunk: ChunkAccess) =
        m_224261_(chunk, WorldGenerationContext(), randomState, structureManager, BiomeManager(), Registry(), Blender())

    /** The stand-in has no surface rules, so surface building leaves the blocks as they are. */
    open fun m_224261_(
        chunk: ChunkAccess, context: WorldGenerationContext, randomState: RandomState, structureManager: StructureManager,
        biomeManager: BiomeManager, biomes: Registry<Biome>, blender: Blender,
    ) {}
}

class RandomState
class WorldGenerationContext

object RandomSupport {
    fun m_224599_() = ThreadLocalRandom.current().nextLong()
}

interface RandomSource {
    fun setSeed(seed: Long)
    fun nextLong(): Long
}

class XoroshiroRandomSource(seed: Long) : RandomSource {
    /**
     * Numbers come from java.util.Random, so one seed gives a different sequence here than in the
     * real XoroshiroRandomSource, which uses the Xoroshiro128++ generator.
     */
    private val random = Random(seed)
    override fun setSeed(seed: Long) = random.setSeed(seed)
    override fun nextLong() = random.nextLong()
}

class WorldgenRandom(source: RandomSource) : RandomSource by source {
    fun m_64690_(worldSeed: Long, x: Int, z: Int): Long {
        setSeed(worldSeed)
        val decorationSeed = x * (nextLong() or 1) + z * (nextLong() or 1) xor worldSeed
        setSeed(decorationSeed)
        return decorationSeed
    }

    fun m_190064_(decorationSeed: Long, index: Int, step: Int) = setSeed(decorationSeed + index + 10000L * step)
}
