/*
 * Compares every int resource id in the R.java that aapt wrote under target/aapt-r, relative to
 * the working folder, with the same field of the compiled R classes by reflection. aapt must have
 * run first, and the count of 41 changes whenever resources are added or removed.
 */
package com.weldazo.android.chemspider;

import static org.junit.Assert.*;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** aapt's resource ids for the app's resources are those of the committed R.java */
public class ResourceIdsTest {
	@Test
	public void aaptIdsMatchCommittedR() throws Exception {
		String built = new String(Files.readAllBytes(Paths.get("target/aapt-r/com/weldazo/android/chemspider/R.java")), "UTF-8");
		Matcher type = Pattern.compile("class (\\w+) \\{([^}]*)\\}").matcher(built);
		int count = 0;
		while (type.find()) {
			// styleable holds braced array values, which the brace-free class pattern cannot match
			// whole.
			if (type.group(1).equals("styleable")) continue;
			Matcher field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (field.find()) {
				Class<?> cls = Class.forName("com.weldazo.android.chemspider.R$" + type.group(1));
				assertEquals(type.group(1) + "." + field.group(1), Integer.decode(field.group(2)).intValue(),
						cls.getField(field.group(1)).getInt(null));
				count++;
			}
		}
		assertEquals(41, count);
	}
}
