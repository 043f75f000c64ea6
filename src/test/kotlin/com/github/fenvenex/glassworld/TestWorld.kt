package com.github.fenvenex.glassworld

import net.minecraft.core.*
import net.minecraft.core.registries.*
import net.minecraft.resources.*
import net.minecraft.server.level.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.dimension.*
import net.minecraft.world.level.levelgen.*
import net.minecraft.world.level.levelgen.feature.*
import net.minecraft.world.level.levelgen.structure.*
import net.minecraftforge.api.distmarker.*
import net.minecraftforge.common.*
import net.minecraftforge.eventbus.api.*
import net.minecraftforge.fml.loading.*
import net.minecraftforge.registries.*
import thedarkcolour.kotlinforforge.*

// The game's side of the tests: a server whose overworld has the given dimension type, and chunks in its levels.

val plains = Holder(Biome(emptyList()))
val settings = Holder(NoiseGeneratorSettings())
val glassWorldType = ResourceLocation("glass_world", "glass_world")

fun level(
    dimension: ResourceKey<Level> = Level.f_46428_,
    overworldType: ResourceLocation = glassWorldType,
    structures: Map<String, Structure> = emptyMap(),
    spikes: List<SpikeFeature.EndSpike> = emptyList(),
): ServerLevel {
    val server = MinecraftServer()
    // Structure names are given without a namespace and are looked up under minecraft.
    val structureRegistry = Registry(structures.mapKeys { ResourceLocation("minecraft", it.key) })
    val registries = RegistryAccess(mapOf(Registries.f_256944_ to structureRegistry, Registries.f_256988_ to Registry<Any>()))
    // types[0] is the overworld's type and types[1] uses the dimension's own id as its type.
    val types = listOf(overworldType, dimension.location).map { Holder(DimensionType(), ResourceKey.m_135785_(Registries.f_256787_, it)) }
    // Seed 7 is fixed, so decoration seeds in the tests can be recomputed.
    val overworld = ServerLevel(server, Level.f_46428_, types[0], registries, 7, spikes)
    // The overworld is built even for another dimension, and both share the server, registries and
    // spikes.
    return if (dimension == Level.f_46428_) overworld else ServerLevel(server, dimension, types[1], registries, 7, spikes)
}

/**
 * Each biome adds one 16-block section starting at y 0; two biomes give y 0..31.
 */
fun chunk(level: ServerLevel, x: Int = 0, z: Int = 0, biomes: List<Holder<Biome>> = listOf(plains)) = level.add(ChunkAccess(ChunkPos(x, z), 0, biomes))

/** A block known to the block registry under minecraft:name, as the game's own blocks are. */
fun registered(name: String) = Block(name).also { ForgeRegistries.BLOCKS.entries[ResourceLocation("minecraft", name)] = it }

/** Loads the mod as the game does: sets the side, makes a new mod bus current and constructs the mod. */
fun load(dist: Dist) = EventBus().also {
    (MinecraftForge.EVENT_BUS as EventBus).targets.clear()
    FMLEnvironment.dist = dist
    KotlinModLoadingContext.current = KotlinModLoadingContext(it)
    GlassWorldMod()
}
