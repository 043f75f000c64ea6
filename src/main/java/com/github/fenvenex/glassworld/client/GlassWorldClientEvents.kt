/*
 * Shows GlassWorldPopupScreen once per login. A LoggingIn event arms a countdown unless the screen
 * was already shown, and end-phase client ticks run it down. Once f_91074_ is non-null and
 * f_91080_ is null, a new screen goes to m_91152_ and the session is marked. LoggingOut clears
 * both fields so the next login arms it again.
 */
package com.github.fenvenex.glassworld.client

import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.ClientPlayerNetworkEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

object GlassWorldClientEvents {
    /**
     * -1 means nothing is pending, and any other value is the number of end-phase ticks still to
     * wait.
     */
    private var pendingPopupTicks = -1
    private var shownForSession = false

    @SubscribeEvent
    fun onPlayerLoggedIn(event: ClientPlayerNetworkEvent.LoggingIn) {
        if (!shownForSession) {
            pendingPopupTicks = 20
        }
    }

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END || pendingPopupTicks < 0) {
            return
        }
        // A value of 20 waits through 20 more end-phase ticks and opens on the 21st; the count then
        // stays at 0, so every later tick tries again.
        if (pendingPopupTicks > 0) {
            pendingPopupTicks--
            return
        }

        val minecraft = Minecraft.m_91087_()
        if (minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
            minecraft.m_91152_(GlassWorldPopupScreen())
            shownForSession = true
            pendingPopupTicks = -1
        }
    }

    @SubscribeEvent
    fun onPlayerLoggedOut(event: ClientPlayerNetworkEvent.LoggingOut) {
        pendingPopupTicks = -1
        shownForSession = false
    }
}
