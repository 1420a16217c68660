package com.zalrevex.pvnzoomfree;

/**
 * The level's parallax scenery: the far, middle and front layers that XMLLevelReader loads into
 * Level. Each is one quad drawn before the play field, at its own depth under the perspective
 * camera. setSize(..., z) scales it so that, fully zoomed out, it fills the view just as the
 * level does; the deeper a layer lies, the slower it scrolls and zooms.
 */
public class Background extends DrawableObjects {

	public static void initBackground() {
		// The deepest layer stays inside the far plane (7) at the largest scale.
		float room = Math.max(7 - Camera.maxScale, 0);
		// With maxScale 3, room is 4, so the far layer lies at z -2.4 and the middle at -1.2; at
		// maxScale 7 or more both lie at 0. The last argument orders the layers back to front.
		createLayer(Level.farBackgroundImage, -0.6f * room, -3f);
		createLayer(Level.middleBackgroundImage, -0.3f * room, -2f);
		createLayer(Level.frontBackgroundImage, 0f, -1f);
	}

	private static void createLayer(Texture texture, float z, float layer) {
		// A level without this image gets no layer.
		if (texture == null)
			return;
		Background b = new Background();
		b.frames = new Frame[] { new Frame("BACKGROUND", texture, 0f, 0f, 1f, 1f) };
		b.nFrames = 1;
		float w = Game.level_width * Game.GLunit_in_px;
		b.setSize(0, 0, w, Camera.maxScale * Game.mHeight, z);
		b.textureMap(0f, 0f, 1f, 1f);
		// Centred on the level and starting z below the ground line, the quad covers every view
		// the camera allows.
		float mz = 1.0f - z / Camera.maxScale;
		b.position.set((int) Math.floor(w / 2 * (1 - mz)), (int) Math.ceil(Game.mHeight - z * Game.GLunit_in_px));
		b.setDrawLayer(layer);
	}
}
