/*
 * Loads classes from raw bytes: findClass(String) treats the name as a file in the activity's
 * private storage, reads it whole, logs its bytes as characters and defines a class from them. A
 * read failure is printed and yields null rather than an exception.
 */
package telvoNex;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import ysj.main.GameActivity;

public class DynamicClassLoader extends ClassLoader
{
	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] classData = null;
		try {
			classData = getBytes(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (classData == null) {
			return null;
		} else {
			return findClass(classData);
		}
	}
	public Class<?> findClass(byte[] data) throws ClassNotFoundException {
		// Passing null as the name lets defineClass take the class name from the bytes themselves.
		return defineClass(null, data, 0, data.length);
	}
	private static byte[] getBytes(String filePath) throws IOException {
		FileInputStream in = GameActivity.activity.openFileInput(filePath);
		int length = in.available();
		byte[] b = new byte[length];
		in.read(b);
		in.close();
		String st="";
		for(int i=0;i<length;i++){
			st += (char)b[i];
		}
		Log.i("gameclient", st);
		return b;
	}
}
