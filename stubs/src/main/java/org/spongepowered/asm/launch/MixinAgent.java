// Stand-in for SpongePowered Mixin: a Java agent that applies the mixins of one config with ASM.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements Opcodes {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte",
            "java/lang/Short", "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

    public static void premain(String agentArgs, Instrumentation inst) {
        Map<String, List<byte[]>> mixins = new HashMap<>();
        try {
            JsonObject config = JsonParser.parseString(new String(resource(null, agentArgs), StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            // Only package and the mixins array are read here, while Mixin also applies the client
            // and server lists and honours settings such as priority, refmap and required.
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                byte[] bytes = resource(null, (pkg + "." + name.getAsString()).replace('.', '/') + ".class");
                ClassNode mixin = new ClassNode();
                new ClassReader(bytes).accept(mixin, ClassReader.SKIP_CODE);
                // Targets come only from class literals in value here, while Mixin also accepts
                // target names given as strings.
                for (Object target : (List<?>) value(annotation(mixin.invisibleAnnotations, MIXIN), "value")) {
                    mixins.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>()).add(bytes);
                }
            }
        } catch (Throwable t) {
            fail("Could not read the mixins of config " + agentArgs, t);
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                List<byte[]> list = mixins.get(className);
                if (list == null) {
                    return null;
                }
                try {
                    return apply(loader, bytes, list);
                } catch (Throwable t) {
                    fail("Could not apply the mixins of config " + agentArgs + " to " + className, t);
                    return null;
                }
            }
        });
    }

    private static byte[] apply(ClassLoader loader, byte[] bytes, List<byte[]> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
        for (byte[] mixinBytes : mixins) {
            ClassReader reader = new ClassReader(mixinBytes);
            ClassNode mixin = new ClassNode();
            reader.accept(new ClassRemapper(mixin, new SimpleRemapper(reader.getClassName(), target.name)), ClassReader.SKIP_FRAMES);
            target.interfaces.removeAll(mixin.interfaces);
            target.interfaces.addAll(mixin.interfaces);
            mixin.fields.stream().filter(f -> annotation(f.invisibleAnnotations, SHADOW) == null).forEach(target.fields::add);
            for (MethodNode method : mixin.methods) {
                // Mixin constructors and static initializers are skipped, so field initializers in
                // a mixin never run, whereas Mixin merges them into the target.
                if (method.name.startsWith("<") || annotation(method.invisibleAnnotations, SHADOW) != null) {
                    continue;
                }
                target.methods.removeIf(m -> m.name.equals(method.name) && m.desc.equals(method.desc));
                target.methods.add(method);
            }
            for (MethodNode method : mixin.methods) {
                AnnotationNode inject = annotation(method.invisibleAnnotations, INJECT);
                if (inject != null) {
                    inject(target, method, inject);
                }
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                List<String> others = superclasses(loader, b);
                return superclasses(loader, a).stream().filter(others::contains).findFirst().orElse("java/lang/Object");
            }
        };
        target.accept(writer);
        return writer.toByteArray();
    }

    private static void inject(ClassNode target, MethodNode handler, AnnotationNode inject) {
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        for (Object spec : (List<?>) value(inject, "method")) {
            // The target must be given as a name plus full descriptor; a bare method name, which
            // Mixin accepts, has no parenthesis and makes substring throw here.
            String name = ((String) spec).substring(0, ((String) spec).indexOf('('));
            String desc = ((String) spec).substring(name.length());
            MethodNode method = target.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No method " + spec + " in " + target.name + " for " + handler.name));
            for (Object at : (List<?>) value(inject, "at")) {
                String where = (String) value((AnnotationNode) at, "value");
                InsnList call = callback(target, method, handler, cancellable);
                if (where.equals("HEAD")) {
                    method.instructions.insert(call);
                } else if (where.equals("TAIL")) {
                    AbstractInsnNode ret = method.instructions.getLast();
                    while (ret.getOpcode() < IRETURN || ret.getOpcode() > RETURN) {
                        ret = ret.getPrevious();
                    }
                    method.instructions.insertBefore(ret, call);
                } else {
                    // Only HEAD and TAIL are handled; Mixin's other injection points, such as
                    // RETURN and INVOKE, throw here.
                    throw new IllegalStateException("Unsupported @At(\"" + where + "\") on " + handler.name);
                }
            }
        }
    }

    private static InsnList callback(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable) {
        Type result = Type.getReturnType(method.desc);
        String ci = result.getSort() == Type.VOID ? CI : CIR;
        InsnList insns = new InsnList();
        int slot = 0;
        if ((method.access & ACC_STATIC) == 0) {
            insns.add(new VarInsnNode(ALOAD, slot++));
        }
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            insns.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
            slot += arg.getSize();
        }
        insns.add(new TypeInsnNode(NEW, ci));
        insns.add(new InsnNode(DUP));
        insns.add(new LdcInsnNode(method.name));
        insns.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        insns.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z)V"));
        int local = method.maxLocals++;
        if (cancellable) {
            insns.add(new InsnNode(DUP));
            insns.add(new VarInsnNode(ASTORE, local));
        }
        int opcode = (handler.access & ACC_STATIC) != 0 ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        insns.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc));
        if (!cancellable) {
            return insns;
        }
        LabelNode proceed = new LabelNode();
        insns.add(new VarInsnNode(ALOAD, local));
        insns.add(new MethodInsnNode(INVOKEVIRTUAL, ci, "isCancelled", "()Z"));
        insns.add(new JumpInsnNode(IFEQ, proceed));
        if (result.getSort() != Type.VOID) {
            insns.add(new VarInsnNode(ALOAD, local));
            insns.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
            if (result.getSort() < Type.ARRAY) {
                insns.add(new TypeInsnNode(CHECKCAST, BOXES[result.getSort()]));
                insns.add(new MethodInsnNode(INVOKEVIRTUAL, BOXES[result.getSort()], result.getClassName() + "Value", "()" + result.getDescriptor()));
            } else {
                insns.add(new TypeInsnNode(CHECKCAST, result.getInternalName()));
            }
        }
        insns.add(new InsnNode(result.getOpcode(IRETURN)));
        insns.add(proceed);
        return insns;
    }

    private static List<String> superclasses(ClassLoader loader, String type) {
        List<String> chain = new ArrayList<>();
        for (String name = type; name != null; ) {
            ClassReader reader = new ClassReader(resource(loader, name + ".class"));
            if ((reader.getAccess() & ACC_INTERFACE) != 0) {
                return List.of();
            }
            chain.add(name);
            name = reader.getSuperName();
        }
        return chain;
    }

    private static byte[] resource(ClassLoader loader, String name) {
        InputStream in = loader == null ? null : loader.getResourceAsStream(name);
        try (InputStream stream = in != null ? in : ClassLoader.getSystemResourceAsStream(name)) {
            if (stream == null) {
                throw new FileNotFoundException(name);
            }
            return stream.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
        return annotations == null ? null : annotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static void fail(String what, Throwable t) {
        System.err.println("[Mixin] " + what);
        t.printStackTrace();
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }
}
