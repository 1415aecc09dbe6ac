// Stand-in for the game's CameraRenderState: the camera, unused by the stand-in.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
