/*
 * Replaces blocks in a chunk with a glass block state. It acts only on three level keys, and only
 * on a server whose overworld uses the glass world dimension type. convertChunkImmediately walks
 * each section it does not skip and asks shouldReplace about every block. shouldReplace runs
 * exclusion tests first (state checks, protected structure boxes, spike columns, preserved block
 * sets, ores, plants) and then its final replacement tests. Structure boxes and spike data are
 * gathered once per chunk and passed down, so the per-block checks only read them.
 */
package com.github.fenvenex.glassworld.world

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.tags.BlockTags
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.chunk.ChunkAccess
import net.minecraft.world.level.dimension.DimensionType
import net.minecraft.world.level.levelgen.feature.SpikeFeature
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.minecraft.world.level.levelgen.structure.Structure
import net.minecraft.world.level.levelgen.structure.StructureStart
import net.minecraftforge.registries.ForgeRegistries

/**
 * Holds only immutable lookup values, so calls for different chunks share no changing state.
 */
object GlassWorldRewriter {
    private val connectedGlassIds = listOf(
        ResourceLocation("connectedglass", "clear_glass"),
        ResourceLocation("connectedglass", "glass")
    )

    /**
     * A state whose block is in this set is kept even when it would pass every replacement test.
     */
    private val preservedBlocks = setOf(
        Blocks.f_50722_,
        Blocks.f_152490_,
        Blocks.f_50752_,
        Blocks.f_152491_,
        Blocks.f_152497_,
        Blocks.f_50723_,
        Blocks.f_50257_,
        Blocks.f_50258_,
        Blocks.f_49991_,
        Blocks.f_50142_,
        Blocks.f_50080_,
        Blocks.f_50724_,
        Blocks.f_152597_,
        Blocks.f_50085_,
        Blocks.f_49990_
    )

    /**
     * Entries are matched against the structure registry key turned into a string, so they must
     * keep the full "namespace:path" form.
     */
    private val preservedStructures = setOf(
        "minecraft:ancient_city",
        "minecraft:end_city",
        "minecraft:fortress",
        "minecraft:ruined_portal",
        "minecraft:stronghold",
        "minecraft:village_desert",
        "minecraft:village_plains",
        "minecraft:village_savanna",
        "minecraft:village_snowy",
        "minecraft:village_taiga"
    )
    /**
     * Compared with the overworld's dimension type key to decide whether this server is a glass
     * world at all.
     */
    private val glassWorldDimensionType: ResourceKey<DimensionType> = ResourceKey.m_135785_(
        Registries.f_256787_,
        ResourceLocation("glass_world", "glass_world")
    )
    /**
     * isPlant checks this set in addition to its tag tests.
     */
    private val preservedPlantBlocks = setOf(
        Blocks.f_50571_,
        Blocks.f_50570_,
        Blocks.f_152545_,
        Blocks.f_152546_,
        Blocks.f_50072_,
        Blocks.f_152538_,
        Blocks.f_152539_,
        Blocks.f_50700_,
        Blocks.f_50654_,
        Blocks.f_50036_,
        Blocks.f_50035_,
        Blocks.f_50034_,
        Blocks.f_152548_,
        Blocks.f_50575_,
        Blocks.f_50576_,
        Blocks.f_50360_,
        Blocks.f_50196_,
        Blocks.f_50694_,
        Blocks.f_50073_,
        Blocks.f_50037_,
        Blocks.f_152547_,
        Blocks.f_50130_,
        Blocks.f_50685_,
        Blocks.f_50359_,
        Blocks.f_50038_,
        Blocks.f_50704_,
        Blocks.f_50653_,
        Blocks.f_50191_,
        Blocks.f_50691_,
        Blocks.f_50693_,
        Blocks.f_50702_,
        Blocks.f_50703_
    )
    /**
     * 4096 indexes, so one pass visits each position of a 16×16×16 section exactly once.
     */
    private const val BLOCKS_PER_SECTION = 16 * 16 * 16

