/*
 * Writes blocks into a stub chunk, runs the surface stage of GlassWorldChunkGenerator and reads
 * the blocks back. Together the tests fix the rules. In a glass world, solid blocks become glass,
 * while air, fluids, waterlogged, block-entity, certain named and non-full blocks stay; two tags
 * turn even non-full blocks to glass. Blocks in valid starts of preserved structures stay, and so
 * do blocks inside End spike cylinders, in the End only. A registered connected glass replaces
 * vanilla glass, and the codec's field names must match the packaged world preset.
 */
package com.github.fenvenex.glassworld.world

import com.github.fenvenex.glassworld.*
import net.minecraft.core.*
import net.minecraft.resources.*
import net.minecraft.server.level.*
import net.minecraft.tags.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.block.state.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.levelgen.*
import net.minecraft.world.level.levelgen.feature.*
import net.minecraft.world.level.levelgen.structure.*
import net.minecraftforge.registries.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions.*

class GlassWorldGenerationTest {
    private val glass = Blocks.f_50058_.m_49966_()
    private val stone = registered("stone").m_49966_()
    private val generator = GlassWorldChunkGenerator(BiomeSource(setOf(plains)), settings)

    /** Puts the blocks in the chunk, builds its surface and gives back the blocks there afterwards. */
    private fun surface(level: ServerLevel, chunk: ChunkAccess, blocks: List<Pair<BlockPos, BlockState>>): List<BlockState> {
        blocks.forEach { (pos, state) -> chunk.m_6978_(pos, state, false) }
        generator.m_214194_(WorldGenRegion(level), level.m_215010_(), RandomState(), chunk)
        return blocks.map { (pos) -> chunk[pos.x, pos.y, pos.z] }
    }

    private fun row(vararg states: BlockState) = states.mapIndexed { x, state -> BlockPos(x, 0, 0) to state }

    @Test
    fun `surface building turns the solid blocks of a glass world to glass`() {
        val level = level()
        val chunk = chunk(level)

        assertEquals(listOf(glass, glass), surface(level, chunk, row(stone, registered("oak_log").m_49966_())))
        // Changing any block must mark the chunk unsaved.
        assertTrue(chunk.unsaved)
    }

    @Test
    fun `air, fluids, listed and special blocks stay while replaceable ones turn to glass`() {
        val kept = arrayOf(
            Blocks.air.m_49966_(),
            Block("water", fluid = true).m_49966_(),
            BlockState(registered("oak_stairs"), waterlogged = true),
            Blocks.f_50752_.m_49966_(),
            Block("chest", blockEntity = true).m_49966_(),
            registered("iron_ore").m_49966_(),
            registered("ancient_debris").m_49966_(),
            Block("grass", tags = setOf(BlockTags.f_13073_)).m_49966_(),
            Blocks.f_50571_.m_49966_(),
            Block("torch", fullShape = false).m_49966_(),
        )
        // These vines are not full blocks, like the kept torch, yet they turn to glass, so either
        // tag overrides the shape rule.
        val replaceable = listOf(BlockTags.f_13106_, BlockTags.f_13035_).map { Block("vine", fullShape = false, tags = setOf(it)).m_49966_() }
        val level = level()

        assertEquals(kept.toList() + glass + glass, surface(level, chunk(level), row(*kept, *replaceable.toTypedArray())))
    }

    @Test
    fun `valid starts of preserved structures keep their blocks, here or by reference`() {
        val names = listOf("village_plains", "ancient_city", "mineshaft", "fortress")
        val structures = names.associateWith { Structure(GenerationStep.Decoration.SURFACE_STRUCTURES) }
        val (village, city, mineshaft, fortress) = structures.values.toList()
        // Each of the four structures has a one-block box at its own x, so x = n shows what
        // happens to the n-th name.
        val level = level(structures = structures)
        val chunk = chunk(level)
        chunk.starts[village] = StructureStart(BoundingBox(0, 0, 0, 0, 0, 0))
        // Marked invalid, so its block at x = 1 becomes glass.
        chunk.starts[city] = StructureStart(BoundingBox(1, 0, 0, 1, 0, 0), valid = false)
        // This start is valid, yet x = 2 becomes glass, so the mineshaft name is not among those
        // kept.
        chunk.starts[mineshaft] = StructureStart(BoundingBox(2, 0, 0, 2, 0, 0))
        chunk(level, x = 1).starts[fortress] = StructureStart(BoundingBox(3, 0, 0, 20, 0, 0))
        // The fortress start lives in chunk (1, 0), but its box reaches back to x = 3, and chunk
        // (0, 0) references it, which keeps that block.
        chunk.references[fortress] = mutableSetOf(ChunkPos(1, 0).toLong())

        assertEquals(listOf(stone, glass, glass, stone), surface(level, chunk, row(stone, stone, stone, stone)))
    }

