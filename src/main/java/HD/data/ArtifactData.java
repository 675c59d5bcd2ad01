/*
 * Answers whether an item is an artifact by building the key value#name and searching for it among
 * the entries that one shared, lazily created instance reads from Artifact.dat.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.TxtReadLine;

import java.util.Vector;

public class ArtifactData {

	private static ArtifactData instance;

	private Vector<String> data;

	public static ArtifactData getInstance() {
		if (instance == null) {
			instance = new ArtifactData();
		}
		return instance;
	}

	private ArtifactData() {
		data = new TxtReadLine("Artifact.dat").getSoucre();
	}

	public boolean isArtifact(Prop prop) {
		if (data == null) {
			return false;
		}
		// Only an exact match counts; for example, value 12 and name Sword look for the entry
		// 12#Sword.
		return data.indexOf(prop.getValue() + "#" + prop.getName()) != -1;
	}
	
	public boolean isArtifact( int value , String name ){
		if (data == null) {
			return false;
		}
		return data.indexOf(value + "#" + name) != -1;
	}

}
