// The example host: plays NeoForge's and the game's part for this mod and no more. It loads the mod
// once per JVM, starts a server on a world folder with one player, starts the client, then runs
// console lines (see README). Player chat prints as [chat], the console as [console], and each screen
// change as [screen].
package host;

import com.belrodex.BelroDexMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    /**
     * The game derives an offline player's UUID from "OfflinePlayer:" plus the name. This id
     * hashes the bare name, so it differs from the one a real offline "Player" gets.
     */
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
    private static final int GUI_SCALE = 2;

    private static ModContainer modContainer;
    private static ItemStack toolsTabItem = ItemStack.EMPTY;

    private final Consumer<String> out;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Minecraft minecraft = Minecraft.getInstance();
    private int mouseX;
    private int mouseY;

    static {
        // Screens are drawn on images, never in a window.
        System.setProperty("java.awt.headless", "true");
    }

    public static void main(String[] args) throws IOException {
        Path world = Path.of("run", "world");
        int opLevel = 4;
        for (int index = 0; index + 1 < args.length; index += 2) {
            switch (args[index]) {
                case "--world" -> world = Path.of(args[index + 1]);
                case "--op" -> opLevel = Integer.parseInt(args[index + 1]);
                default -> throw new IllegalArgumentException("Unknown argument: " + args[index]);
            }
        }

        ExampleHost host = new ExampleHost(world, opLevel, System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            host.handle(line.trim());
        }
        host.stop();
    }

    /**
     * Starts the server on world with one player of the given op level, and the client. out
     * receives every line the host prints.
     */
    public ExampleHost(Path world, int opLevel, Consumer<String> out) {
        loadMod();
        this.out = out;
        this.server = new MinecraftServer(world, text -> out.accept("[console] " + text));
        for (ModConfig config : modContainer.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) {
                config.getSpec().load(world.resolve("serverconfig").resolve(config.getFileName()));
            }
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        this.player = new ServerPlayer(server, PLAYER_ID, opLevel, text -> out.accept("[chat] " + text));
        player.setItemInHand(InteractionHand.MAIN_HAND, toolsTabItem);
        server.getPlayerList().placeNewPlayer(player);

        ClientLevel level = new ClientLevel(server.overworld()::getDayTime);
        Player clientPlayer = new Player(PLAYER_ID);
        clientPlayer.setItemInHand(InteractionHand.MAIN_HAND, toolsTabItem);
        minecraft.joinWorld(server, level, clientPlayer, this::printScreen);
    }

    /**
     * Constructs the mod and posts the mod-bus events, once per JVM as at game start: the mod's
     * game-bus listeners stay on the static NeoForge.EVENT_BUS.
     */
    private static synchronized void loadMod() {
        if (modContainer != null) {
            return;
        }
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        modContainer = new ModContainer(BelroDexMod.MOD_ID);
        new BelroDexMod(modBus, modContainer);
        // NeoForge fires one RegisterEvent per registry, each with its own registry key, while
        // here a single event is posted.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceLocation tab : CreativeModeTabs.allTabs()) {
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab));
            if (tab.equals(CreativeModeTabs.TOOLS_AND_UTILITIES) && !event.getEntries().isEmpty()) {
                toolsTabItem = event.getEntries().getFirst();
            }
        }
    }

    public void handle(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            if (line.startsWith("/")) {
                runCommand(line.substring(1), player.createCommandSourceStack());
                return;
            }
            switch (words[0]) {
                case "" -> {
                }
                case "server" -> runCommand(rest.startsWith("/") ? rest.substring(1) : rest, server.createCommandSourceStack());
                case "tick" -> {
                    // Ticks run back to back with no 50 ms pacing, unlike a running server.
                    for (int tick = Integer.parseInt(rest); tick > 0; tick--) {
                        server.tickServer();
                    }
                }
                case "op" -> player.setPermissionLevel(Integer.parseInt(rest));
                case "use" -> useItem();
                case "move" -> movePointer(rest);
                case "click" -> {
                    movePointer(rest);
                    // Only button 0, the left button, is ever clicked.
                    screen().mouseClicked(mouseX, mouseY, 0);
                }
                case "scroll" -> {
                    int split = rest.lastIndexOf(' ');
                    movePointer(rest.substring(0, split));
                    screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(rest.substring(split + 1)));
                }
                case "type" -> {
                    for (char character : rest.toCharArray()) {
                        screen().charTyped(character, 0);
                    }
                }
                // Scancode and modifiers are always 0, so unlike real key input, shift, control
                // and alt combinations cannot be sent.
                case "key" -> screen().keyPressed(Integer.parseInt(rest), 0, 0);
                case "screenshot" -> ImageIO.write(render().image(), "png", Path.of(rest).toFile());
                default -> out.accept("[host] unknown line: " + line);
            }
        } catch (Exception exception) {
            out.accept("[host] " + line + " failed: " + exception);
        }
    }

    /**
     * Draws the current screen over a plain stand-in for the world behind it.
     */
    public GuiGraphics render() {
        BufferedImage image = new BufferedImage(
                Minecraft.GUI_WIDTH * GUI_SCALE,
                Minecraft.GUI_HEIGHT * GUI_SCALE,
                BufferedImage.TYPE_INT_ARGB
        );
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        graphics.fill(0, 0, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF5B7F3C);
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    /**
     * Stops the server, which writes the dirty world data.
     */
    public void stop() {
        server.stopServer();
    }

    private void runCommand(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }

    /**
     * The item is used on the client, then on the server, as the game does.
     */
    private void useItem() {
        ItemStack clientStack = minecraft.player.getItemInHand(InteractionHand.MAIN_HAND);
        if (!clientStack.isEmpty()) {
            // The result that use returns is ignored on both sides. So unlike the game, a use that
            // hands back a different stack never replaces the held one.
            clientStack.getItem().use(minecraft.level, minecraft.player, InteractionHand.MAIN_HAND);
        }
        ItemStack serverStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (!serverStack.isEmpty()) {
            serverStack.getItem().use(server.overworld(), player, InteractionHand.MAIN_HAND);
        }
    }

    private void movePointer(String coordinates) {
        String[] parts = coordinates.trim().split(" +");
        mouseX = Integer.parseInt(parts[0]);
        mouseY = Integer.parseInt(parts[1]);
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }

    private void printScreen(Screen screen) {
        out.accept("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }
}
