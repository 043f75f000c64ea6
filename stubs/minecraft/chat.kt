// Plain stand-in for this host package, not the real API.
package net.minecraft.network.chat

class Component(private val text: String) {
    override fun toString() = text

    companion object {
        fun m_237113_(text: String) = Component(text)
    }
}
