package com.galbevel.phonogram;

import dalvik.system.DexFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part (set in robolectric.properties): a JVM host has no APK dex files, so the
 * app's dex is its compiled classes folder, the one that holds the manifest's application class.
 * ARouter.init reads the generated route classes from it as it does on a device.
 */
@Implements(DexFile.class)
public class ShadowApkDexFile {
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        Class<?> app = RuntimeEnvironment.getApplication().getClass();
        Path root = Paths.get(app.getResource(app.getSimpleName() + ".class").toURI());
        for (String ignored : app.getName().split("\\.")) root = root.getParent();
        Path classes = root;
        try (Stream<Path> files = Files.walk(classes)) {
            return Collections.enumeration(files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                    .collect(Collectors.toList()));
        }
    }

    @Implementation
    protected void close() {
    }

    /** ARouter's state is static and outlives a test's application: a test that navigates routes through its own. */
    public static void initRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }
}
