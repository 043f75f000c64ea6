/*
 * Extends NoiseBasedChunkGenerator so that chunks go through
 * GlassWorldRewriter.convertChunkImmediately in two places: after the superclass's m_214194_ work
 * and after decoration. m_213609_ replaces the superclass decoration with
 * applyFilteredBiomeDecoration. That method walks the steps in order, placing a step's structure
 * pieces and then the placed features of biomes collected from neighbouring chunks, indexed and
 * seeded through a feature list sorted once and cached. CODEC stores the biome source and noise
 * settings and rebuilds the generator through its constructor.
 */
package com.github.fenvenex.glassworld.world

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.CrashReport
import net.minecraft.ReportedException
import net.minecraft.core.BlockPos
import net.minecraft.core.Holder
import net.minecraft.core.HolderSet
import net.minecraft.core.Registry
import net.minecraft.core.SectionPos
import net.minecraft.core.registries.Registries
import net.minecraft.server.level.WorldGenRegion
import net.minecraft.util.random.WeightedRandomList
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.StructureManager
import net.minecraft.world.level.WorldGenLevel
import net.minecraft.world.level.biome.Biome
import net.minecraft.world.level.biome.BiomeManager
import net.minecraft.world.level.biome.BiomeSource
import net.minecraft.world.level.biome.FeatureSorter
import net.minecraft.world.level.biome.MobSpawnSettings
import net.minecraft.world.level.chunk.ChunkAccess
import net.minecraft.world.level.chunk.ChunkGenerator
import net.minecraft.world.level.levelgen.GenerationStep
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings
import net.minecraft.world.level.levelgen.RandomState
import net.minecraft.world.level.levelgen.RandomSupport
import net.minecraft.world.level.levelgen.WorldGenerationContext
import net.minecraft.world.level.levelgen.WorldgenRandom
import net.minecraft.world.level.levelgen.XoroshiroRandomSource
import net.minecraft.world.level.levelgen.blending.Blender
import net.minecraft.world.level.levelgen.placement.PlacedFeature
import net.minecraft.world.level.levelgen.structure.BoundingBox

