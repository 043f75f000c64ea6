// Plain stand-in for this host package, not the real API.
package net.minecraftforge.common

import net.minecraftforge.eventbus.api.*

object MinecraftForge {
    val EVENT_BUS: IEventBus = EventBus()
}
