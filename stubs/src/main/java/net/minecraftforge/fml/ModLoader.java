// Stand-in for Forge's mod loader: reads the mod id from META-INF/mods.toml, finds the @Mod class with that id among
// the classes beside it, constructs it with its loading context, then fires registration and client setup.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    public static void launch() throws IOException, URISyntaxException, ReflectiveOperationException {
        URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        String modId;
        try (InputStream stream = modsToml.openStream()) {
            Matcher matcher = MOD_ID.matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            // Only the first modId line is read, so just one mod is loaded, unlike Forge, which
            // loads every mod that mods.toml declares.
            if (!matcher.find()) {
                throw new IllegalStateException("No modId in " + modsToml);
            }
            modId = matcher.group(1);
        }

        BusGroup modBusGroup = new BusGroup();
        Class<?> modClass = Class.forName(findModClass(modsToml, modId));
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBusGroup));

        // Only a RegisterEvent for menu types is fired here, while Forge fires one for each
        // registry before the setup events.
        RegisterEvent.getBus(modBusGroup).post(new RegisterEvent(ForgeRegistries.MENU_TYPES));
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        // Only client setup is fired, with no common setup before it as Forge has, and its
        // enqueued work runs at once on this thread.
        FMLClientSetupEvent.getBus(modBusGroup).post(clientSetup);
        clientSetup.runEnqueuedWork();
    }

    private static String findModClass(URL modsToml, String modId) throws IOException, URISyntaxException {
        for (byte[] classBytes : classesBeside(modsToml)) {
            List<String> found = new ArrayList<>();
            new ClassReader(classBytes).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !descriptor.equals(MOD_DESCRIPTOR) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            found.add(String.valueOf(value));
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (found.contains(modId)) {
                return new ClassReader(classBytes).getClassName().replace('/', '.');
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + modsToml);
    }

    private static List<byte[]> classesBeside(URL modsToml) throws IOException, URISyntaxException {
        List<byte[]> classes = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile();
            for (var entry : jar.stream().filter(entry -> entry.getName().endsWith(".class")).toList()) {
                try (InputStream stream = jar.getInputStream(entry)) {
                    classes.add(stream.readAllBytes());
                }
            }
            return classes;
        }
        try (Stream<Path> files = Files.walk(Path.of(modsToml.toURI()).getParent().getParent())) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                classes.add(Files.readAllBytes(file));
            }
        }
        return classes;
    }
}
