// Stand-in for GLSurfaceView's GL thread: it hands a renderer the surface (created, then changed) and then draws frames, all with the plain GL10.
package standin.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadPart {
	public final GL10 gl = PlainGL10.create();
	private final GLSurfaceView.Renderer renderer;

	public GLThreadPart(GLSurfaceView.Renderer renderer, int width, int height) {
		this.renderer = renderer;
		// Null config; GLSurfaceView passes its chosen EGLConfig.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(gl);
	}
}
