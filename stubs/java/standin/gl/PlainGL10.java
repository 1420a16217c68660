// Stand-in for the device's OpenGL ES 1.0 driver (javax.microedition.khronos.opengles.GL10): glGenTextures gives distinct non-zero ids, every other call does nothing.
package standin.gl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class PlainGL10 {
	private static int lastId;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures") && args[1] instanceof int[])
						for (int i = 0; i < (Integer) args[0]; i++)
							((int[]) args[1])[(Integer) args[2] + i] = ++lastId;
					if (method.getDeclaringClass() == Object.class)
						return method.getName().equals("equals") ? proxy == args[0]
								: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "PlainGL10";
					// glGetString yields null; a real driver returns text.
					return method.getReturnType() == int.class ? (Object) 0 : null; // GL10 returns only int or String
				});
	}
}
