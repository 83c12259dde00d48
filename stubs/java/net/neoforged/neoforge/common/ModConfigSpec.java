// Stand-in for NeoForge's ModConfigSpec: a small config spec backed by a night-config TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final List<Section> sections;

    private ModConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = List.copyOf(values);
        this.sections = List.copyOf(sections);
    }

    /**
     * Reads the file (writing it with defaults and comments when missing), corrects missing,
     * wrong-typed and out-of-range entries to their defaults, writes the corrected file back,
     * and makes every value's get() return what was loaded.
     */
    public void load(Path file) {
        // The file is read only when load runs, whereas NeoForge also watches config files and
        // reloads them when they change.
        boolean rewrite;
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // A malformed file makes the parser's exception leave load here, whereas NeoForge
                // backs the file up and recreates it with defaults.
                read = TomlFormat.instance().createParser().parse(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read config file " + file, e);
            }
            rewrite = false;
        } else {
            rewrite = true;
        }
        for (ConfigValue<?> value : values) {
            if (read == null) {
                value.setDefault();
                continue;
            }
            Object raw = read.get(value.path);
            String key = String.join(".", value.path);
            if (raw == null) {
                LOGGER.warn("Missing key {} was set to its default, {}.", key, value.defaultValue);
                value.setDefault();
                rewrite = true;
            } else if (!value.accept(raw)) {
                LOGGER.warn("Incorrect key {} was corrected from {} to its default, {}.", key, raw, value.defaultValue);
                value.setDefault();
                rewrite = true;
            }
        }
        // Entries the spec does not define stay in the file unless some other correction triggers
        // this rewrite, which then drops them, while NeoForge removes unknown entries whenever it
        // corrects a file.
        if (rewrite) {
            write(file);
        }
    }

    private void write(Path file) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.value);
            if (value.comment != null) {
                out.setComment(value.path, value.comment);
            }
        }
        for (Section section : sections) {
            if (section.comment != null && out.get(section.path) != null) {
                out.setComment(section.path, section.comment);
            }
        }
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                TomlFormat.instance().createWriter().write(out, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write config file " + file, e);
        }
    }

    private record Section(List<String> path, String comment) {}

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        /** Attaches these lines to the next define or push. */
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.add(new Section(List.copyOf(currentPath), takeComment()));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public ConfigValue<String> define(String name, String defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, takeComment(),
                    raw -> raw instanceof String s ? s : null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max, takeComment()));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Function<Object, List<? extends T>> convert = raw -> {
                if (!(raw instanceof List<?> list)) {
                    return null;
                }
                for (Object element : list) {
                    if (!elementValidator.test(element)) {
                        return null;
                    }
                }
                @SuppressWarnings("unchecked")
                List<? extends T> copy = (List<? extends T>) List.copyOf(list);
                return copy;
            };
            return add(new ConfigValue<>(path(name), List.copyOf(defaultValue), takeComment(), convert));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for section " + String.join(".", currentPath));
            }
            return new ModConfigSpec(values, sections);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private final Function<Object, T> convert;
        T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.convert = convert;
        }

        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        /** Takes the file's value when it converts and is valid; false leaves the value unchanged. */
        boolean accept(Object raw) {
            T converted = convert.apply(raw);
            if (converted == null) {
                return false;
            }
            value = converted;
            loaded = true;
            return true;
        }

        void setDefault() {
            value = defaultValue;
            loaded = true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment, raw -> {
                // The TOML parser gives Integer or Long for integers.
                if (!(raw instanceof Integer || raw instanceof Long)) {
                    return null;
                }
                long v = ((Number) raw).longValue();
                // An out-of-range number fails here, so load resets it to the default, whereas
                // NeoForge clamps it to the nearest bound.
                return v >= min && v <= max ? (int) v : null;
            });
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment, raw -> {
                // An integer written for a decimal setting is taken as that number.
                if (!(raw instanceof Number n)) {
                    return null;
                }
                double v = n.doubleValue();
                return v >= min && v <= max ? v : null;
            });
        }
    }
}
