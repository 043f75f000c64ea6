// Plain stand-in for this host package, not the real API.
package net.minecraftforge.event

import net.minecraftforge.eventbus.api.*

open class TickEvent(val phase: Phase) : Event() {
    enum class Phase { START, END }

    class ClientTickEvent(phase: Phase) : TickEvent(phase)
}