class GlassWorldChunkGenerator(
    biomeSource: BiomeSource,
    settings: Holder<NoiseGeneratorSettings>
) : NoiseBasedChunkGenerator(biomeSource, settings) {
    /**
     * Built lazily because biomeSource is only usable after the superclass constructor has
     * finished. The default mode locks, as several worker threads may decorate at once.
     */
    private val glassWorldFeaturesPerStep: List<FeatureSorter.StepFeatureData> by lazy {
        val possibleBiomes = biomeSource.m_207840_().toList()
        // Each step entry pairs a feature list, read through f_220624_, with a lookup f_220625_
        // giving a feature's position in that list; the filtered decoration turns biome features
        // into these positions.
        FeatureSorter.m_220603_(possibleBiomes, ::featuresForBiome, true)
    }

    override fun m_6909_(): Codec<out ChunkGenerator> = CODEC

    override fun m_214194_(
        level: WorldGenRegion,
        structureManager: StructureManager,
        randomState: RandomState,
        chunk: ChunkAccess,
    ) {
        // Conversion runs only after the superclass has finished with the chunk, and it takes
        // level.m_6018_() as its level argument.
        super.m_214194_(level, structureManager, randomState, chunk)
        GlassWorldRewriter.convertChunkImmediately(level.m_6018_(), chunk)
    }

    override fun m_224261_(
        chunk: ChunkAccess,
        context: WorldGenerationContext,
        randomState: RandomState,
        structureManager: StructureManager,
        biomeManager: BiomeManager,
        biomes: Registry<Biome>,
        blender: Blender,
    ) {
        super.m_224261_(chunk, context, randomState, structureManager, biomeManager, biomes, blender)
    }

    override fun m_213609_(level: WorldGenLevel, chunk: ChunkAccess, structureManager: StructureManager) {
        // The superclass decoration is replaced, not extended. Converting afterwards means the
        // structure pieces and features placed in this call are converted too.
        applyFilteredBiomeDecoration(level, chunk, structureManager)
        GlassWorldRewriter.convertChunkImmediately(level.m_6018_(), chunk)
    }

    // Decorates the chunk using only the features of biomes found in the surrounding chunks.
    private fun applyFilteredBiomeDecoration(
        level: WorldGenLevel,
        chunk: ChunkAccess,
        structureManager: StructureManager,
    ) {
        val chunkPos = chunk.m_7697_()
        val sectionPos = SectionPos.m_123196_(chunkPos, level.m_151560_())
        val origin = sectionPos.m_123249_()
        val structuresRegistry = level.m_8891_().m_175515_(Registries.f_256944_)
        // Structures are bucketed by the ordinal of their m_226619_() value, so step n finds its
        // structures at key n. Steps with no structures get an empty list through orEmpty.
        val structuresByStep = structuresRegistry.m_123024_()
            .toList()
            .groupBy { structure -> structure.m_226619_().ordinal }
        val placedFeaturesRegistry = level.m_8891_().m_175515_(Registries.f_256988_)
        val random = WorldgenRandom(XoroshiroRandomSource(RandomSupport.m_224599_()))
        // decorationSeed is fixed by level.m_7328_() and origin's x and z. Before each structure
        // or feature, random is reset via m_190064_ from this seed, a running index and the step.
        val decorationSeed = random.m_64690_(level.m_7328_(), origin.m_123341_(), origin.m_123343_())
        val sectionBiomes = mutableSetOf<Holder<Biome>>()
        // Biomes are read from every section of each chunk that m_45596_ returns for this section
        // position and 1; the set drops duplicates.
        ChunkPos.m_45596_(sectionPos.m_123251_(), 1).forEach { nearbyChunkPos ->
            val nearbyChunk = level.m_6325_(nearbyChunkPos.f_45578_, nearbyChunkPos.f_45579_)
            for (section in nearbyChunk.m_7103_()) {
                section.m_187996_().m_196879_(sectionBiomes::add)
            }
        }
        // Only biomes also in f_62137_.m_207840_() stay, so any other biome places no features
        // here.
        sectionBiomes.retainAll(f_62137_.m_207840_())
        try {
            // Taking the larger size means a step beyond the cached list still gets its
            // structures, while the size check below skips its features.
            val maxSteps = maxOf(GenerationStep.Decoration.values().size, glassWorldFeaturesPerStep.size)

            for (step in 0 until maxSteps) {
                if (structureManager.m_220467_()) {
                    // structureIndex restarts at 0 in each step, so the first structure of every
                    // step is seeded with index 0.
                    var structureIndex = 0
                    val structuresForStep = structuresByStep[step].orEmpty()
                    for (structure in structuresForStep) {
                        random.m_190064_(decorationSeed, structureIndex, step)
                        level.m_143497_({ "${structuresRegistry.m_7981_(structure)}" })
                        structureManager.m_220504_(sectionPos, structure).forEach { start ->
                            start.m_226850_(level, structureManager, this, random, writableArea(chunk), chunkPos)
                        }
                        structureIndex += 1
                    }
                }

                if (step < glassWorldFeaturesPerStep.size) {
                    val stepData = glassWorldFeaturesPerStep[step]
                    // A sorted set both deduplicates and orders the positions. If one biome yields
                    // 5 and 2 and another yields 2 and 7, features 2, 5 and 7 run once each, in
                    // that order.
                    val indexesToGenerate = sortedSetOf<Int>()
                    for (biome in sectionBiomes) {
                        val biomeFeaturesPerStep = featuresForBiome(biome)
                        if (step >= biomeFeaturesPerStep.size) {
                            continue
                        }
                        biomeFeaturesPerStep[step].m_203614_()
                            .map { holder -> holder.m_203334_() }
                            .forEach { feature -> indexesToGenerate += stepData.f_220625_().applyAsInt(feature) }
                    }

                    indexesToGenerate.forEach { index ->
                        val feature = stepData.f_220624_()[index]
                        val featureId = placedFeaturesRegistry.m_7981_(feature)
                        // Seeding with the feature's position in the cached list, rather than its
                        // place among the chosen ones, keeps its seed the same whatever other
                        // biomes are nearby.
                        random.m_190064_(decorationSeed, index, step)
                        level.m_143497_({ featureId?.toString() ?: feature.toString() })
                        feature.m_226377_(level, this, random, origin)
                    }
                }
            }
            level.m_143497_(null)
        } catch (exception: Exception) {
            // Any exception becomes a crash report carrying the chunk's x, its z and
            // decorationSeed, which is rethrown as a ReportedException.
            val crashReport = CrashReport.m_127521_(exception, "Biome decoration")
            crashReport.m_127514_("Generation")
                .m_128159_("CenterX", chunkPos.f_45578_)
                .m_128159_("CenterZ", chunkPos.f_45579_)
                .m_128159_("Decoration Seed", decorationSeed)
            throw ReportedException(crashReport)
        }
    }

    override fun m_223133_(
        biome: Holder<Biome>,
        structureManager: StructureManager,
        category: MobCategory,
        pos: BlockPos,
    ): WeightedRandomList<MobSpawnSettings.SpawnerData> {
        return super.m_223133_(biome, structureManager, category, pos)
    }

    /**
     * Callers index the result by step, one HolderSet per step.
     */
    private fun featuresForBiome(biome: Holder<Biome>): List<HolderSet<PlacedFeature>> =
        m_223131_(biome).m_47818_()

    /**
     * The box spans the chunk's horizontal extent and runs from one above m_141937_() up to
     * m_151558_(). Structure starts receive it in m_226850_.
     */
    private fun writableArea(chunk: ChunkAccess): BoundingBox =
        BoundingBox(
            chunk.m_7697_().m_45604_(),
            chunk.m_141937_() + 1,
            chunk.m_7697_().m_45605_(),
            chunk.m_7697_().m_45608_(),
            chunk.m_151558_(),
            chunk.m_7697_().m_45609_(),
        )

    companion object {
        // Reads and writes "biome_source" from f_62137_ and "settings" from m_224341_(), then
        // passes them to the constructor in that order.
        val CODEC: Codec<GlassWorldChunkGenerator> = RecordCodecBuilder.create { instance ->
            instance.group(
                BiomeSource.f_47888_.fieldOf("biome_source").forGetter<GlassWorldChunkGenerator> { generator ->
                    generator.f_62137_
                },
                NoiseGeneratorSettings.f_64431_
                    .fieldOf("settings")
                    .forGetter<GlassWorldChunkGenerator> { generator ->
                        generator.m_224341_()
                    },
            ).apply(instance, ::GlassWorldChunkGenerator)
        }
    }
}
