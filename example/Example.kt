// Plays the game's part over the host stand-in in stubs/ and prints what comes back.
package example

import com.github.fenvenex.glassworld.*
import com.mojang.blaze3d.vertex.*
import com.mojang.serialization.*
import net.minecraft.client.*
import net.minecraft.core.*
import net.minecraft.core.registries.*
import net.minecraft.resources.*
import net.minecraft.server.level.*
import net.minecraft.tags.*
import net.minecraft.world.level.*
import net.minecraft.world.level.biome.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.chunk.*
import net.minecraft.world.level.dimension.*
import net.minecraft.world.level.levelgen.*
import net.minecraft.world.level.levelgen.placement.*
import net.minecraft.world.level.levelgen.structure.*
import net.minecraftforge.api.distmarker.*
import net.minecraftforge.client.event.*
import net.minecraftforge.common.*
import net.minecraftforge.event.*
import net.minecraftforge.eventbus.api.*
import net.minecraftforge.fml.common.*
import net.minecraftforge.fml.loading.*
import net.minecraftforge.registries.*
import thedarkcolour.kotlinforforge.*

fun counts(chunk: ChunkAccess) = chunk.m_7103_().flatMap { it.states.asList() }.groupingBy { "${it.m_60734_()}" }.eachCount().toSortedMap()

/**
 * Each stage feeds the next: the codec registered in stage 1 decodes the generator that stage 3
 * runs over the level, chunk and registries built in stage 2.
 */
fun main() {
    // 1. Loading, as the game constructs the class that carries the manifest's mod id.
    FMLEnvironment.dist = Dist.CLIENT
    val modBus = EventBus()
    // This is set before the constructor runs, so whatever the mod registers lands on modBus,
    // which is the bus the RegisterEvent below is posted on.
    KotlinModLoadingContext.current = KotlinModLoadingContext(modBus)
    println("Constructing @Mod(\"${GlassWorldMod::class.java.getAnnotation(Mod::class.java).value}\")")
    GlassWorldMod::class.java.getDeclaredConstructor().newInstance()
    // Only DeferredRegister queues made for this same registry key answer the event. Each one
    // fills registered with modId:name mapped to its supplier's result.
    val registration = RegisterEvent(Registries.f_256783_).also { modBus.post(it) }
    println("Registered chunk generator codecs: ${registration.registered.keys}")
    // getValue throws NoSuchElementException if nothing was registered as glass_world:glass_world.
    val codec = registration.registered.getValue(ResourceLocation("glass_world", "glass_world")) as Codec<*>

    // 2. Two neighbouring chunks of a glass world, of different biomes with a feature each.
    val kinds = listOf(
        Block("stone"), Block("dirt"), Block("diamond_ore"), Block("water", fluid = true), Block("oak_log"),
        Block("poppy", fullShape = false, tags = setOf(BlockTags.f_13041_)), Block("chest", blockEntity = true),
    ).onEach { ForgeRegistries.BLOCKS.entries[ResourceLocation("minecraft", "$it")] = it }
    // Each feature sets one block at y = 6, shifted by x along both axes, so feature(5, …) given
    // an origin of (0, 0) sets (5, 6, 5).
    fun feature(x: Int, block: Block) = PlacedFeature { level, origin -> level.set(BlockPos(origin.x + x, 6, origin.z + x), block.m_49966_()) }
    // The empty first list is decoration step 0, so each biome's single feature runs in step 1.
    val plains = Holder(Biome(listOf(emptyList(), listOf(feature(5, kinds[2])))))
    val desert = Holder(Biome(listOf(emptyList(), listOf(feature(6, kinds[1])))))
    val village = Structure(GenerationStep.Decoration.SURFACE_STRUCTURES)
    // The village is registered as minecraft:village_plains, which the generation tests show is a
    // name whose starts the surface stage keeps.
    val registries = RegistryAccess(
        mapOf(Registries.f_256944_ to Registry(mapOf(ResourceLocation("minecraft", "village_plains") to village)), Registries.f_256988_ to Registry())
    )
    val glassWorldType = ResourceKey.m_135785_(Registries.f_256787_, ResourceLocation("glass_world", "glass_world"))
    // The tests show the generator acts only when the overworld's dimension type carries this
    // glass_world key.
    val overworld = ServerLevel(MinecraftServer(), Level.f_46428_, Holder(DimensionType(), glassWorldType), registries, seed = 42)
    val chunk = overworld.add(ChunkAccess(ChunkPos(0, 0), 0, listOf(plains)))
    // The decoration test shows a neighbour's biome features also run, so the desert's dirt
    // feature takes part when chunk (0, 0) is decorated.
    overworld.add(ChunkAccess(ChunkPos(1, 0), 0, listOf(desert)))
    // Fills y 0..4 by cycling through the seven kinds, so (0, 0, 0) is stone, (1, 0, 0) dirt and
    // (6, 0, 0) chest. The chunk's single section spans y 0..15.
    for (x in 0..15) for (z in 0..15) for (y in 0..4) chunk.m_6978_(BlockPos(x, y, z), kinds[(x + z + y) % kinds.size].m_49966_(), false)
    // Blocks inside this 4×5×4 box are expected to survive the surface stage unchanged, as for the
    // village start in the generation tests.
    chunk.starts[village] = StructureStart(BoundingBox(0, 0, 0, 3, 4, 3))
    val saved = mapOf("biome_source" to BiomeSource(setOf(plains, desert)), "settings" to Holder(NoiseGeneratorSettings()))
    // The map carries the two field names the codec reads. The cast fails with ClassCastException
    // unless the decoded generator is a NoiseBasedChunkGenerator.
    val generator = codec.decode(saved) as NoiseBasedChunkGenerator

    // 3. The surface stage and then decoration, through the generator.
    println("Before:     ${counts(chunk)}")
    generator.m_214194_(WorldGenRegion(overworld), overworld.m_215010_(), RandomState(), chunk)
    println("Surface:    ${counts(chunk)}")
    generator.m_213609_(overworld, chunk, StructureManager(overworld, true))
    println("Decoration: ${counts(chunk)}")

    // 4. The client: login, end-phase ticks until the popup opens, then draw, Escape and a click.
    val minecraft = Minecraft(427, 240).also { Minecraft.instance = it; it.f_91074_ = LocalPlayer() }
    MinecraftForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingIn())
    var ticks = 0
    // The 100-tick bound ends the loop if no screen opens. With the popup due on the 21st end
    // tick, ticks stops at 21, because the null check short-circuits before the increment.
    while (minecraft.f_91080_ == null && ticks++ < 100) MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.END))
    // Throws NullPointerException if no screen opened within the bound.
    val popup = minecraft.f_91080_!!
    println("Popup \"${popup.title}\" opened after $ticks end-phase ticks; drawn on a 427x240 window:")
    PoseStack().also { popup.m_86412_(it, 0, 0, 0f) }.drawn.forEach { println("  $it") }
    minecraft.pressEscape()
    println("After Escape: ${minecraft.f_91080_?.title ?: "closed"}")
    // The popup ignores Escape but closes on a click anywhere, as the client test shows with a
    // click at (10, 10).
    popup.m_6375_(200.0, 120.0, 0)
    println("After a click: ${minecraft.f_91080_?.title ?: "closed"}")
}
