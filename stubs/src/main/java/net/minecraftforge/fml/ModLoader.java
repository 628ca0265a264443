// Stand-in for Forge's mod loader (FML).
package net.minecraftforge.fml;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Reads mods.toml, scans the mod file for @Mod and @Mod.EventBusSubscriber classes, constructs each
 * mod once per JVM on its own mod bus (the mod of mods.toml last, after the mods it depends on),
 * attaches the subscribers and fires registration.
 */
public final class ModLoader {
    /**
     * Does far less than FML: it scans only the classpath root that holds mods.toml, and orders
     * mods by a stable sort that just moves the mods.toml mod last, not by declared dependencies.
     */
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    private ModLoader() {}

    public static synchronized void load() {
        if (!MOD_BUSES.isEmpty()) return;
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            URL toml = loader.getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            Matcher id;
            try (var in = toml.openStream()) {
                // Takes only the first modId, found by a regex, whereas FML parses the whole TOML
                // and every mods entry.
                id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (!id.find()) throw new IllegalStateException("mods.toml names no modId");
            String modId = id.group(1);
            URI uri = toml.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // already open
                }
            }
            Path root = Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            List<Class<?>> mods = new ArrayList<>(classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList());
            mods.sort(Comparator.comparing(c -> c.getAnnotation(Mod.class).value().equals(modId)));
            if (mods.stream().noneMatch(c -> c.getAnnotation(Mod.class).value().equals(modId))) {
                throw new IllegalStateException("No @Mod class for " + modId);
            }
            for (Class<?> mod : mods) {
                IEventBus bus = new EventBus();
                MOD_BUSES.put(mod.getAnnotation(Mod.class).value(), bus);
                FMLJavaModLoadingContext.set(bus);
                mod.getDeclaredConstructor().newInstance();
                FMLJavaModLoadingContext.set(null);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                // A MOD-bus subscriber with an empty modid fails here, while Forge falls back to
                // the id of the mod that contains the class.
                IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(sub.modid()) : MinecraftForge.EVENT_BUS;
                if (bus == null) throw new IllegalStateException(c.getName() + " subscribes to the bus of unknown mod " + sub.modid());
                bus.register(c);
            }
            for (ForgeRegistry<?> registry : ForgeRegistries.ALL) postToMods(new RegisterEvent(registry));
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** Posts an event on every mod's bus. */
    public static void postToMods(Event event) {
        for (IEventBus bus : MOD_BUSES.values()) bus.post(event);
    }
}
