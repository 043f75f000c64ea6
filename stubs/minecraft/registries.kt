// Plain stand-in for this host package, not the real API.
package net.minecraft.core.registries

import com.mojang.serialization.*
import net.minecraft.core.*
import net.minecraft.resources.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.dimension.*
import net.minecraft.world.level.levelgen.placement.*
import net.minecraft.world.level.levelgen.structure.*

object Registries {
    val f_256787_ = key<DimensionType>("dimension_type")
    val f_256783_ = key<Codec<out ChunkGenerator>>("worldgen/chunk_generator")
    val f_256944_ = key<Structure>("worldgen/structure")
    val f_256988_ = key<PlacedFeature>("worldgen/placed_feature")

    private fun <T> key(path: String) = ResourceKey<Registry<T>>(ResourceLocation("minecraft", "root"), ResourceLocation("minecraft", path))
}
