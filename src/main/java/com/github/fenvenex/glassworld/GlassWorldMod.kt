/*
 * Sets up the mod when it is constructed. It registers world generation on the mod event bus. Only
 * on the client distribution does it also subscribe the popup handler to the Forge event bus, and
 * then it logs startup.
 */
package com.github.fenvenex.glassworld

import com.github.fenvenex.glassworld.client.GlassWorldClientEvents
import com.github.fenvenex.glassworld.world.GlassWorldWorldGen
import com.mojang.logging.LogUtils
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.loading.FMLEnvironment
import org.slf4j.Logger
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

@Mod(GlassWorldMod.MOD_ID)
class GlassWorldMod {
    init {
        GlassWorldWorldGen.register(KotlinModLoadingContext.get().kEventBus)
        // The handler reaches into net.minecraft.client classes, so it is subscribed only when
        // running on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(GlassWorldClientEvents)
        }
        LOGGER.info("Initializing {} Kotlin Forge bootstrap", MOD_ID)
    }

    companion object {
        const val MOD_ID = "glass_world"
        private val LOGGER: Logger = LogUtils.getLogger()
    }
}
