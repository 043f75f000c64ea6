// Plain stand-in for this host package, not the real API.
package net.minecraftforge.eventbus.api

annotation class SubscribeEvent

open class Event

interface IEventBus {
    fun register(target: Any)
    fun post(event: Event): Boolean
}

/** Calls each subscribed object's @SubscribeEvent methods whose parameter type takes the event. */
class EventBus : IEventBus {
    val targets = LinkedHashSet<Any>()

    override fun register(target: Any) { targets += target }

    override fun post(event: Event): Boolean {
        for (target in targets.toList()) for (method in target.javaClass.methods) {
            if (method.isAnnotationPresent(SubscribeEvent::class.java) && method.parameterTypes.single().isInstance(event)) method.invoke(target, event)
        }
        // Always false here; Forge's bus returns true when a cancelable event was cancelled.
        return false
    }
}
