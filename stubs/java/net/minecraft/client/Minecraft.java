// Stand-in for Minecraft's client: one per joined player, with its open screen; the host drives it from the console.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.Host;

public class Minecraft {
    /** The fixed window every screen is laid out in. */
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;
    private static final double EYE_HEIGHT = 1.62;

    private static Minecraft instance;

    public final Font font = new Font();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public Minecraft(LocalPlayer player, MultiPlayerGameMode gameMode) {
        this.player = player;
        this.gameMode = gameMode;
    }

    /**
     * Null until setInstance is called, whereas Minecraft's client sets its instance in its own
     * constructor.
     */
    public static Minecraft getInstance() { return instance; }

    public static void setInstance(Minecraft minecraft) { instance = minecraft; }

    /**
     * Lays every screen out in the fixed 427 by 240 window and never calls removed() on the screen
     * being replaced, unlike Minecraft's setScreen, which does and uses the window's scaled size.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    // ---- host console: NAME screen / type / click / frame ----

    public void printScreen() {
        if (screen == null) {
            say("screen", "no screen open");
            return;
        }
        say("screen", "title \"" + screen.getTitle().getString() + "\"");
        GuiGraphics g = new GuiGraphics();
        screen.render(g, -1, -1, 0.0F);
        List<EditBox> boxes = editBoxes();
        for (Object drawn : g.drawn) {
            if (drawn instanceof Component text) {
                say("screen", "text \"" + text.getString() + "\"");
            } else if (drawn instanceof Button button) {
                say("screen", "button \"" + button.getMessage().getString() + "\""
                        + (button.active ? "" : " (inactive)"));
            } else if (drawn instanceof EditBox box) {
                String hint = box.getValue().isEmpty() && box.getHint() != null
                        ? " (hint \"" + box.getHint().getString() + "\")" : "";
                say("screen", "edit " + boxes.indexOf(box) + " \"" + box.getValue() + "\"" + hint);
            }
        }
    }

    public void type(int index, String text) {
        if (screen == null) {
            say("screen", "no screen open");
            return;
        }
        List<EditBox> boxes = editBoxes();
        if (index < 0 || index >= boxes.size()) {
            say("screen", "no edit box " + index + " (" + boxes.size() + " on this screen)");
            return;
        }
        EditBox box = boxes.get(index);
        box.setValue(text);
        say("screen", "edit " + index + " \"" + box.getValue() + "\""
                + (box.getValue().equals(text) ? "" : " (typed \"" + text + "\")"));
    }

    public void click(String label) {
        if (screen == null) {
            say("screen", "no screen open");
            return;
        }
        for (AbstractWidget widget : screen.children()) {
            if (!(widget instanceof Button button) || !button.active) continue;
            String raw = button.getMessage().getString();
            if (raw.startsWith(label) || raw.replaceAll("§.", "").startsWith(label)) {
                say("screen", "click \"" + raw + "\"");
                button.onPress();
                return;
            }
        }
        say("screen", "no active button \"" + label + "\"");
    }

    public void renderFrame() {
        Vec3 eye = new Vec3(player.getX(), player.getY() + EYE_HEIGHT, player.getZ());
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), new Camera(eye)));
        List<double[]> boxes = renderBuffers.bufferSource().endFrame();
        if (boxes.isEmpty()) {
            say("frame", "nothing drawn");
            return;
        }
        // Boxes were recorded relative to the camera: add the camera position back.
        for (double[] b : boxes) {
            say("frame", "box " + num(b[0] + eye.x) + "," + num(b[1] + eye.y) + "," + num(b[2] + eye.z)
                    + " -> " + num(b[3] + eye.x) + "," + num(b[4] + eye.y) + "," + num(b[5] + eye.z)
                    + " color " + (float) b[6] + "," + (float) b[7] + "," + (float) b[8] + "," + (float) b[9]);
        }
    }

    private List<EditBox> editBoxes() {
        List<EditBox> boxes = new ArrayList<>();
        for (AbstractWidget widget : screen.children()) {
            if (widget instanceof EditBox box) boxes.add(box);
        }
        return boxes;
    }

    private static String num(double v) {
        double r = Math.round(v * 1e6) / 1e6;
        return r == Math.rint(r) ? Long.toString((long) r) : Double.toString(r);
    }

    private void say(String what, String text) {
        Host.out.println("[" + what + " " + player.getName().getString() + "] " + text);
    }
}
