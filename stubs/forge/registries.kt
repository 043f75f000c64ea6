// Plain stand-in for this host package, not the real API.
package net.minecraftforge.registries

import net.minecraft.core.*
import net.minecraft.resources.*
import net.minecraft.world.level.block.*
import net.minecraftforge.eventbus.api.*

class ForgeRegistry<V>(private val default: V? = null) {
    val entries = LinkedHashMap<ResourceLocation, V>()
    fun getValue(id: ResourceLocation) = entries[id] ?: default
    fun containsKey(id: ResourceLocation) = id in entries
    fun getKey(value: V) = entries.entries.firstOrNull { it.value == value }?.key
}

object ForgeRegistries {
    val BLOCKS = ForgeRegistry(Blocks.air)
}

class RegisterEvent(val registryKey: ResourceKey<*>) : Event() {
    val registered = LinkedHashMap<ResourceLocation, Any?>()
}

class DeferredRegister<T>(private val registryKey: ResourceKey<out Registry<T>>, private val modId: String) {
    private val queued = LinkedHashMap<String, () -> T>()

    /**
     * Returns nothing, where Forge's DeferredRegister.register gives back a RegistryObject for the
     * entry.
     */
    fun register(name: String, supplier: () -> T) { queued[name] = supplier }
    fun register(bus: IEventBus) = bus.register(this)

    @SubscribeEvent
    fun onRegister(event: RegisterEvent) {
        if (event.registryKey == registryKey) queued.forEach { (name, supplier) -> event.registered[ResourceLocation(modId, name)] = supplier() }
    }

    companion object {
        fun <T> create(registryKey: ResourceKey<out Registry<T>>, modId: String) = DeferredRegister(registryKey, modId)
    }
}
