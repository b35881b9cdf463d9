/*
 * Checks that Utility.fileCopy never overwrites: three copies of one file into one folder become
 * a.txt, a1.txt and a2.txt with the same content, and a missing source copies nothing.
 */
package net.dratevel.touristinfo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilityTest {

	@TempDir
	File tmp;

	@Test
	void fileCopyBiraSlobodnoIme() throws Exception {
		File izvor = new File(tmp, "a.txt");
		Files.writeString(izvor.toPath(), "letak");
		File folder = new File(tmp, "turista");
		folder.mkdir();
		for (int i = 0; i < 3; i++)
			Utility.fileCopy(izvor, folder);
		String[] imena = folder.list();
		// File.list gives no fixed order, so the names are sorted before comparing.
		Arrays.sort(imena);
		assertArrayEquals(new String[] {"a.txt", "a1.txt", "a2.txt"}, imena);
		assertEquals("letak", Files.readString(new File(folder, "a2.txt").toPath()));

		// nepostojeći izvor ne kopira ništa
		Utility.fileCopy(new File(tmp, "nema.txt"), folder);
		assertEquals(3, folder.list().length);
	}
}
