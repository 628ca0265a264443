// Stand-in for Minecraft's ModelLayers: the minecart's layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171198_ = new ModelLayerLocation(new ResourceLocation("minecraft", "minecart"), "main");

    private ModelLayers() {}
}