    /**
     * Edits the chunk in place and returns nothing, and does nothing when the level is not one to
     * convert.
     */
    internal fun convertChunkImmediately(level: ServerLevel, chunk: ChunkAccess) {
        if (!shouldConvertDimension(level)) return

        // Fall back to vanilla glass when no connected glass block is registered
        val glassState = connectedGlassState() ?: Blocks.f_50058_.m_49966_()
        // Gathered before the loop, so each of up to 4096 blocks per section is tested against a
        // ready set.
        val protectedStructureBoxes = collectProtectedStructureBoxes(level, chunk)
        // Spike data is fetched for only one level key, and elsewhere the empty list means the
        // spike test never matches.
        val protectedSpikes = if (level.m_46472_() == Level.f_46430_) SpikeFeature.m_66858_(level) else emptyList()
        val mutablePos = BlockPos.MutableBlockPos()
        var changed = false

        for (section in chunk.m_7103_()) {
            // Sections that pass this check are skipped without reading any of their blocks.
            if (section.m_188008_()) continue

            val minY = section.m_63017_()
            for (blockIndex in 0 until BLOCKS_PER_SECTION) {
                // Index layout within a section: x in bits 0-3, z in bits 4-7, y in bits 8-11
                val localX = blockIndex and 0xf
                // For example, blockIndex 291 (0x123) gives localX 3, localZ 2 and localY 1, so y
                // is minY + 1.
                val localZ = (blockIndex shr 4) and 0xf
                val localY = blockIndex shr 8
                // The chunk origin plus the local offset gives world coordinates, which the
                // structure box and spike tests need.
                val x = chunk.m_7697_().m_45604_() + localX
                val y = minY + localY
                val z = chunk.m_7697_().m_45605_() + localZ
                val state = section.m_62982_(localX, localY, localZ)

                if (shouldReplace(level, state, protectedStructureBoxes, protectedSpikes, x, y, z)) {
                    // One MutableBlockPos is reused for every write, so no new position is built
                    // per replaced block.
                    mutablePos.m_122178_(x, y, z)
                    chunk.m_6978_(mutablePos, glassState, false)
                    changed = true
                }
            }
        }

        // The chunk is flagged only when at least one block was written, and an untouched chunk is
        // left as it was.
        if (changed) {
            chunk.m_8092_(true)
        }
    }

    /**
     * Each exclusion returns false first. A state that passes them all is replaced only if one of
     * the three final tests holds.
     */
    private fun shouldReplace(
        level: ServerLevel,
        state: BlockState,
        protectedStructureBoxes: Collection<BoundingBox>,
        protectedSpikes: List<SpikeFeature.EndSpike>,
        x: Int,
        y: Int,
        z: Int
    ): Boolean {
        if (state.m_60795_() || !state.m_60819_().m_76178_()) return false
        if (isInsideProtectedStructure(protectedStructureBoxes, x, y, z)) return false
        // The level key is tested again so the spike scan is skipped entirely where the list is
        // empty anyway.
        if (level.m_46472_() == Level.f_46430_ && isInsideProtectedEndSpike(protectedSpikes, x, y, z)) return false
        if (state.m_60734_() in preservedBlocks || state.m_155947_()) return false
        if (isOre(state.m_60734_()) || state.isPlant()) return false

        // A fresh BlockPos is built because the first test needs a position, and mutablePos is not
        // yet set for this block.
        return state.m_60838_(level, BlockPos(x, y, z))
            || state.m_204336_(BlockTags.f_13106_)
            || state.m_204336_(BlockTags.f_13035_)
    }

    private fun connectedGlassState(): BlockState? {
        // Ids are tried in list order, so the first registered one wins and the later id is used
        // only when the first is missing. The block registry answers air for an unknown id, so
        // presence is checked first.
        for (id in connectedGlassIds) {
            if (!ForgeRegistries.BLOCKS.containsKey(id)) continue
            val block = ForgeRegistries.BLOCKS.getValue(id) ?: continue
            return block.m_49966_()
        }
        return null
    }

    private fun isOre(block: Block): Boolean {
        // An unregistered block has no key and counts as not an ore. For a registered block, a key
        // string like "iron_ore" matches while "ore_block" does not.
        val blockId = ForgeRegistries.BLOCKS.getKey(block)?.m_135815_() ?: return false
        return blockId.endsWith("_ore") || blockId == "ancient_debris"
    }

