/*
 * Checks that loading the mod named by the packaged manifest registers the generator codec as
 * modId:glass_world on the client and puts the client handlers on the game bus there, and that a
 * dedicated server leaves them off.
 */
package com.github.fenvenex.glassworld

import com.github.fenvenex.glassworld.client.*
import com.github.fenvenex.glassworld.world.*
import net.minecraft.core.registries.*
import net.minecraft.resources.*
import net.minecraftforge.api.distmarker.*
import net.minecraftforge.common.*
import net.minecraftforge.eventbus.api.*
import net.minecraftforge.fml.common.*
import net.minecraftforge.registries.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class GlassWorldModTest {
    /**
     * The cast is needed because only the EventBus stub exposes targets, which both tests read.
     */
    private val gameBus = MinecraftForge.EVENT_BUS as EventBus

    @Test
    fun `the game loads the mod its manifest names, which registers the generator codec and the client handlers`() {
        val manifest = javaClass.getResource("/META-INF/mods.toml")!!.readText()
        // The greedy group runs to the last quote on the first line that holds modId=".
        val modId = Regex("modId=\"(.+)\"").find(manifest)!!.groupValues[1]
        assertEquals(modId, GlassWorldMod::class.java.getAnnotation(Mod::class.java).value)

        val registration = RegisterEvent(Registries.f_256783_).also { load(Dist.CLIENT).post(it) }

        assertEquals(mapOf(ResourceLocation(modId, "glass_world") to GlassWorldChunkGenerator.CODEC), registration.registered)
        assertTrue(GlassWorldClientEvents in gameBus.targets)
    }

    @Test
    fun `a dedicated server leaves the client handlers off the game bus`() {
        load(Dist.DEDICATED_SERVER)

        assertFalse(GlassWorldClientEvents in gameBus.targets)
    }
}
