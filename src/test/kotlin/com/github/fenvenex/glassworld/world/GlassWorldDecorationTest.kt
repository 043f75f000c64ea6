/*
 * Checks the decoration pass of GlassWorldChunkGenerator. It covers which features of the chunk's
 * and its neighbours' biomes run and in what order, and that the blocks they place are converted
 * afterwards. It also covers that structure pieces appear only when structures generate, and that
 * a throwing feature surfaces as a crash report.
 */
package com.github.fenvenex.glassworld.world

import com.github.fenvenex.glassworld.*
import net.minecraft.*
import net.minecraft.core.*
import net.minecraft.server.level.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.levelgen.*
import net.minecraft.world.level.levelgen.placement.*
import net.minecraft.world.level.levelgen.structure.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class GlassWorldDecorationTest {
    private val stone = registered("stone").m_49966_()
    private val placed = mutableListOf<String>()

    /** Records its name and sets its block one further along x each time. */
    private fun feature(name: String, block: Block) = PlacedFeature { level, origin ->
        placed += name
        // placed has already grown, so the n-th feature to run writes at origin.x + n: shared at
        // 1, flower at 2, ore at 3.
        level.set(BlockPos(origin.x + placed.size, 1, origin.z), block.m_49966_())
    }

    private fun biome(vararg steps: List<PlacedFeature>) = Holder(Biome(steps.toList()))

    private fun decorate(level: ServerLevel, chunk: ChunkAccess, biomes: Set<Holder<Biome>>, structuresGenerate: Boolean = true) =
        GlassWorldChunkGenerator(BiomeSource(biomes), settings).m_213609_(level, chunk, StructureManager(level, structuresGenerate))

    @Test
    fun `decoration places the features of nearby biomes once each in index order, then converts them`() {
        val ore = registered("gold_ore")
        val shared = feature("shared", stone.m_60734_())
        // shared appears in both biomes but runs once. With plains met first, the first-met order
        // is shared, flower, ore.
        val plains = biome(emptyList(), listOf(shared, feature("flower", stone.m_60734_())))
        val desert = biome(emptyList(), listOf(feature("ore", ore), shared))
        val level = level()
        // The chunk itself is desert, and plains is only in the neighbour at chunk x = 1, yet
        // plains' features still run.
        val chunk = chunk(level, biomes = listOf(desert))
        chunk(level, x = 1, biomes = listOf(plains))

        decorate(level, chunk, setOf(plains, desert))

        assertEquals(listOf("shared", "flower", "ore"), placed)
        val glass = Blocks.f_50058_.m_49966_()
        // Both stone blocks become glass while gold_ore keeps its state.
        assertEquals(listOf(glass, glass, ore.m_49966_()), (1..3).map { chunk[it, 1, 0] })
    }

    @Test
    fun `the structures of a step are placed only when structures generate`() {
        for (generate in listOf(true, false)) {
            val village = Structure(GenerationStep.Decoration.SURFACE_STRUCTURES)
            val level = level(structures = mapOf("village_plains" to village))
            val chunk = chunk(level)
            chunk.starts[village] = StructureStart(BoundingBox(0, 0, 0, 15, 15, 15), pieces = listOf(BlockPos(4, 2, 4) to stone))
            chunk.references[village] = mutableSetOf(ChunkPos(0, 0).toLong())

            decorate(level, chunk, emptySet(), generate)

            // With structures off, (4, 2, 4) keeps the air that every section starts with.
            assertSame(if (generate) stone else Blocks.air.m_49966_(), chunk[4, 2, 4])
        }
    }

    @Test
    fun `a failing feature comes out as a crash report with the chunk and the decoration seed`() {
        val broken = biome(listOf(PlacedFeature { _, _ -> error("broken feature") }))
        val level = level()

        val exception = assertThrows<ReportedException> { decorate(level, chunk(level, 2, -3, listOf(broken)), setOf(broken)) }

        // Recomputed from the level's seed and the chunk's corner in block coordinates: 2 × 16 =
        // 32 and −3 × 16 = −48.
        val seed = WorldgenRandom(XoroshiroRandomSource(0)).m_64690_(level.m_7328_(), 32, -48)
        val generation = exception.report.categories.single { it.name == "Generation" }
        // The centre is reported in chunk coordinates beside the seed, and the category holds
        // nothing else.
        assertEquals(mapOf<String, Any>("CenterX" to 2, "CenterZ" to -3, "Decoration Seed" to seed), generation.details)
    }
}
