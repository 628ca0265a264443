// Stand-in for Cursed Fate's abilities HUD: each frame it draws with its abilities sheet and technique icon.
package cursedfate.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cursedfate", value = Dist.CLIENT)
public final class AbilitiesOverlay {
    public static final ResourceLocation ABILITIES = new ResourceLocation("cursedfate", "textures/screens/abilities.png");
    public static final ResourceLocation TECHNIQUE_ICON = new ResourceLocation("cursedfate", "textures/screens/customtechicon.png");

    private AbilitiesOverlay() {}

    @SubscribeEvent
    public static void onRender(RenderGuiEvent.Post event) {
        Minecraft.m_91087_().m_91097_().m_118506_(ABILITIES);
        Minecraft.m_91087_().m_91097_().m_118506_(TECHNIQUE_ICON);
    }
}
