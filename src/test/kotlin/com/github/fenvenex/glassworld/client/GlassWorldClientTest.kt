/*
 * Drives the client handlers only through login, logout and tick events on the game bus, then
 * reads which screen Minecraft holds. Together the tests fix four things about the popup: its
 * timing, its once-per-connection rule, its layout on a 300×240 window and how it closes.
 */
package com.github.fenvenex.glassworld.client

import com.github.fenvenex.glassworld.*
import com.mojang.blaze3d.vertex.*
import net.minecraft.client.*
import net.minecraft.client.gui.screens.*
import net.minecraft.network.chat.*
import net.minecraftforge.api.distmarker.*
import net.minecraftforge.client.event.*
import net.minecraftforge.common.*
import net.minecraftforge.event.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions.*

class GlassWorldClientTest {
    private val bus = MinecraftForge.EVENT_BUS
    private val minecraft = Minecraft(300, 240).also { it.f_91074_ = LocalPlayer() }

    @BeforeEach
    fun loadOnClient() {
        // Reassigned for each test because the instance lives in a companion that other test
        // classes also set.
        Minecraft.instance = minecraft
        load(Dist.CLIENT)
        // The handlers keep their state in a singleton, so each test starts from a logged-out client.
        bus.post(ClientPlayerNetworkEvent.LoggingOut())
    }

    private fun ticks(count: Int, phase: TickEvent.Phase = TickEvent.Phase.END) =
        repeat(count) { bus.post(TickEvent.ClientTickEvent(phase)) }

    @Test
    fun `the popup opens on the 21st end-phase tick after login`() {
        bus.post(ClientPlayerNetworkEvent.LoggingIn())
        // Start-phase ticks don't count: after 30 of them and 20 end-phase ticks there is still no
        // screen.
        ticks(30, TickEvent.Phase.START)
        ticks(20)
        assertNull(minecraft.f_91080_)

        ticks(1)

        assertTrue(minecraft.f_91080_ is GlassWorldPopupScreen)
    }

    @Test
    fun `a screen open on the due tick delays the popup until the first tick after it closes`() {
        val loading = Screen(Component.m_237113_("Loading"))
        bus.post(ClientPlayerNetworkEvent.LoggingIn())
        // This screen opens before the due tick, and the popup must not replace it even four ticks
        // after the 21st.
        minecraft.m_91152_(loading)
        ticks(25)
        assertSame(loading, minecraft.f_91080_)

        minecraft.m_91152_(null)
        ticks(1)

        assertTrue(minecraft.f_91080_ is GlassWorldPopupScreen)
    }

    @Test
    fun `the popup shows once per connection and again after logging out and in`() {
        bus.post(ClientPlayerNetworkEvent.LoggingIn())
        ticks(21)
        // Closing the popup and logging in again without logging out must not open it a second
        // time.
        minecraft.m_91152_(null)
        bus.post(ClientPlayerNetworkEvent.LoggingIn())
        ticks(30)
        assertNull(minecraft.f_91080_)

        bus.post(ClientPlayerNetworkEvent.LoggingOut())
        bus.post(ClientPlayerNetworkEvent.LoggingIn())
        ticks(21)

        assertTrue(minecraft.f_91080_ is GlassWorldPopupScreen)
    }

    @Test
    fun `the popup draws a centred box and its texts, stays open on Escape and closes on a click`() {
        val popup = GlassWorldPopupScreen()
        minecraft.m_91152_(popup)
        val poseStack = PoseStack()

        popup.m_86412_(poseStack, 0, 0, 0f)

        // The box is centred: 16 pixels on each side of the 300-wide window (16 + 268 + 16), and
        // 64 above and below on the 240-high one (64 + 112 + 64).
        assertEquals("fill 16 64 284 176 #e0101010", poseStack.drawn[1])
        // 150 is half of 300, so all three texts are centred horizontally.
        assertEquals(3, poseStack.drawn.count { it.startsWith("text") && it.contains("\" 150 ") })
        minecraft.pressEscape()
        assertSame(popup, minecraft.f_91080_)
        // (10, 10) lies outside the box, which starts at (16, 64), so a click anywhere closes the
        // popup.
        popup.m_6375_(10.0, 10.0, 1)
        assertNull(minecraft.f_91080_)
    }
}
