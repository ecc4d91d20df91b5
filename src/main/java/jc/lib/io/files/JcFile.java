/*
 * Static helpers that write a whole byte array to a file, creating it or replacing its content,
 * and read a file back whole as bytes or as an array of lines. The String overloads wrap the name
 * in a File first.
 */
package jc.lib.io.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JcFile {

	public static void save(final String pFileName, final byte[] pBytes) throws IOException {
		save(new File(pFileName), pBytes);
	}

	public static void save(final File pFile, final byte[] pBytes) throws IOException {
		Files.write(pFile.toPath(), pBytes);
	}

	public static byte[] loadToByteArr(final File pFile) throws IOException {
		return Files.readAllBytes(pFile.toPath());
	}

	public static String[] loadStringArray(final String pFileName) throws IOException {
		return loadStringArray(new File(pFileName));
	}

	/**
	 * The lines without their line ends, read in the platform default charset that the writers use.
	 */
	public static String[] loadStringArray(final File pFile) throws IOException {
		return new String(loadToByteArr(pFile)).lines().toArray(String[]::new);
	}

}
