// Plain stand-in for this host package, not the real API.
package net.minecraft.client.gui.screens

import com.mojang.blaze3d.vertex.*
import net.minecraft.client.*
import net.minecraft.network.chat.*

open class Screen(val title: Component) {
    var f_96543_ = 0
    var f_96544_ = 0
    var f_96547_ = Font()
    private var minecraft: Minecraft? = null

    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.minecraft = minecraft
        f_96543_ = width
        f_96544_ = height
        f_96547_ = minecraft.font
    }

    open fun m_86412_(poseStack: PoseStack, mouseX: Int, mouseY: Int, partialTick: Float) {}
    // One flat colour is filled, whereas the real Screen draws a vertical gradient while a world
    // is open and a dirt texture otherwise.
    fun m_7333_(poseStack: PoseStack) = m_93172_(poseStack, 0, 0, f_96543_, f_96544_, 0xC0101010.toInt())
    fun m_93172_(poseStack: PoseStack, x1: Int, y1: Int, x2: Int, y2: Int, argb: Int) { poseStack.drawn += "fill %d %d %d %d #%08x".format(x1, y1, x2, y2, argb) }
    fun m_93215_(poseStack: PoseStack, font: Font, text: Component, centreX: Int, y: Int, argb: Int) { poseStack.drawn += "text \"%s\" %d %d #%08x".format(text, centreX, y, argb) }
    open fun m_6375_(mouseX: Double, mouseY: Double, button: Int) = false
    open fun m_7043_() = true
    fun m_7379_() { minecraft?.m_91152_(null) }
}

class Font
