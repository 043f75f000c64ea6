// Plain stand-in for this host package, not the real API.
package net.minecraftforge.client.event

import net.minecraftforge.eventbus.api.*

open class ClientPlayerNetworkEvent : Event() {
    class LoggingIn : ClientPlayerNetworkEvent()
    class LoggingOut : ClientPlayerNetworkEvent()
}
