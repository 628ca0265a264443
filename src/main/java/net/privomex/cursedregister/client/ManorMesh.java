/*
 * Reads a wavefront OBJ model from the client resources, collecting vertex positions, texture
 * coordinates and faces, then writes each face as one full-bright quad into a static vertex buffer
 * that draw renders with the entity shader. Both modelHeight and draw build lazily on first use. A
 * successful build stores the buffer, while any failure sets the failed flag so neither retries
 * until invalidate closes the buffer and clears the flag. The highest vertex Y becomes
 * modelHeight, which callers divide by to scale the model. All of this state is static and shared
 * by every caller.
 */
package net.privomex.cursedregister.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.privomex.cursedregister.CursedRegister;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * The Manor's wavefront mesh, parsed once and uploaded to a single vertex buffer.
 *
 * <p>If the mesh cannot be built it is not retried until {@link #invalidate()}; the Manor is then
 * simply not drawn.
 */
public final class ManorMesh {

    private static final ResourceLocation OBJ =
        new ResourceLocation("cursedregister", "models/manor.obj");

    public static final ResourceLocation TEXTURE =
        new ResourceLocation("cursedregister", "textures/entity/manor.png");

    /**
     * Null means not built yet. draw, or modelHeight, builds it on first use.
     */
    private static VertexBuffer buffer;
    /**
     * Set when the model has no faces or the build throws; it stops both lazy build paths until
     * invalidate clears it.
     */
    private static boolean failed;
    /**
     * Stays 1 until a build succeeds, so callers dividing by it always get a usable value.
     */
    private static float modelHeight = 1f;

    private ManorMesh() {
    }

    public static float modelHeight() {
        // Builds the mesh first, so the very first frame is scaled by the model's own height.
        if (buffer == null && !failed) build();
        return modelHeight;
    }

    /**
     * Closing releases the uploaded buffer; afterwards the next draw or modelHeight call parses
     * the file again.
     */
    public static void invalidate() {
        if (buffer != null) {
            buffer.close();
            buffer = null;
        }
        failed = false;
    }

    public static void draw(PoseStack pose) {
        if (failed) {
            return;
        }
        // Short-circuits, so build runs only while no buffer exists.
        if (buffer == null && !build()) {
            return;
        }

        // The type's render state is set up here and undone on both exit paths below, including
        // the early return when no shader is available.
        RenderType type = RenderType.m_110452_(TEXTURE);
        type.m_110185_();
        ShaderInstance shader = GameRenderer.m_172664_();
        if (shader == null) {
            type.m_110188_();
            return;
        }

        // Combine the current model-view matrix with the entity's pose.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(pose.m_85850_().m_252922_());
        // Multiplying in this order applies the entity pose to each vertex before the current
        // model-view matrix.
        buffer.m_85921_();
        buffer.m_253207_(modelView, RenderSystem.getProjectionMatrix(), shader);
        VertexBuffer.m_85931_();

        type.m_110188_();
    }

    private static boolean build() {
        Minecraft mc = Minecraft.m_91087_();
        try {
            List<float[]> positions = new ArrayList<>();
            List<float[]> uvs = new ArrayList<>();
            // Faces as index arrays into positions/uvs.
            List<int[][]> faces = new ArrayList<>();
            // Starts at 0, so a model lying entirely below y = 0 leaves maxY at 0 and the height
            // falls back to 1.
            float maxY = 0f;

            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(mc.m_91098_().m_215595_(OBJ)))) {
                String line;
                while ((line = in.readLine()) != null) {
                    // Fields after the z coordinate are ignored; a line with too few fields
                    // throws, which the catch below turns into a failed build.
                    if (line.startsWith("v ")) {
                        String[] p = line.split("\\s+");
                        float y = Float.parseFloat(p[2]);
                        maxY = Math.max(maxY, y);
                        positions.add(new float[] {Float.parseFloat(p[1]), y, Float.parseFloat(p[3])});
                    } else if (line.startsWith("vt ")) {
                        String[] p = line.split("\\s+");
                        uvs.add(new float[] {Float.parseFloat(p[1]), Float.parseFloat(p[2])});
                    } else if (line.startsWith("f ")) {
                        // Corners come as "3", "3/2" or "3//1": the first part is the position
                        // index, and the second is the UV index when it is present and non-empty,
                        // otherwise -1.
                        String[] p = line.split("\\s+");
                        int corners = p.length - 1;
                        if (corners < 3) {
                            continue;
                        }
                        int[][] face = new int[corners][2];
                        for (int i = 0; i < corners; i++) {
                            String[] bits = p[i + 1].split("/");
                            // Resolved against the count read so far, so a negative index refers
                            // to vertices that appear before this face.
                            face[i][0] = resolve(Integer.parseInt(bits[0]), positions.size());
                            face[i][1] = bits.length > 1 && !bits[1].isEmpty()
                                ? resolve(Integer.parseInt(bits[1]), uvs.size()) : -1;
                        }
                        faces.add(face);
                    }
                }
            }

            if (faces.isEmpty()) {
                failed = true;
                return false;
            }
            modelHeight = maxY <= 0f ? 1f : maxY;

            // Drawn full-bright.
            int light = LightTexture.m_109885_(15, 15);

            // Capacity is four vertices per face times the byte size of one vertex in this format.
            BufferBuilder bb = new BufferBuilder(faces.size() * 4 * DefaultVertexFormat.f_85812_.m_86020_());
            bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
            for (int[][] face : faces) {
                // Each face becomes one quad: a triangle repeats its last corner, extra corners are dropped.
                int corners = face.length;
                boolean usable = true;
                // A face with any position index outside the list is skipped whole, while an
                // out-of-range UV only falls back to 0,0 below.
                for (int i = 0; i < corners && usable; i++) {
                    usable = face[i][0] >= 0 && face[i][0] < positions.size();
                }
                if (!usable) {
                    continue;
                }
                for (int corner = 0; corner < 4; corner++) {
                    // Example: a triangle with corners 0, 1, 2 is written as 0, 1, 2, 2; a
                    // pentagon is written as 0, 1, 2, 3.
                    int[] c = face[Math.min(corner, corners - 1)];
                    float[] pos = positions.get(c[0]);
                    float u = 0f;
                    float v = 0f;
                    if (c[1] >= 0 && c[1] < uvs.size()) {
                        float[] t = uvs.get(c[1]);
                        u = t[0];
                        // OBJ texture coordinates have v running upward, so v is flipped for a
                        // texture sampled from the top.
                        v = 1f - t[1];
                    }
                    // Each vertex is opaque white with a fixed upward normal, so only the texture
                    // and the full-bright light set its look.
                    bb.m_5483_(pos[0], pos[1], pos[2])
                        .m_6122_(255, 255, 255, 255)
                        .m_7421_(u, v)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(light)
                        .m_5601_(0f, 1f, 0f)
                        .m_5752_();
                }
            }

            VertexBuffer vb = new VertexBuffer(VertexBuffer.Usage.STATIC);
            vb.m_85921_();
            vb.m_231221_(bb.m_231175_());
            VertexBuffer.m_85931_();
            // Assigned only after the upload, so an exception anywhere above leaves buffer null
            // with failed set.
            buffer = vb;
            CursedRegister.LOGGER.info("Manor mesh: {} faces uploaded", faces.size());
            return true;
        } catch (Throwable t) {
            failed = true;
            CursedRegister.LOGGER.warn(
                "Manor mesh: could not build the model; the ultimate will still hit, it just will not be drawn", t);
            return false;
        }
    }

    // OBJ indices are 1-based and negative ones count back from the end of the list as it stands.
    private static int resolve(int index, int countSoFar) {
        // Example: index 1 gives 0; index -1 with 8 positions read so far gives 7.
        return index > 0 ? index - 1 : countSoFar + index;
    }
}
