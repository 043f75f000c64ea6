/*
 * Registers the glass world chunk generator codec under the "glass_world" namespace and id,
 * through a deferred register attached to the mod event bus.
 */
package com.github.fenvenex.glassworld.world

import com.mojang.serialization.Codec
import net.minecraft.core.registries.Registries
import net.minecraft.world.level.chunk.ChunkGenerator
import net.minecraftforge.eventbus.api.IEventBus
import net.minecraftforge.registries.DeferredRegister

object GlassWorldWorldGen {
    private val chunkGenerators: DeferredRegister<Codec<out ChunkGenerator>> =
        DeferredRegister.create(Registries.f_256783_, "glass_world")

    fun register(modEventBus: IEventBus) {
        chunkGenerators.register("glass_world") { GlassWorldChunkGenerator.CODEC }
        // The entry is added before the register is attached to the bus.
        chunkGenerators.register(modEventBus)
    }
}
