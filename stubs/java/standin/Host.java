// Stand-in host: plays NeoForge and Minecraft for EstateMod (loading, flat world, players, console) as ../shared/HOST.md describes.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Host {
    static {
        // slf4j-simple: the mod's log lines go to standard output with the console's, its own debug lines included.
        System.setProperty("org.slf4j.simpleLogger.logFile", System.getProperty("org.slf4j.simpleLogger.logFile", "System.out"));
        System.setProperty("org.slf4j.simpleLogger.log.com.example.estatemod",
                System.getProperty("org.slf4j.simpleLogger.log.com.example.estatemod", "debug"));
    }

    /** Everything the host and the mod print to the console. */
    public static PrintStream out = System.out;

    private static MinecraftServer server;
    private static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();

    private final Path world;
    private final Set<String> mods;
    private ModContainer container;

    public Host(Path world, Set<String> mods) {
        this.world = world;
        this.mods = mods;
    }

    public static MinecraftServer server() { return server; }

    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static Minecraft clientOf(net.minecraft.world.entity.player.Player player) {
        return CLIENTS.get(player.getUUID());
    }

    public static void main(String[] args) throws IOException {
        Path world = Paths.get("run/world");
        Set<String> mods = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--world")) world = Paths.get(args[i + 1]);
            else if (args[i].equals("--mods")) for (String m : args[i + 1].split(",")) if (!m.isBlank()) mods.add(m.trim());
        }
        Host host = new Host(world, mods);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!host.line(line)) break;
        }
        host.stop();
    }

    // ---------------------------------------------------------------- loading and starting

    public void start() {
        ModList.get().setLoaded(mods);
        OtherModsConsole.reset();
        BusBuilder.clear(NeoForge.EVENT_BUS);
        CLIENTS.clear();
        Network.CHANNELS.clear();
        MenuScreens.reset();
        IEventBus modBus = BusBuilder.build();
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            container = new ModContainer(mod.value());
            loadLanguage(mod.value());
            try {
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.value(), e.getCause() != null ? e.getCause() : e);
            }
        }
        if (container == null) throw new IllegalStateException("No @Mod class found");
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(EventBusSubscriber.class)) BusBuilder.registerStatic(c, modBus, NeoForge.EVENT_BUS);
        }
        for (Registry<?> r : BuiltInRegistries.ALL) modBus.post(new RegisterEvent(r));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new FMLClientSetupEvent());
        printRegistrations();

        server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        ModConfigSpec serverSpec = container.configs().get(ModConfig.Type.SERVER);
        if (serverSpec != null) serverSpec.load(world.resolve("serverconfig").resolve(container.getModId() + "-server.toml"));
        server.overworld().load();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        out.println("[host] server started: world " + world + ", game time " + server.overworld().getGameTime());
    }

    private void printRegistrations() {
        String ns = container.getModId();
        for (Registry<?> r : BuiltInRegistries.ALL) {
            List<String> ids = new ArrayList<>();
            for (ResourceLocation id : r.keySet()) if (id.getNamespace().equals(ns)) ids.add(id.toString());
            out.println("[host] registered " + r.key().location().getPath() + ": " + String.join(", ", ids));
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            List<String> items = new ArrayList<>();
            for (ItemStack s : tab.getDisplayItems()) items.add(String.valueOf(s.getItem()));
            out.println("[host] creative tab " + id + " \"" + tab.getDisplayName().getString() + "\": " + String.join(", ", items));
        }
        out.println("[host] payloads: " + Network.CHANNELS.keySet());
        out.println("[host] menu screens: " + MenuScreens.registeredTypes());
    }

    private static void loadLanguage(String modId) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) Component.LANGUAGE.put(m.group(1), m.group(2));
        } catch (IOException ignored) {
        }
    }

    /** Every class beside the mod's META-INF/neoforge.mods.toml, as NeoForge scans a mod file. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader cl = Host.class.getClassLoader();
        try {
            for (URL url : java.util.Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    try (var jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                                .filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                }
                for (String n : names) {
                    try {
                        out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public void stop() {
        server.overworld().save();
        out.println("[host] world saved");
        ServerLifecycleHooks.setCurrentServer(null);
    }

    // ---------------------------------------------------------------- clients

    public static void openMenuOnClient(ServerPlayer player, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf buf) {
        Minecraft mc = CLIENTS.get(player.getUUID());
        if (mc == null) return;
        Minecraft.setInstance(mc);
        // Built in-process from the same buffer the server wrote, with no open-screen packet in
        // between.
        AbstractContainerMenu clientMenu = menu.getType().create(menu.containerId, mc.player.getInventory(), buf);
        mc.player.containerMenu = clientMenu;
        MenuScreens.open(clientMenu, mc.player.getInventory(), title);
    }

    private static void clickButton(ServerPlayer player, int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId || !menu.stillValid(player)) return;
        menu.clickMenuButton(player, buttonId);
    }

    // ---------------------------------------------------------------- console

    /** Runs one console line; false after `stop`. */
    public boolean line(String raw) {
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return true;
        out.println("> " + line);
        if (line.equals("stop")) return false;
        try {
            run(line);
        } catch (RuntimeException e) {
            out.println("[host] error: " + e);
            e.printStackTrace();
        }
        return true;
    }

    private void run(String line) {
        String[] w = line.split("\\s+");
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> quit(w[1]);
            case "setblock" -> {
                Block b = w[4].equals("air") ? Blocks.AIR : Blocks.byId(ResourceLocation.parse(w[4]));
                server.overworld().setBlock(pos(w, 1), b.defaultBlockState(), Block.UPDATE_ALL);
            }
            case "block" -> printBlock(pos(w, 1));
            case "explode" -> explode(pos(w, 1), Double.parseDouble(w[4]));
            case "tick" -> {
                int n = Integer.parseInt(w[1]);
                for (int i = 0; i < n; i++) server.tickServer();
            }
            default -> {
                if (OtherModsConsole.handle(line)) return;
                ServerPlayer p = server.getPlayerList().getPlayerByName(w[0]);
                if (p == null || w.length < 2) {
                    out.println("[host] unknown line or player not online: " + line);
                    return;
                }
                playerLine(p, w, line.substring(w[0].length()).strip());
            }
        }
    }

    private void playerLine(ServerPlayer p, String[] w, String rest) {
        Minecraft mc = CLIENTS.get(p.getUUID());
        Minecraft.setInstance(mc);
        if (rest.startsWith("/")) {
            server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), rest);
            return;
        }
        switch (w[1]) {
            case "hold" -> p.setItemInHand(InteractionHand.MAIN_HAND, item(w[2]));
            case "pos" -> {
                BlockPos to = pos(w, 2);
                p.setPos(to.getX() + 0.5, to.getY(), to.getZ() + 0.5);
                mc.player.setPos(p.getX(), p.getY(), p.getZ());
            }
            case "look" -> p.lookAt(pos(w, 2));
            case "sneak" -> p.setShiftKeyDown(w[2].equals("on"));
            case "use" -> use(p, pos(w, 2), Direction.byName(w[5]));
            case "hit" -> {
                BlockPos at = pos(w, 2);
                p.faceBlock(at);
                // Only the event is posted, always with face UP; nothing starts breaking the block
                // as a vanilla left-click does.
                cancelled(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(p, at, Direction.UP)));
            }
            case "break" -> {
                BlockPos at = pos(w, 2);
                BlockState state = p.level().getBlockState(at);
                if (!cancelled(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p.level(), at, state, p)))) {
                    // The block becomes air with no drops, tool check, hardness or mining time,
                    // unlike survival breaking.
                    p.level().setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            case "attack" -> {
                ServerPlayer victim = server.getPlayerList().getPlayerByName(w[2]);
                if (victim == null) {
                    out.println("[host] player not online: " + w[2]);
                } else if (!cancelled(NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, new DamageSource(p))))) {
                    out.println("[host] " + w[2] + " was hurt by " + w[0]);
                }
            }
            case "screen" -> mc.printScreen();
            case "type" -> mc.type(Integer.parseInt(w[2]), rest.replaceFirst("^type\\s+\\S+\\s?", ""));
            case "click" -> mc.click(rest.replaceFirst("^click\\s+", ""));
            case "frame" -> mc.renderFrame();
            default -> out.println("[host] unknown player action: " + w[1]);
        }
    }

    private static boolean cancelled(Event event) {
        boolean c = event instanceof ICancellableEvent ce && ce.isCanceled();
        if (c) out.println("(cancelled)");
        return c;
    }

    private void join(String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            out.println("[host] " + name + " is already online");
            return;
        }
        GameProfile profile = new GameProfile(uuidOf(name), name);
        ServerLevel level = server.overworld();
        // An op gets permission level 2 here, while a dedicated server's default
        // op-permission-level is 4, so commands needing level 3 or 4 fail for these ops.
        ServerPlayer p = new ServerPlayer(server, level, profile, op ? 2 : 0);
        p.setPos(0.5, 64, 0.5);
        // Joining posts no PlayerLoggedInEvent, unlike a NeoForge server; only quit posts the
        // logged-out event.
        server.getPlayerList().getPlayers().add(p);
        server.getProfileCache().add(profile);
        LocalPlayer local = new LocalPlayer(new ClientLevel(level), profile);
        local.setPos(0.5, 64, 0.5);
        CLIENTS.put(p.getUUID(), new Minecraft(local, new MultiPlayerGameMode((id, button) -> clickButton(p, id, button))));
        out.println("[host] " + name + " joined the game" + (op ? " (op)" : ""));
    }

    private void quit(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) {
            out.println("[host] player not online: " + name);
            return;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.getPlayerList().getPlayers().remove(p);
        CLIENTS.remove(p.getUUID());
        out.println("[host] " + name + " left the game");
    }

    /** Right-click: the event; unless cancelled, the block's use (not when sneaking), then the held item's useOn. */
    private void use(ServerPlayer p, BlockPos at, Direction face) {
        p.faceBlock(at);
        if (cancelled(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, at, face)))) return;
        BlockHitResult hit = new BlockHitResult(new Vec3(at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5), face, at, false);
        // Sneaking always skips the block's use here, while vanilla skips it only when the
        // sneaking player holds an item in either hand; the off hand is never tried.
        if (!p.isShiftKeyDown()) {
            BlockState state = p.level().getBlockState(at);
            if (state.getBlock().use(state, p.level(), at, p, hit).consumesAction()) return;
        }
        ItemStack held = p.getItemInHand(InteractionHand.MAIN_HAND);
        if (!held.isEmpty()) {
            InteractionResult r = held.getItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
            if (r == InteractionResult.FAIL) out.println("[host] nothing happened");
        }
    }

    private void explode(BlockPos center, double radius) {
        List<BlockPos> affected = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        ServerLevel level = server.overworld();
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos p = center.offset(x, y, z);
                    // A plain sphere of every non-air block, unlike vanilla's ray-cast blast that
                    // weighs blast resistance; radius 1.5 gives r 2 and keeps the 19 cells with
                    // x*x+y*y+z*z at most 2.25: centre, 6 faces and 12 edges.
                    if (x * x + y * y + z * z <= radius * radius && !level.getBlockState(p).isAir()) affected.add(p);
                }
            }
        }
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        // Every block still in the list after the event becomes air, with no drops and no entity
        // damage as a vanilla explosion would cause.
        for (BlockPos p : affected) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        out.println("[host] explosion destroyed " + affected.size() + " blocks");
    }

    private void printBlock(BlockPos at) {
        BlockState state = server.overworld().getBlockState(at);
        StringBuilder sb = new StringBuilder("[block] " + at.toShortString() + ": " + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        state.getValues().forEach((k, v) -> sb.append(" ").append(k.getName()).append("=").append(v));
        BlockEntity be = server.overworld().getBlockEntity(at);
        if (be instanceof SignBlockEntity sign) {
            for (int i = 0; i < 4; i++) sb.append(" | ").append(sign.getText(true).getMessage(i, false).getString());
        }
        out.println(sb);
    }

    private static ItemStack item(String id) {
        if (id.equals("air")) return ItemStack.EMPTY;
        ResourceLocation rl = ResourceLocation.parse(id);
        Item item = BuiltInRegistries.ITEM.get(rl);
        if (item == null) item = Blocks.byId(rl).asItem();
        return new ItemStack(item);
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }
}
