// Stand-in for Minecraft's RenderLayerParent: a renderer whose layers share its model.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M> {
    M m_7200_();
}