    private fun BlockState.isPlant(): Boolean {
        return m_204336_(BlockTags.f_13041_)
            || m_204336_(BlockTags.f_13104_)
            || m_204336_(BlockTags.f_198158_)
            || m_204336_(BlockTags.f_13073_)
            || m_204336_(BlockTags.f_13082_)
            || m_60734_() in preservedPlantBlocks
    }

    /**
     * Both the server-wide glass world test and one of three level keys must match, so other
     * dimensions are never converted.
     */
    private fun shouldConvertDimension(level: ServerLevel): Boolean =
        isGlassWorldLevel(level)
            && (level.m_46472_() == Level.f_46428_
            || level.m_46472_() == Level.f_46429_
            || level.m_46472_() == Level.f_46430_)

    // The world counts as a glass world when the server's overworld uses the glass world dimension type
    private fun isGlassWorldLevel(level: ServerLevel): Boolean =
        level.m_7654_().m_129783_()
            .m_204156_()
            .m_203543_()
            .orElse(null) == glassWorldDimensionType

    /**
     * Merges starts stored in the chunk with starts of structures the chunk only references, which
     * are resolved through the structure manager. The linked set keeps insertion order.
     */
    private fun collectProtectedStructureBoxes(level: ServerLevel, chunk: ChunkAccess): Set<BoundingBox> {
        val protectedBoxes = linkedSetOf<BoundingBox>()

        for ((structure, structureStart) in chunk.m_6633_()) {
            addProtectedStructureBox(level, structure, structureStart, protectedBoxes)
        }

        val structureManager = level.m_215010_()
        for ((structure, references) in chunk.m_62769_()) {
            // Filtering before resolving means references to structures that are not preserved are
            // never looked up, and empty reference sets are skipped.
            if (!shouldPreserveStructure(level, structure) || references.isEmpty()) {
                continue
            }

            // Each start handed to the callback passes through the same filter in
            // addProtectedStructureBox.
            structureManager.m_220480_(structure, references) { structureStart ->
                addProtectedStructureBox(level, structure, structureStart, protectedBoxes)
            }
        }

        return protectedBoxes
    }

    private fun addProtectedStructureBox(
        level: ServerLevel,
        structure: Structure,
        structureStart: StructureStart,
        protectedBoxes: MutableSet<BoundingBox>,
    ) {
        // The preservation check is repeated because starts from the chunk's own map arrive here
        // unfiltered. A start must also pass its own check before its box is kept.
        if (shouldPreserveStructure(level, structure) && structureStart.m_73603_()) {
            protectedBoxes.add(structureStart.m_73601_())
        }
    }

    private fun shouldPreserveStructure(level: ServerLevel, structure: Structure): Boolean =
        preservedStructures.contains(
            level.m_8891_()
                .m_175515_(Registries.f_256944_)
                .m_7981_(structure)
                .toString()
        )

    /**
     * Any box containing the position protects it, and an empty collection protects nothing.
     */
    private fun isInsideProtectedStructure(boxes: Collection<BoundingBox>, x: Int, y: Int, z: Int): Boolean {
        val pos = BlockPos(x, y, z)
        return boxes.any { it.m_71051_(pos) }
    }

    /**
     * Each spike protects a vertical cylinder: the horizontal distance must be within its radius
     * value plus 2, and y between 0 and a per-spike bound plus 8. For example, a radius value of 3
     * gives 5, so dx 3, dz 4 (25 ≤ 25) is inside while dx 4, dz 4 (32) is not.
     */
    private fun isInsideProtectedEndSpike(spikes: List<SpikeFeature.EndSpike>, x: Int, y: Int, z: Int): Boolean =
        spikes.any { spike ->
            val dx = x - spike.m_66886_()
            val dz = z - spike.m_66893_()
            val radius = spike.m_66896_() + 2

            dx * dx + dz * dz <= radius * radius && y in 0..(spike.m_66899_() + 8)
        }
}
