// Plain stand-in for this host package, not the real API.
package thedarkcolour.kotlinforforge

import net.minecraftforge.eventbus.api.*

class KotlinModLoadingContext(val kEventBus: IEventBus) {
    companion object {
        lateinit var current: KotlinModLoadingContext
        fun get() = current
    }
}