    @Test
    fun `end spikes are kept as the cylinder around them, in the end only`() {
        // A spike of radius 3 and height 10 guards dx² + dz² <= 25 for y in 0..18.
        val spike = SpikeFeature.EndSpike(8, 8, 3, 10)
        // From the centre (8, 8), the first two positions give 5² + 0² = 25 and 4² + 3² = 25, both
        // inside. (8, 18, 8) is the top guarded layer. (13, 1, 9) gives 26, and (8, 19, 8) is one
        // layer too high.
        val blocks = listOf(BlockPos(13, 0, 8), BlockPos(12, 4, 11), BlockPos(8, 18, 8), BlockPos(13, 1, 9), BlockPos(8, 19, 8)).map { it to stone }
        for ((dimension, kept) in listOf(Level.f_46430_ to stone, Level.f_46428_ to glass)) {
            val level = level(dimension, spikes = listOf(spike))

            // Two sections give y 0..31, so y = 18 and y = 19 can be stored.
            assertEquals(listOf(kept, kept, kept, glass, glass), surface(level, chunk(level, biomes = listOf(plains, plains)), blocks))
        }
    }

    @Test
    fun `nothing changes when the overworld is not a glass world or the level is another dimension`() {
        // The first server's overworld has the vanilla overworld type. The second is a glass-world
        // server, but the level is its mirror dimension.
        for (level in listOf(level(overworldType = ResourceLocation("minecraft", "overworld")), level(Level.dimension("mirror")))) {
            val chunk = chunk(level)

            assertEquals(listOf(stone), surface(level, chunk, row(stone)))
            assertFalse(chunk.unsaved)
        }
    }

    @Test
    fun `a registered connected glass is used over vanilla glass, clear glass first`() {
        // The first pass registers only glass and expects it. The second adds clear_glass while
        // glass is still registered and expects clear_glass, which shows the preference.
        val ids = listOf("glass", "clear_glass").map { ResourceLocation("connectedglass", it) }
        try {
            for (id in ids) {
                val connected = Block("$id").also { ForgeRegistries.BLOCKS.entries[id] = it }
                val level = level()

                assertEquals(listOf(connected.m_49966_()), surface(level, chunk(level), row(stone)))
            }
        } finally {
            // Removed in finally because BLOCKS is shared, and later tests would otherwise get
            // connected glass.
            ForgeRegistries.BLOCKS.entries -= ids
        }
    }

    @Test
    fun `the saved form keeps both fields under the names that the world preset gives them`() {
        val saved = GlassWorldChunkGenerator.CODEC.encode(generator) as Map<*, *>
        assertEquals(saved, GlassWorldChunkGenerator.CODEC.encode(GlassWorldChunkGenerator.CODEC.decode(saved)))

        // The preset generates all three dimensions with this generator, and the overworld has the glass world type.
        val preset = javaClass.getResource("/data/glass_world/worldgen/world_preset/glass_world.json")!!.readText()
        // Splitting on the text gives one more part than it has occurrences. Three generators plus
        // the overworld's dimension type make four.
        assertEquals(4, preset.split("\"type\": \"$glassWorldType\"").size - 1)
        // Each field name of the saved form occurs once per dimension, so three times.
        saved.keys.forEach { assertEquals(3, preset.split("\"$it\":").size - 1) }
        assertNotNull(javaClass.getResource("/data/glass_world/dimension_type/glass_world.json"))
        assertTrue("$glassWorldType" in javaClass.getResource("/data/minecraft/tags/worldgen/world_preset/normal.json")!!.readText())
    }
}
