/*
 * Defines the screen that GlassWorldClientEvents opens. m_86412_ draws three nested rectangles in
 * the middle of f_96543_ by f_96544_, with three text lines at x = f_96543_ / 2, then calls the
 * superclass. m_7043_ returns false, and every m_6375_ call runs m_7379_ and returns true.
 */
package com.github.fenvenex.glassworld.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

internal class GlassWorldPopupScreen : Screen(Component.m_237113_("Glass World")) {
    override fun m_7043_(): Boolean = false

    override fun m_86412_(poseStack: PoseStack, mouseX: Int, mouseY: Int, partialTick: Float) {
        m_7333_(poseStack)

        // Width is capped at 360 and leaves 16 spare on each side: f_96543_ = 200 gives 168 at
        // left 16, while 480 gives 360 at left 60.
        val boxWidth = 360.coerceAtMost(f_96543_ - 32)
        val boxHeight = 112
        val left = (f_96543_ - boxWidth) / 2
        val top = (f_96544_ - boxHeight) / 2

        m_93172_(poseStack, left, top, left + boxWidth, top + boxHeight, 0xE0101010.toInt())
        m_93172_(poseStack, left + 4, top + 4, left + boxWidth - 4, top + boxHeight - 4, 0xF0202020.toInt())
        m_93172_(poseStack, left + 8, top + 8, left + boxWidth - 8, top + boxHeight - 8, 0xF0080808.toInt())

        m_93215_(poseStack, f_96547_, Component.m_237113_("GLASS WORLD"), f_96543_ / 2, top + 24, 0xFFFF5533.toInt())
        m_93215_(
            poseStack,
            f_96547_,
            Component.m_237113_("Try and beat the game in a world made of glass!"),
            f_96543_ / 2,
            top + 52,
            0xFFE0E0E0.toInt()
        )
        m_93215_(poseStack, f_96547_, Component.m_237113_("Click anywhere to begin"), f_96543_ / 2, top + 84, 0xFFAAAAAA.toInt())

        super.m_86412_(poseStack, mouseX, mouseY, partialTick)
    }

    override fun m_6375_(mouseX: Double, mouseY: Double, button: Int): Boolean {
        m_7379_()
        return true
    }
}
