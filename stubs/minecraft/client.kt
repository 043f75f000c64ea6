// Plain stand-in for this host package, not the real API.
package net.minecraft.client

import net.minecraft.client.gui.screens.*

class Minecraft(private val width: Int, private val height: Int) {
    var f_91074_: LocalPlayer? = null
    var f_91080_: Screen? = null
    val font = Font()

    fun m_91152_(screen: Screen?) {
        f_91080_ = screen
        screen?.init(this, width, height)
    }

    /** The host's key handling: Escape closes the open screen only when the screen allows it. */
    fun pressEscape() { f_91080_?.let { if (it.m_7043_()) it.m_7379_() } }

    companion object {
        lateinit var instance: Minecraft
        fun m_91087_() = instance
    }
}

class LocalPlayer
